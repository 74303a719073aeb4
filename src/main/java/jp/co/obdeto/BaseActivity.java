/*
 * Gives every screen a shared set of helpers: a main-thread handler, one reused loading dialog,
 * alert and error dialogs, and moves to the startup, splash and maintenance screens, each of which
 * finishes the current screen. onDestroy undoes what the helpers set up: it clears pending handler
 * messages, unregisters the push receiver and dismisses the loading dialog. A location listener is
 * stored by setRequestLocationListener and used up by onRequestPermissionsResult. The CMS bottom
 * sheet is built lazily on its first toggle.
 */
package jp.co.obdeto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import jp.co.obdeto.databinding.BottomSheetCmsBinding;
import jp.co.obdeto.entity.RequestCode;
import jp.co.obdeto.module.HalfModalBottomSheetBehaviour;
import jp.co.obdeto.module.HalfModalWebClient;
import jp.co.obdeto.secondary_distribution.activity.MaintenanceActivity;
import jp.co.obdeto.secondary_distribution.activity.SplashActivity;
import jp.co.obdeto.service.api.ApiManager;
import jp.co.obdeto.service.api.ApiService;
import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.DialogStartupLogin;
import jp.co.obdeto.utils.LoadingDialog;
import jp.co.obdeto.utils.Utils;

/**
 * The base of the app's screens: the loading dialog, the common dialogs, the return to the splash
 * or the startup screen, the location permission answer, the push receiver that refreshes the
 * footer counts, and the CMS bottom sheet that the footer's research button opens.
 */
public class BaseActivity extends AppCompatActivity {

    /** Called once the location permission that PermissionUtils asked for is granted. */
    public interface RequestLocationListener {
        void onGranted();
    }

    /**
     * Created on the first showApiLoading and reused after that.
     */
    protected LoadingDialog mLoadingDialog;
    /**
     * Bound to the main looper, so what is posted here runs on the UI thread.
     */
    protected Handler mAdHandler;
    protected DialogStartupLogin mStartupLoginDialog;

