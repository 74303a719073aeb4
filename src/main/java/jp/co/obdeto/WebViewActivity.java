/*
 * Hosts a single WebView page flow. onCreate reads the intent extras (url, title, openby,
 * timeline_flag, FOOTER_TYPE), configures the WebView and attaches two clients: a chrome client
 * for progress, geolocation prompts and file picking, and a WebViewClient that routes
 * custom-scheme links, logs out after the set_top pages and shows a local error page. The header
 * reload button doubles as a cancel button; its current role is kept in its view tag and flipped
 * both by clicks and by load progress. Password-reset state is shared with later launches through
 * the SHARE_REFERENCE_HOST_ID preferences: onPageFinished writes it and onCreate reads it back.
 * onStop records whether the app went to the background, so onResume can cancel notifications and
 * reload, except when the return came from the file chooser.
 */
package jp.co.obdeto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.DialogPushFlag;
import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.LoadingDialog;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.Utils;

import org.json.JSONObject;

/**
 * Shows one web page inside the app's header and footer chrome and relays page events to the rest
 * of the app: footer reloads, TopActivity's dataIsChanged flag and logout.
 */
public class WebViewActivity extends BaseWebviewActivity {

    /**
     * Start page taken from the "url" extra; empty means nothing is loaded in onCreate, and the
     * reload button falls back to it while the WebView has no URL yet.
     */
    public String url = "";
    /**
     * True when the "openby" extra equals "schema" (case-insensitive); onBackPressed then
     * relaunches an entry screen if this is the last tracked activity.
     */
    public boolean isOpenBySchema = false;
    private String titleActivity = "";
    private ImageView btnUpdate;
    private Button btnGoOut;
    /**
     * Value of obdeto_currentstate read in onCreate, and only when the start url is the
     * pass_forget page; a non-empty value means a reset was in progress and triggers the
     * code_chk=1 POST.
     */
    private String currentState = "";
    /**
     * Set once the code_chk=0 page finishes; the next back press posts the hostid to the
     * pass_forget page instead of navigating back, then clears the flag.
     */
    private boolean mIsPasswordFinish = false;
    /**
     * Written in onStop and consumed once in onResume, which resets it to false after acting on
     * it.
     */
    private boolean isApplicationBackground = false;
    /**
     * Raw-typed callback pending from a file chooser; it is held until onActivityResult delivers a
     * result or a newer chooser request replaces it.
     */
    private ValueCallback mUploadMessage = null;
    /**
     * Set after a file-chooser result so that the following onResume skips its reload once,
     * leaving the page that just received the file in place; it is static and shared by all
     * instances.
     */
    public static boolean isChooseFile = false;
    private Context context;
    /**
     * Copied into TopActivity.dataIsChanged in onResume after the footer reload, so a true value
     * keeps that flag set.
     */
    private boolean isTimelineFlag = false;
    /**
     * Shared guard for both error dialogs, so at most one of them is open at a time; it is cleared
     * only by the dialog's OK button.
     */
    private boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Everything below sits in one try block; any exception during setup is only printed, and
        // the activity stays with whatever had been wired up by then.
        super.onCreate(savedInstanceState);
        try {
            context = this;
            setContentView(R.layout.webview_layout);
            Intent in = getIntent();
            // The title extra is shown in the header first and is replaced by the page title in
            // onPageFinished.
            if (in.hasExtra("title"))
                titleActivity = in.getStringExtra("title");
            if (in.hasExtra("timeline_flag")) {
                isTimelineFlag = in.getBooleanExtra("timeline_flag", true);
            }
            if (in.hasExtra("openby")) {
                // If "openby" is present but null, equalsIgnoreCase throws here and the outer
                // catch stops the rest of the setup.
                isOpenBySchema = in.getStringExtra("openby").equalsIgnoreCase("schema");
            }
            mWebView = findViewById(R.id.web_content);
            final WebSettings webSettings = mWebView.getSettings();
            if (in.hasExtra("url")) {
                url = in.getStringExtra("url");
            }
            // Pages for which Utils.isObdetoUrl holds get the app's own user agent string; all
            // other pages get the default one.
            if (Utils.isObdetoUrl(url)) {
                webSettings.setUserAgentString(Utils.getUserAgentForWebView(this));
            } else {
                webSettings.setUserAgentString(Utils.getDefaultUserAgent(this));
            }
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true);
            mWebView.requestFocus(View.FOCUS_DOWN);
            // LOAD_CACHE_ELSE_NETWORK serves cached resources even when they have expired; the
            // network is used only on a cache miss.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            if (!url.equals("")) {

