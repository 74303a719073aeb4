package jp.co.obdeto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.Utils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: the backend stand-in with fresh data, a logged-in user, and waiting for answers. */
public final class Backend {

    public static final String MAIL = "hanako@mail.example";
    public static final String PASSWORD = "hana1234";

    private Backend() {
    }

    public static BackendStandIn start() {
        try {
            return BackendStandIn.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, its clock going on by steps of 50 ms, until the condition holds; the
     * app's requests answer on other threads.
     */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Waits for the activity that the app starts next, and takes it from the queue. The system's
     * permission requests are passed over.
     */
    public static Intent nextStarted() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitUntil(() -> {
            Intent next = app.peekNextStartedActivity();
            if (next != null && next.getComponent() == null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                app.getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return app.getNextStartedActivity();
    }

    /** Waits for a dialog, then clicks its button which (DialogInterface.BUTTON_*); gives its message. */
    public static String answerDialog(int which) {
        waitUntil(() -> shownAlert() != null);
        Dialog dialog = shownAlert();
        if (dialog instanceof AlertDialog) {
            String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            ((AlertDialog) dialog).getButton(which).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return message;
        }
        String message = shadowOf((android.app.AlertDialog) dialog).getMessage().toString();
        ((android.app.AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    private static Dialog shownAlert() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && (dialog instanceof AlertDialog || dialog instanceof android.app.AlertDialog)) return dialog;
        }
        return null;
    }

    /** Takes the device off every network. */
    public static void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).clearAllNetworks();
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** The texts of the visible text views in this view's tree. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** Opens the top screen as the login does and waits for its groups. */
    public static ActivityController<TopActivity> openTop() {
        Intent intent = new Intent().putExtra("login", true).putExtra("timeout20s", true);
        ActivityController<TopActivity> controller = Robolectric.buildActivity(TopActivity.class, intent).setup();
        waitUntil(() -> texts(controller.get().findViewById(R.id.ll_top_list_view)).contains("みなと小学校"));
        return controller;
    }

    /** From the top screen, opens the first group's mail list. */
    public static ContactListActivity openMailList() {
        openTop().get().findViewById(R.id.ll_top_list_view).findViewById(R.id.ll_maillist).performClick();
        return Robolectric.buildActivity(ContactListActivity.class, nextStarted()).setup().get();
    }

    /** Logs in as the login screen does and keeps what it keeps. */
    public static void logIn() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Utils.URL_API_CHECK_LOGIN).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("keyid=" + Utils.KEY_ID + "&mailadr=" + URLEncoder.encode(MAIL, "UTF-8") + "&passwd=" + PASSWORD)
                        .getBytes(StandardCharsets.UTF_8));
            }
            JSONObject json;
            try (InputStream in = connection.getInputStream()) {
                json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            PreferenceUtils.putHostId(Utils.HOST_ID = json.getString("hostid"));
            PreferenceUtils.putAuthToken(json.getString("token"));
            PreferenceUtils.putEmail(MAIL);
            PreferenceUtils.putPassword(PASSWORD);
            PreferenceUtils.putLoggedIn();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