    /**
     * Held only until one answer to the location request arrives.
     */
    private RequestLocationListener mRequestLocationListener;
    /**
     * Non-null while registered, which keeps registerPushNotificationReceiver from registering a
     * second receiver.
     */
    private BroadcastReceiver mPushNotificationReceiver;
    /**
     * Null until the sheet is first toggled.
     */
    private HalfModalBottomSheetBehaviour mCmsBehaviour;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onDestroy() {
        // Removing pending posts keeps any of them from running after the screen is gone.
        if (mAdHandler != null) mAdHandler.removeCallbacksAndMessages(null);
        if (mPushNotificationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mPushNotificationReceiver);
            mPushNotificationReceiver = null;
        }
        // Dismissing here keeps the dialog from outliving its window.
        hideApiLoading();
        super.onDestroy();
    }

    /** Refreshes the screen; the screens that can be reloaded override it. */
    public void reload(String type) {
    }

    public void showStartupLoginDialog() {
        // Does nothing while a startup-login dialog is already up or while the screen is
        // finishing.
        if (isFinishing() || (mStartupLoginDialog != null && mStartupLoginDialog.isShowing())) return;
        mStartupLoginDialog = new DialogStartupLogin(this);
        mStartupLoginDialog.show();
    }

    /** setLogout.php, then the login is cleared and the startup screen opens. */
    public void requestLogout() {
        // The callback ignores the JSON and the result type, so whenever it runs the login is
        // cleared and the startup screen opens.
        ApiManager.requestLogout((json, apiResultType) -> logoutReturnStartUp());
    }

    public void showAlertDialog(String title, String message, String positiveText, Runnable onPositive,
                                String negativeText, @Nullable Runnable onNegative) {
        // Nothing is shown on a finishing screen. The dialog can't be cancelled by back or an
        // outside touch, so only a button closes it; the negative button appears only when
        // negativeText is not null.
        if (isFinishing()) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    if (onPositive != null) onPositive.run();
                });
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (dialog, which) -> {
                if (onNegative != null) onNegative.run();
            });
        }
        builder.show();
    }

    public void showApiErrorDialog(String title, String message, @Nullable ApiService.ApiErrorDialogCallback callback) {
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.dialog_button_text_OK), (dialog, which) -> {
                    // The callback gets the button id, which for the only button is
                    // DialogInterface.BUTTON_POSITIVE, -1.
                    if (callback != null) callback.onClick(which);
                })
                .show();
    }

    public void showOfflineDialog() {
        showApiErrorDialog(getString(R.string.dialog_title_error), getString(R.string.dialog_offline_message), null);
    }

    @Nullable
    public TextView getFooterTodoBadge() {
        // Null on screens whose layout has no footer badge.
        return findViewById(R.id.footer_todo_badge_text);
    }

    public void showApiLoading() {
        if (isFinishing()) return;
        if (mLoadingDialog == null) mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    public void hideApiLoading() {
        // Does nothing when no dialog was created or when it is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }

    public boolean isNetworkAvailable() {
        return Utils.isNetwokAvailable((Context) this);
    }

    /** The login is cleared and the startup screen opens on its own. */
    public void logoutReturnStartUp() {
        Utils.logout(this);
        Intent intent = new Intent(this, StartupActivity.class);
        // NEW_TASK with CLEAR_TASK drops every screen in the task, so back from the startup screen
        // can't return to a logged-in page.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /** Starts the app again from the splash (error 910). */
    public void returnSplash() {
        // Clears the task the same way, so the splash starts on an empty back stack.
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void transitionToMaintenance(String title, String body) {
        // Unlike the two returns above, the task is not cleared: only this screen finishes, and
        // the screens below it stay on the back stack.
        Intent intent = new Intent(this, MaintenanceActivity.class);
        intent.putExtra(MaintenanceActivity.IntentParamKey.TITLE.key, title);
        intent.putExtra(MaintenanceActivity.IntentParamKey.BODY.key, body);
        startActivity(intent);
        finish();
    }

    public void setRequestLocationListener(RequestLocationListener listener) {
        mRequestLocationListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores answers to other request codes and answers that arrive with no listener set.
        if (requestCode != RequestCode.REQUEST_PERMISSION_LOCATION.code || mRequestLocationListener == null) return;
        // One granted permission among those asked for is enough, and the break keeps onGranted to
        // one call; for example, results {DENIED, GRANTED} call it once.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                mRequestLocationListener.onGranted();
                break;
            }
        }
        // The listener is dropped after any answer, granted or not, so each new request needs
        // setRequestLocationListener again.
        mRequestLocationListener = null;
    }

    /** Once logged in, a push received while this screen is open refreshes its footer counts. */
    public void registerPushNotificationReceiver(int typeLogin) {
        // Before login there are no counts to refresh, and a repeated call would otherwise
        // register a second receiver.
        if (mPushNotificationReceiver != null || typeLogin == ActivityCommon.FOOTER_BEFORE_LOGIN) return;
        mPushNotificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ActivityCommon.setCount(BaseActivity.this);
            }
        };
        // Only local broadcasts with the action push-notification reach this receiver, and
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPushNotificationReceiver, new IntentFilter("push-notification"));
    }

    /** Opens the research page in the half modal sheet, or closes the sheet when it is open. */
    public void toggleCmsBottomSheet() {
        // Built once: the sheet is inflated into the activity's content view, starts hidden and
        // loads the question page at once, so later toggles only change its state.
        if (mCmsBehaviour == null) {
            ViewGroup content = findViewById(android.R.id.content);
            BottomSheetCmsBinding binding = BottomSheetCmsBinding.inflate(getLayoutInflater(), content, true);
            mCmsBehaviour = HalfModalBottomSheetBehaviour.from(binding.bottomSheetLayout);
            mCmsBehaviour.setHideable(true);
            mCmsBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN);
            binding.halfModalWebView.setBottomSheetBehaviour(mCmsBehaviour);
            binding.halfModalWebView.setCustomWebClient(new HalfModalWebClient(this));
            binding.halfModalCloseBtn.setOnClickListener(v -> mCmsBehaviour.setState(BottomSheetBehavior.STATE_HIDDEN));
            binding.halfModalWebView.loadUrl(Utils.URL_QUESTION_TOP);
        }
        // Hidden opens to half expanded, and any other state, including fully expanded or
        // dragging, hides the sheet.
        mCmsBehaviour.setState(mCmsBehaviour.getState() == BottomSheetBehavior.STATE_HIDDEN
                ? BottomSheetBehavior.STATE_HALF_EXPANDED : BottomSheetBehavior.STATE_HIDDEN);
    }
}