                if (url.equals("https://apiv2.townapp.example/webview/pass_forget.php")) {

                    // Resuming a password reset: a non-empty stored state restores the stored
                    // hostid into both Utils.HOST_ID and PreferenceUtils before the hostid body is
                    // built below.
                    SharedPreferences sp = getApplicationContext().getSharedPreferences("SHARE_REFERENCE_HOST_ID", Context.MODE_PRIVATE);
                    currentState = sp.getString("obdeto_currentstate", "");
                    if (!currentState.equals("")) {
                        String _hostid = sp.getString("obdeto_hostid", "");
                        Utils.HOST_ID = _hostid;
                        PreferenceUtils.putHostId(_hostid);
                    }

                }

                L.e("url webview: ", url);

                // Form-encoded POST body; getBytes uses the platform default charset.
                String data = "hostid=" + PreferenceUtils.getHostId();

                if (url.equals("http://mail.townapp.example/faq_app/index_pre.html") || url.equals("http://townapp.example/faq_app/reginfo.html")) {
                    mWebView.loadUrl(url);
                } else {
                    mWebView.loadUrl(url);
                }
                mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

                if (!currentState.equals("")) {
                    // Issued after loadUrl, so the WebView then navigates to the code_chk=1
                    // variant with the hostid in the request body; this happens only when a stored
                    // reset state was found above.
                    mWebView.postUrl("https://apiv2.townapp.example/webview/pass_forget.php?code_chk=1", data.getBytes());
                }
            }

            LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.setViewBelow(mWebView);
            loadingDialog.setAreaSelect(findViewById(R.id.btn_update_webview));
            // Progress callbacks keep the reload/cancel button and the loading overlay in step
            // with the load, and restart the load timeout on every update below 100.
            mWebView.setWebChromeClient(new FileChooserChrome(this) {
                public void onProgressChanged(WebView view, int progress) {
                    try {
                        float scaleFactorDensity = Utils.screenScale(activity);
                        // Each partial update re-posts the timeout, so the timeout measures the
                        // time since the last progress rather than since the start. For example,
                        // with a scale of 1.5 the cancel icon becomes 97x90 px and the reload icon
                        // 114x97 px.
                        if (progress < 100) {
                            mTimeoutHandler.removeCallbacksAndMessages(null);
                            mTimeoutHandler.postDelayed(mTimeoutRunnable, Utils.TIMEOUT_TIME);
                            btnUpdate.setTag(getResources().getString(R.string.cancel));
                            btnUpdate.setImageResource(R.drawable.state_button_cancel_load);
                            btnUpdate.getLayoutParams().width = (int) (65 * scaleFactorDensity);
                            btnUpdate.getLayoutParams().height = (int) (60 * scaleFactorDensity);
                            loadingDialog.show();
                        } else {
                            mTimeoutHandler.removeCallbacksAndMessages(null);
                            btnUpdate.setTag(getResources().getString(R.string.update));
                            btnUpdate.setImageResource(R.drawable.state_button_reload);
                            btnUpdate.getLayoutParams().width = (int) (76 * scaleFactorDensity);
                            btnUpdate.getLayoutParams().height = (int) (65 * scaleFactorDensity);
                            loadingDialog.dismiss();
                        }
                        super.onProgressChanged(view, progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The prompt shows only the requesting origin. OK grants access and Cancel denies
                // it; the last argument false means the answer is not retained, so the site asks
                // again next time.
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(origin);
                    builder.setCancelable(false);
                    builder.setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false));
                    builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false));
                    builder.create().show();
                }
            });

            // shouldOverrideUrlLoading and onPageStarted both run the Dretop and logout checks,
            // and the isStartingActivity field keeps StartupActivity from being started twice for
            // one navigation.
            mWebView.setWebViewClient(new WebViewClient() {
                // Latched true once the logout navigation has started StartupActivity; it is never
                // reset for this client.
                private boolean isStartingActivity = false;
                // Set by onReceivedError so that the following onPageFinished keeps the old header
                // title; onPageFinished then clears it.
                private boolean isOnError = false;
                // Cleared on error and restored at the end of every onPageFinished, so the footer
                // JSON loads only after an error-free finish.
                private boolean isLoadPageSuccess = true;
                private final String mCurrentUrl = "";

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();
                    L.e("Obdeto", "shouldOverrideUrlLoading : " + url);

                    // check network
                    if (!Utils.isNetwokAvailable(WebViewActivity.this)) {
                        showErrorDialog();
                        return true;
                    }

                    // Obdeto app start by schema
                    if (url.startsWith("obdeto://")) {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }

                    if (ActivityCommon.filterUrl(context, url)) {
                        return true;
                    }

                    // request reload list top activity
                    try {
                        // When Dretop is absent, getQueryParameter returns null and tpl.equals
                        // throws; the catch treats that as no reload request.
                        String tpl = Uri.parse(url).getQueryParameter("Dretop");
                        if (tpl.equals("1")) {
                            TopActivity.dataIsChanged = true;
                        }
                    } catch (Exception e) {
                        // not required to log
                    }

                    if (!isStartingActivity) {
                        if (view.getUrl() != null && url != null) {
                            // Logout trigger: the page being left is set_top.php or
                            // member_cancel.php, and the target is set_top.php.
                            if ((view.getUrl().contains("http://apiv2.townapp.example/webview/set_top.php") && url.contains("http://apiv2.townapp.example/webview/set_top.php"))
                                    || (view.getUrl().contains("http://apiv2.townapp.example/webview/member_cancel.php") && url.contains("http://apiv2.townapp.example/webview/set_top.php"))) {
                                isStartingActivity = true;
                                Utils.logout(getApplicationContext());
                                Intent intent = new Intent(getApplicationContext(), StartupActivity.class);
                                startActivity(intent);
                            }
                        }
                    }

                    // The default implementation returns false, so every URL that gets this far
                    // loads in this WebView.
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public void onPageFinished(WebView v, String url) {
                    super.onPageFinished(v, url);
                    // The load has finished, so the pending timeout is cancelled.
                    mTimeoutHandler.removeCallbacksAndMessages(null);
                    L.e("Obdeto", "onPageFinished : " + url);
                    titleActivity = mWebView.getTitle();
                    TextView tv = findViewById(R.id.tv_activityTitle);

                    // For about:blank with history, the history and cache are cleared; on a blank
                    // first page the screen is closed through onBackPressed.
                    if (url.equals("about:blank")) {
                        if (v.canGoBack()) {
                            v.clearHistory();
                            v.clearCache(true);
                        } else {
                            onBackPressed();
                        }
                    } else {
                        if (!isOnError) {
                            tv.setText(titleActivity);
                        }
                        isOnError = false;
                    }
                    if (isLoadPageSuccess && url.contains("http://apiv2.townapp.example/webview/machiinfo_detail.php")) {
                        Utils.LoadJSONFooter(WebViewActivity.this);
                    }
                    isLoadPageSuccess = true;

                    // The reset flow is mirrored into preferences: code_chk=1 stores the hostid
                    // and the "webview" state, code_chk=0 clears the state and arms
                    // mIsPasswordFinish, and the plain page clears the state.
                    if (url.equals("https://apiv2.townapp.example/webview/pass_forget.php?code_chk=1")) {
                        SharedPreferences sp = getApplicationContext().getSharedPreferences("SHARE_REFERENCE_HOST_ID", Context.MODE_PRIVATE);
                        String hostid = PreferenceUtils.getHostId();
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("obdeto_hostid", hostid);
                        edit.putString("obdeto_currentstate", "webview");
                        edit.apply();
                    }
                    if (url.equals("https://apiv2.townapp.example/webview/pass_forget.php?code_chk=0")) {
                        SharedPreferences sp = getApplicationContext().getSharedPreferences("SHARE_REFERENCE_HOST_ID", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("obdeto_currentstate", "");
                        edit.apply();

                        mIsPasswordFinish = true;
                    }
                    if (url.equals("https://apiv2.townapp.example/webview/pass_forget.php")) {
                        SharedPreferences sp = getApplicationContext().getSharedPreferences("SHARE_REFERENCE_HOST_ID", Context.MODE_PRIVATE);

                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("obdeto_currentstate", "");
                        edit.apply();
                    }
                }

                @Override
                public void onFormResubmission(WebView view, Message dontResend,
                                               Message resend) {
                    // A POST page is always resent without asking the user.
                    resend.sendToTarget();
                }

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    L.e("Obdeto", "onPageStarted : " + url);

                    // Posted without removing earlier callbacks; onProgressChanged and
                    // onPageFinished clear the queue.
                    mTimeoutHandler.postDelayed(mTimeoutRunnable, Utils.TIMEOUT_TIME);

                    // Filtered URLs are stopped as they start and the WebView steps back one page
                    // when it can.
                    if (ActivityCommon.filterUrl(WebViewActivity.this, url)) {
                        view.stopLoading();
                        if (view.canGoBack()) {
                            view.goBack();
                        }
                    }

                    // request reload list top activity
                    try {
                        String tpl = Uri.parse(url).getQueryParameter("Dretop");
                        if (tpl.equals("1")) {
                            TopActivity.dataIsChanged = true;
                        }
                    } catch (Exception e) {
                    }

                    // log out when leaving the top settings page
                    if (!isStartingActivity) {
                        if (view.getUrl() != null && url != null) {
                            if ((view.getUrl().contains("http://apiv2.townapp.example/webview/set_top.php") && url.contains("http://apiv2.townapp.example/webview/set_top.php"))
                                    || (view.getUrl().contains("http://apiv2.townapp.example/webview/member_cancel.php") && url.contains("http://apiv2.townapp.example/webview/set_top.php"))) {
                                isStartingActivity = true;
                                Utils.logout(getApplicationContext());
                                Intent intent = new Intent(getApplicationContext(), StartupActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                    // remember the host id of a pending group registration
                    if (url.contains("https://regview.townapp.example/?Dtpl=mail_send")) {
                        String hostId;
                        url = url.replace("+", "%20");
                        Uri uri = Uri.parse(url);
                        hostId = Uri.encode(uri.getQueryParameter("Dhostid"));
                        if (hostId != null && hostId.length() > 0) {

                            L.e("WEbview regist", "is authen host: " + hostId + ", url:" + url);
                            Utils.saveUrlRegister(WebViewActivity.this, hostId);
                        }
                    }
                    if (url.contains("https://apiv2.townapp.example/webview/group_entry.php?Dwb=1")) {
                        Utils.removeUrlRegister(WebViewActivity.this);
                    }

                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    isLoadPageSuccess = false;
                    isOnError = true;
                    L.e("Obdeto", " onReceivedError failingUrl : " + failingUrl);
                    L.e("Obdeto", " onReceivedError description : " + description);
                    L.e("Obdeto", " onReceivedError errorCode : " + errorCode +", isLoadPageSuccess: "+ isLoadPageSuccess);
                    // Negative codes are the WebViewClient ERROR_* constants (network, lookup,
                    // timeout and similar); for these the bundled error.html asset replaces the
                    // page.
                    if (errorCode < 0) {
                        view.loadUrl("file:///android_asset/error.html");
                    } else {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                }
            });
            // Mode 1 header with the intent title; onPageFinished replaces it with the page title.
            ActivityCommon.setHeaderAction(this, 1, titleActivity);
            View footer = findViewById(R.id.footer_layout);
            View footerWebview = findViewById(R.id.webview_footer_layout);
            // A FOOTER_TYPE of 2 swaps the standard footer for the webview footer and its
            // return-top button; a missing extra gives the standard footer with action 1. Any
            // other value leaves both footers as the layout declares them.
            if (in.hasExtra("FOOTER_TYPE")) {
                if (in.getIntExtra("FOOTER_TYPE", -1) == 2) {
                    ActivityCommon.setFooterAction(this, 2);

                    if (footer != null) {
                        footer.setVisibility(View.GONE);
                    }
                    if (footerWebview != null) {
                        footerWebview.setVisibility(View.VISIBLE);
                    }

                    View footerButton = findViewById(R.id.footer_return_top_button);
                    if (footerButton != null) {
                        footerButton.setOnClickListener(view -> {

                            // Logged-out users just go back to StartupActivity. Logged-in users
                            // also drop the generic webviews, the reset state and the pending
                            // registration, and this screen is finished.
                            if (!PreferenceUtils.hasLoggedIn()) {
                                Intent intent = new Intent(context, StartupActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);
                            } else {
                                ActivityManagement.getInstance().removeGenericWebview();
                                SharedPreferences sp = getApplicationContext().getSharedPreferences("SHARE_REFERENCE_HOST_ID", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("obdeto_currentstate", "");
                                edit.apply();
                                Intent intent = new Intent(context, StartupActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                Utils.removeUrlRegister(this);
                                startActivity(intent);
                                finish();
                            }
                        });

                    }
                }

            } else {
                if (footer != null) {
                    footer.setVisibility(View.VISIBLE);
                }
                if (footerWebview != null) {
                    footerWebview.setVisibility(View.GONE);
                }
                ActivityCommon.setFooterAction(this, 1);
            }

            new Utils(this);
            Utils.reSizeViewPx4Density(findViewById(R.id.rl_webview_header_content));
            btnUpdate = findViewById(R.id.btn_update_webview);
            // The button's tag doubles as its state: it holds the update string when idle and the
            // cancel string while a page loads. The click handler compares the tag against
            // R.string.update to decide what to do.
            Utils.reSizeViewPx(this, btnUpdate);
            btnUpdate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (btnUpdate.getTag().toString()
                            .equals(getResources().getString(R.string.update))) { // Check current state update or cancel

                        // A null getUrl means nothing has loaded yet, so reload would do nothing
                        // and the start url is loaded instead. Both paths check the network first
                        // and leave the button unchanged when offline.
                        if (mWebView.getUrl() == null) {
                            if (!Utils.isNetwokAvailable(WebViewActivity.this)) {
                                showErrorDialog();
                                return;
                            }
                            mWebView.loadUrl(url);
                        } else {

                            if (!Utils.isNetwokAvailable(WebViewActivity.this)) {
                                showErrorDialog();
                                return;
                            }
                            mWebView.reload();
                        }

                        btnUpdate.setTag(getResources()
                                .getString(R.string.cancel));
                        // draw image again
                        btnUpdate
                                .setImageResource(R.drawable.state_button_cancel_load);
                        btnUpdate.getLayoutParams().width = (int) (65 * Utils
                                .screenScale(WebViewActivity.this));
                        btnUpdate.getLayoutParams().height = (int) (60 * Utils
                                .screenScale(WebViewActivity.this));
                    } else {
                        // Cancel mode: the load is stopped and the button is switched straight
                        // back to reload, without waiting for a progress callback.
                        mWebView.stopLoading();
                        btnUpdate.setTag(getResources().getString(
                                R.string.update));
                        // draw image again
                        btnUpdate.setImageResource(R.drawable.state_button_reload);
                        btnUpdate.getLayoutParams().width = (int) (76 * Utils
                                .screenScale(WebViewActivity.this));
                        btnUpdate.getLayoutParams().height = (int) (65 * Utils
                                .screenScale(WebViewActivity.this));
                    }
                }
            });

            ImageView btnReturn = findViewById(R.id.btn_previousActivity);
            btnReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.e("Obdeto", "Prepare back current url : " + mWebView.getUrl());
                    // Same order as onBackPressed: the pending password-finish POST comes first,
                    // then WebView history, and the activity back handling only after that.
                    if (mIsPasswordFinish) {

                        mWebView.clearHistory();
                        String data = "hostid=" + PreferenceUtils.getHostId();
                        mWebView.postUrl("https://apiv2.townapp.example/webview/pass_forget.php", data.getBytes());
                        mIsPasswordFinish = false;
                    } else if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        onBackPressed();
                    }
                }
            });

            // These extras are removed after use, so a later read of the same intent does not show
            // the dialogs again.
            if (getIntent().hasExtra("login_existed")) {
                getIntent().removeExtra("login_existed");
                showStartupLoginDialog();

            } else if (getIntent().hasExtra("GetIndexActivity")) {
                getIntent().removeExtra("GetIndexActivity");
                if (getIntent().hasExtra("pushFlg")) {
                    getIntent().removeExtra("pushFlg");
                    // Any DialogPushFlag dialog already open is dismissed first, so only one stays
                    // on screen.
                    if (DialogPushFlag.isShow) {
                        DialogPushFlag.dialog.dismiss();
                    }
                    new DialogPushFlag(this).show();
                }
            }
            increaseHitArea();
            TextView tv = findViewById(R.id.tv_activityTitle);
            tv.setTextColor(getResources().getColor(android.R.color.black));
            // The header title is set to 22 scaled pixels; with a scale of 2.0 that is 44 px.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(22 * Utils.screenScale(this)));
            findViewById(R.id.relative_header).setBackgroundResource(R.drawable.header_bg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Widens the touch target of the right-hand header button: touches on the header content whose
     * raw x is at or beyond reloadArea are redirected to it.
     */
    private void increaseHitArea() {
        float scaleFactor = Utils.screenScale(this);
        // x coordinate from which touches on the header go to the right-hand button
        final int reloadArea = Utils.screenSize(this)[0] - Math.round(23 * scaleFactor);

        findViewById(R.id.rl_webview_header_content).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Got the touch event, now fetch the X coordinate
                final int X = (int) event.getRawX();

                // Forwarded touches are consumed (true); touches further left return false and
                // reach the header's own views.
                if (X >= reloadArea) {
                    if (btnUpdate.getVisibility() == View.VISIBLE) {
                        btnUpdate.dispatchTouchEvent(event);
                    } else {
                        btnGoOut.dispatchTouchEvent(event);

                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected synchronized void onResume() {

        if (mWebView != null) {
            // Undoes pauseTimers from onPause; WebView timers are paused and resumed for every
            // WebView in the process, not just this one.
            mWebView.resumeTimers();
        }

        if (url.equalsIgnoreCase("https://apiv2.townapp.example/webview/pass_forget.php")) {
        } else if (url.equalsIgnoreCase("http://mail.townapp.example/faq_app/index_pre.html")) {

        }
        // A return from the background cancels all of the app's notifications. It then reloads the
        // page, or shows the offline dialog, unless the return came from the file chooser, in
        // which case only isChooseFile is reset.
        if (isApplicationBackground == true) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.cancelAll();
            isApplicationBackground = false;

            if (mWebView != null) {
                if (!isChooseFile) {
                    if (!Utils.isNetwokAvailable(this)) {
                        showErrorDialog();
                    } else {
                        mWebView.reload();

                    }
                } else {
                    isChooseFile = false;
                }
            }
        }

        // Reloads the footer only when a reload was requested and a host id is stored.
        if (TopActivity.dataIsChanged && PreferenceUtils.getHostId().length() > 0) {

            Utils.LoadJSONFooter(this);
            TopActivity.dataIsChanged = isTimelineFlag;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.pauseTimers();
        }
    }

    @Override
    public void onBackPressed() {
        // The pending group registration is dropped on every back press, even when the press only
        // navigates WebView history.
        Utils.removeUrlRegister(this);
        if (mIsPasswordFinish) {
            mWebView.clearHistory();
            String data = "hostid=" + PreferenceUtils.getHostId();
            mWebView.postUrl("https://apiv2.townapp.example/webview/pass_forget.php", data.getBytes());
            mIsPasswordFinish = false;
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
            L.e("Obdeto", "can back");
        } else {
            if (isOpenBySchema) {
                // The size minus 1 is below 1 only when at most one activity is tracked. For a
                // size of 1 that gives 0 < 1, so an entry screen is started before this one
                // finishes and the task is not left empty.
                int sizeActivity = ActivityManagement.getInstance().getList().size();

                if (PreferenceUtils.hasLoggedIn()) {
                    if (sizeActivity - 1 < 1) {
                        L.e("Obdeto", "start TopActivity");
                        // Logged-in users get TopActivity with the login, timeout20s and
                        // account_check extras, set up as a launcher MAIN intent with CLEAR_TOP.
                        Intent i = new Intent(getApplicationContext(), TopActivity.class);
                        i.putExtra("timeout20s", true);
                        i.putExtra("login", true);
                        i.putExtra("account_check", true);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.setAction(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(i);
                    }
                } else {
                    if (sizeActivity - 1 < 1) {
                        Intent i = new Intent(this, StartupActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.setAction(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(i);
                    }

                }
                isOpenBySchema = false;
            }

            // Leaving the screen for good clears the reset state, so the next launch does not
            // resume the password flow.
            SharedPreferences sp = getApplicationContext().getSharedPreferences("SHARE_REFERENCE_HOST_ID", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            edit.putString("obdeto_currentstate", "");
            edit.apply();

            super.onBackPressed();

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records whether the app, and not just this screen, has gone to the background; onResume
        // acts on this.
        isApplicationBackground = Utils.isApplicationBroughtToBackground(this);
    }

    /**
     * Chrome client that keeps the pending file callback in the outer mUploadMessage field and
     * starts an image chooser under request code 10265, which onActivityResult handles.
     */
    public class FileChooserChrome extends WebChromeClient {
        Activity activity;

        public FileChooserChrome(Activity a) {
            activity = a;
        }

        /**
         * These openFileChooser overloads override nothing in the public WebChromeClient API; they
         * take effect only if the WebView calls them by name. Each one forces an image picker.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Browser"), 10265);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Browser"), 10265);

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Browser"), 10265);

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

            // A request that is still pending gets null, which tells its page the pick was
            // cancelled, before the new callback takes its place.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            mUploadMessage = filePathCallback;
            Intent intent = fileChooserParams.createIntent();
            try {
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                activity.startActivityForResult(Intent.createChooser(intent, "File Browser"), 10265);
            } catch (ActivityNotFoundException e) {
                // When no app can handle the chooser intent, the callback is dropped and false is
                // returned; the WebView then treats the request as not handled.
                mUploadMessage = null;
                return false;
            }


            return true;
        }
    }


    @Override
    protected synchronized void onActivityResult(int requestCode,
                                                 int resultCode, Intent intent) {
        // Only code 10265 results from the chooser are handled here; everything else goes to the
        // superclass.
        if (requestCode == 10265) {
            if (null == mUploadMessage)
                return;

            // parseResult gives the picked URIs, or null when the user cancelled or the result was
            // not OK. The callback is used once and then cleared, and isChooseFile makes the next
            // onResume skip its reload.
            mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            mUploadMessage = null;
            isChooseFile = true;
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void reload(String footerType) {

        // Acts only when this screen was opened with FOOTER_INTENT_TYPE set to
        // FOOTER_INTENT_RESEARCH.
        if (getIntent().hasExtra("FOOTER_INTENT_TYPE") && getIntent().getExtras().getString("FOOTER_INTENT_TYPE").equals("FOOTER_INTENT_RESEARCH")) {
            // "2" reloads the first live ResearchListActivity and "1" the first live TopActivity.
            // Finishing activities are skipped, and the loops stop at the first match.
            if (footerType.equals("2")) { // Research
                for (Activity activity : ActivityManagement.getInstance().getActivities()) {
                    if (activity.isFinishing()) {
                        continue;
                    }

                    if (activity instanceof ResearchListActivity) {
                        ((ResearchListActivity) activity).reloadFromOther(footerType);
                        break;
                    }
                }
            } else if (footerType.equals("1")) { // Timeline
                for (Activity activity : ActivityManagement.getInstance().getActivities()) {
                    if (activity.isFinishing()) {
                        continue;
                    }

                    if (activity instanceof TopActivity) {
                        ((TopActivity) activity).reloadFromOther(footerType);
                        break;
                    }
                }
            }

            // The footer JSON is reloaded for any footerType once the extra matches, even when no
            // activity matched.
            Utils.LoadJSONFooter(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity is taken off the tracked list, which onBackPressed sizes and reload()
        // walks.
        ActivityManagement.getInstance().remove(this);

        if (mWebView != null) {
            mWebView.stopLoading();
            // The clients are detached before destroy, so late callbacks can no longer reach this
            // activity; mWebView is then nulled, which the null checks in onResume and onPause
            // rely on.
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            unregisterForContextMenu(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    /**
     * Show error dialog
     */
    synchronized private void showErrorDialog() {
        // Offline dialog; the isShowDialog guard stops repeated network failures from stacking
        // several copies.
        if (!isShowDialog) {
            isShowDialog = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
            builder.setTitle(getResources().getString(R.string.dialog_title_error));
            builder.setMessage(getResources().getString(R.string.dialog_offline_message));
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.dialog_button_text_OK), new DialogInterface.OnClickListener() {
                public synchronized void onClick(DialogInterface dialog, int which) {
                    isShowDialog = false;
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Reads a JSON login response. Its "error" member is itself a JSON string and is parsed a
     * second time; code 906 logs the user out, and any other error shows its text. A response with
     * both result and hostid stores the host id.
     */
    private void getAuthenticateFromJson(String jsonString) {
        try {

            JSONObject jsonObject = new JSONObject(jsonString);
            L.e("Obdeto", "=========== chkLoginAuth.php JSON===========");

            if (jsonObject.has("error")) {
                JSONObject error = new JSONObject(jsonObject.getString("error"));
                if (error.has("code")) {
                    String code = error.getString("code");
                    // Code 906 logs out and returns to StartupActivity before any error text is
                    // shown.
                    if (code.length() > 0 && code.equalsIgnoreCase("906")) {

                        Utils.logout(getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), StartupActivity.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                }
                if (error.has("text")) {
                    showApiErrorDialog(error.getString("text"));
                } else {
                    showApiErrorDialog("Cannot loading data");
                }
                return;
            } else if (jsonObject.has("result") && jsonObject.has("hostid")) {
                String host_id = jsonObject.getString("hostid");
                Utils.HOST_ID = host_id;
                L.e("get hostid login after notify sucess: ", host_id);
                PreferenceUtils.putHostId(host_id);
                L.e("Obdeto", "result : " + jsonObject.toString(5));

                if (jsonObject.has("option1")) {
                    String option1 = jsonObject.getString("option1");
                    // An option1 of "1" opens the startup login dialog after the host id has been
                    // stored.
                    if (option1 != null && option1.equals("1")) {
                        showStartupLoginDialog();
                    }
                }
            }
        } catch (Exception ex) {

            // Any parse or lookup failure ends up in the generic error dialog.
            showApiErrorDialog("Cannot loading data");

        }
    }

    /**
     * showApiErrorDialog
     */
    synchronized private void showApiErrorDialog(String sMessage) {
        // Posted to the UI thread, so it can be called from any thread. It closes the loading
        // dialog first and then shows the message, unless an error dialog is already open.
        runOnUiThread(() -> {
            try {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (!isShowDialog) {
                    isShowDialog = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(getResources().getString(R.string.dialog_title_error));
                    builder.setMessage(sMessage);
                    builder.setCancelable(false);
                    builder.setPositiveButton(getResources().getString(R.string.dialog_button_text_OK), new DialogInterface.OnClickListener() {
                        public synchronized void onClick(DialogInterface dialog, int which) {
                            isShowDialog = false;
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }
}
