/*
 * Receives a deep-link URI and sends it on to the matching screen. onCreate tries the mail
 * handler, then the web handler, then the login handler, and calls finish() once dispatch ends.
 * Each handler does nothing on a null URI or host. Many routes depend on
 * Globals.INSTANCE.isAppLaunched: before launch the target is usually SplashActivity, with the
 * data carried as extras or in Globals.INSTANCE.handleUrlScheme. The overridePendingTransition
 * override cancels any requested animation.
 */
package jp.co.obdeto.secondary_distribution.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;
import android.widget.ProgressBar;

import java.util.HashMap;

import jp.co.obdeto.BaseActivity;
import jp.co.obdeto.GenericWebViewActivity;
import jp.co.obdeto.ResearchListActivity;
import jp.co.obdeto.StartupActivity;
import jp.co.obdeto.TopActivity;
import jp.co.obdeto.WebViewActivity;
import jp.co.obdeto.entity.UrlType;
import jp.co.obdeto.utils.APICallBack;
import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.Globals;
import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.Utils;

import org.json.JSONObject;

public class ReceiveUrlSchemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri urlSchemeUri = getIntent().getData();

        if (checkMailScheme(urlSchemeUri)) {
            finish();
            return;
        }

        if (checkWebScheme(urlSchemeUri)) {
            finish();
            return;
        }

        checkLoginScheme(urlSchemeUri);
        finish();
    }

    /**
     * Any transition requested on this activity runs with no animation, whatever resource ids the
     * caller passes.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(0, 0);
    }

    /**
     * Handles the mail host and needs both siteid and rseq; with either missing it returns false
     * so the next handler is tried. For example, siteid=5 and rseq=9 start TopActivity, or
     * SplashActivity before launch, with those values and type "1".
     */
    private boolean checkMailScheme(Uri uri) {
        if (uri == null) {
            return false;
        }

        String host = uri.getHost();

        if (host == null) {
            return false;
        }

        if (!UrlType.Host.MAIL.equalsIgnoreCase(host)) {
            return false;
        }

        String siteid = uri.getQueryParameter(UrlType.Param.SITEID.getValue());
        String rseq = uri.getQueryParameter(UrlType.Param.RSEQ.getValue());

        if (Utils.isNullOrEmpty(siteid) || Utils.isNullOrEmpty(rseq)) {
            return false;
        }

        Intent intent;
        if (!Globals.INSTANCE.isAppLaunched) {
            intent = new Intent(this, SplashActivity.class);
        } else {
            intent = new Intent(this, TopActivity.class);
        }
        intent.putExtra("siteid", siteid);
        intent.putExtra("rseq", rseq);
        intent.putExtra("type", "1");
        // CLEAR_TOP reuses an existing instance of the target in the task and removes activities
        // above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        return true;
    }

    private boolean checkWebScheme(Uri uri) {
        if (uri == null) {
            return false;
        }

        String host = uri.getHost();

        if (host == null) {
            return false;
        }

        // Any of four hosts qualifies, compared ignoring case.
        boolean isWebScheme = UrlType.Host.WEBTOP.equalsIgnoreCase(host) || UrlType.Host.WEBNEXT.equalsIgnoreCase(host)
                || UrlType.Host.WEBBROWSER.equalsIgnoreCase(host) || UrlType.Host.OBROWSER.equalsIgnoreCase(host);

        if (!isWebScheme) {
            return false;
        }

        // Before launch the full URI is stored in Globals.INSTANCE.handleUrlScheme and only the
        // splash screen is started, not the web view.
        if (!Globals.INSTANCE.isAppLaunched) {
            Globals.INSTANCE.handleUrlScheme = uri.toString();
            startActivity(new Intent(this, SplashActivity.class));
            return true;
        }

        Intent intent = new Intent(this, GenericWebViewActivity.class);
        intent.putExtra("url", uri.toString());
        startActivity(intent);
        return true;
    }

    /**
     * Last handler for any URI with a host. Login and register hosts are handled whenever they
     * match. Any other host goes to the startup flow when ActivityManagement's list is empty, and
     * to ResearchListActivity otherwise.
     */
    private void checkLoginScheme(Uri uri) {
        if (uri == null) {
            return;
        }

        String host = uri.getHost();

        if (host == null) {
            return;
        }

        ActivityManagement activity = ActivityManagement.getInstance();
        int activity_count = activity.getList().size();

        if (UrlType.Host.LOGIN.equalsIgnoreCase(host) || UrlType.Host.REGISTER.equalsIgnoreCase(host) || activity_count <= 0) {

            if (UrlType.Host.LOGIN.equalsIgnoreCase(host)) {
                String ses = uri.getQueryParameter(UrlType.Param.DSES.getValue());

                // Without a non-empty dses parameter, the login host leads only to the finish in
                // onCreate.
                if (ses != null && ses.length() > 0) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("url", "https://api.app-service.example/chkLoginAuthWeb.php");
                    params.put(UrlType.Param.DSES.getValue(), ses);

                    // Offline, no request is made and the activity ends.
                    if (!Utils.isNetwokAvailable(this)) {
                        finish();
                        return;
                    }

                    // Cache files are deleted before the request, even if the request then fails.
                    Utils.deleteAllCacheFile(this);

                    Utils.LoadJSON(this, params, Utils.JsonType.LOGIN, new APICallBack() {

                        // A bare progress bar is created with the callback and becomes the whole
                        // content view in uiStart.
                        final ProgressBar progressBar = new ProgressBar(ReceiveUrlSchemeActivity.this);

                        @Override
                        public void uiStart() {
                            setContentView(progressBar);
                        }

                        @Override
                        public void success(String result, int cacheExpirationTime) {
                            try {
                                JSONObject json = new JSONObject(result);

                                L.e("ReceiveUrlSchemeActivity-*--", "login schema received");

                                // Credentials are saved only with a present, non-empty hostid.
                                // Mail, password and token default to empty, and an empty token
                                // leaves any stored token unchanged.
                                if (json.has("hostid")) {
                                    String hostid = json.getString("hostid");
                                    String email = json.has("mailadr") ? json.getString("mailadr") : "";
                                    String pw = json.has("passwd") ? json.getString("passwd") : "";
                                    String token = json.has("token") ? json.getString("token") : "";

                                    if (hostid.length() > 0) {
                                        PreferenceUtils.putHostId(hostid);
                                        PreferenceUtils.putEmail(email);
                                        PreferenceUtils.putPassword(pw);
                                        if (!token.isEmpty()) {
                                            PreferenceUtils.putAuthToken(token);
                                        }
                                        PreferenceUtils.putLoggedIn();

                                        L.e("ReceiveUrlSchemeActivity-*--", "save email:" + email);

                                        // TopActivity starts half a second after saving, with the
                                        // timeout20s, login and account_check flags set.
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                final Intent intent = new Intent(getApplicationContext(), TopActivity.class);
                                                intent.putExtra("timeout20s", true);
                                                intent.putExtra("login", true);
                                                intent.putExtra("account_check", true);
                                                startActivity(intent);
                                            }
                                        }, 500);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void fail(String result) {
                            L.e("ReceiveUrlSchemeActivity-*--", "login schema false");
                            uiEnd();
                        }

                        @Override
                        public void uiEnd() {

                        }
                    });
                }

            } else if (UrlType.Host.REGISTER.equalsIgnoreCase(host)) {
                String href = uri.getQueryParameter(UrlType.Param.HREF.getValue());

                // href must be present and a valid URL per URLUtil; otherwise nothing opens.
                if (href != null && URLUtil.isValidUrl(href)) {
                    final Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);

                    intent.putExtra("url", href);
                    intent.putExtra("openby", "schema");
                    intent.putExtra("FOOTER_TYPE", 2);
                    // With no tracked activities, the web view intent is marked ACTION_MAIN with
                    // the LAUNCHER category.
                    if (activity_count < 1) {
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    }
                    startActivity(intent);
                }

            } else {
                // Reached for an unrecognised host only when no activities are tracked. Before
                // launch it starts just the splash screen; otherwise it opens StartupActivity with
                // CLEAR_TOP.
                if (!Globals.INSTANCE.isAppLaunched) {
                    startActivity(new Intent(this, SplashActivity.class));
                    return;
                }

                L.e("ReceiveUrlSchemeActivity-*--", "no ");

                final Intent intent = new Intent(this, StartupActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
            }

        } else {
            // Any other host while activities are tracked goes to ResearchListActivity with
            // exist=true. Before launch the splash screen gets moveTo set to that name, the same
            // value LoginActivity routes on.
            if (!Globals.INSTANCE.isAppLaunched) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("moveTo", "ResearchListActivity");
                intent.putExtra("exist", true);
                startActivity(intent);
                return;
            }
            final Intent intent = new Intent(this, ResearchListActivity.class);
            intent.putExtra("exist", true);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        }
    }
}
