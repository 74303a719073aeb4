/*
 * Hosts a WebView page whose start address comes from the launching intent, opened with a POST of
 * host id, registration id and app version. An inline WebViewClient and a FileChooserChrome
 * subclass keep the back arrow, the banner ad, the header title and the reload/cancel button in
 * step with the WebView history and load progress. A timeout from the inherited mTimeoutHandler is
 * armed when a load starts and cleared when it finishes. Moving from a member_cancel.php page to a
 * set_top.php URL clears the stored login and opens StartupActivity. File uploads go through an
 * image chooser, and onActivityResult hands its result to whichever WebView callback is pending.
 */
package jp.co.obdeto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.LoadingDialog;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.Utils;

public class SettingActivity extends BaseWebviewActivity {

    /**
     * Start address from the "url" extra. goFirstPage does nothing while it is empty, and the
     * reload button loads it when the WebView has no current URL.
     */
    public String url = "";
    /**
     * Set in onStop from Utils.isApplicationBroughtToBackground. When it is true, the next
     * onResume cancels notifications, reloads the page and sets it back to false.
     */
    private boolean isApplicationBackground = false;

    private AdView mAdView;

    /**
     * Single-Uri callback left by an openFileChooser overload. onActivityResult answers it once
     * and then nulls it.
     */
    private ValueCallback mUploadMessage = null;
    /**
     * Callback left by onShowFileChooser. Any older one is answered with null before it is
     * replaced, so at most one is held.
     */
    private ValueCallback<Uri[]> mFilePathCallback = null;
    /**
     * Set by goFirstPage so that onProgressChanged clears the history once progress reaches 100.
     */
    private boolean mClearWebViewOnPageLoaded = false;

    /**
     * Back arrow, shown only while the WebView can go back, as decided in onPageFinished.
     */
    private ImageView mBtnPreviousActivity;
    /**
     * Header title. It starts from the "title" extra and is replaced by the page title on every
     * onPageFinished.
     */
    private String titleActivity;
    /**
     * True while the offline dialog is on screen, so repeated offline hits never stack dialogs.
     */
    private boolean isShowDialog = false;

    /**
     * Reload/cancel button. Its tag holds the string for R.string.update or R.string.cancel, and
     * that tag decides what a click does.
     */
    private ImageView btnUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup sits in one try, so an exception at any step skips the remaining steps and is
        // only printed.
        try {
            setContentView(R.layout.activity_setting);
            mBtnPreviousActivity = (ImageView) findViewById(R.id.btn_previousActivity);

            Intent intent = getIntent();

            if (intent.hasExtra("title")) {
                titleActivity = intent.getStringExtra("title");
            }

            mWebView = (WebView) findViewById(R.id.web_setting);
            mWebView.setWebViewClient(new WebViewClient() {

                // Latches after the first jump to StartupActivity, so neither callback of this
                // client starts it a second time.
                private boolean isStartingActivity = false;
                private boolean isOnError = false;
                // Lowered by onReceivedError, so the next onPageFinished skips the footer reload,
                // and raised again right after that check.
                private boolean isLoadPageSuccess = true;

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    String url = request.getUrl().toString();

                    // The banner shows only on the first history entry and hides once there is a
                    // page to go back to.
                    if (view.canGoBack()) {
                        hideAdmob();
                    } else {
                        showAdmob();
                    }

                    L.e("--get URL web setting: ", url);

                    // When offline, the navigation is cancelled by returning true and the error
                    // dialog appears instead.
                    if (!Utils.isNetwokAvailable(SettingActivity.this)) {
                        showErrorDialog();
                        return true;
                    }

                    // A true result from filterUrl means the URL is dealt with elsewhere and must
                    // not load here.
                    if (ActivityCommon.filterUrl(SettingActivity.this, url))
                        return true;

                    // Handle tel: links directly.
                    Pattern p = Pattern.compile("^tel:(.*)$");
                    Matcher m = p.matcher(url);
                    // For example "tel:0123" matches with group 1 "0123", so the dialer opens with
                    // that number and the WebView stays on its page.
                    if (m.matches() && m.groupCount() > 0) {
                        Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        SettingActivity.this.startActivity(tel);
                        return true;
                    }

                    try {
                        // A URL carrying Dretop=1 flags TopActivity for a data refresh. If the
                        // parameter is absent, getQueryParameter returns null, equals throws, and
                        // the empty catch leaves the flag unchanged.
                        String getData = Uri.parse(url).getQueryParameter("Dretop");
                        if (getData.equals("1")) {
                            TopActivity.dataIsChanged = true;
                        }
                    } catch (Exception e) {
                    }

                    // Leaving a page whose URL contains member_cancel.php for one containing
                    // set_top.php clears SHARE_REFERENCE_LOGIN and opens StartupActivity. The
                    // navigation itself still goes ahead through super.
                    if (!isStartingActivity &&
                            view.getUrl() != null &&
                            url != null &&
                            view.getUrl().contains("http://api.town.example/webview/member_cancel.php") &&
                            url.contains("http://api.town.example/webview/set_top.php")
                            ) {

                        isStartingActivity = true;
                        // apply() empties the in-memory preferences at once and writes to disk in
                        // the background, so StartupActivity already sees the login cleared.
                        getApplicationContext().getSharedPreferences("SHARE_REFERENCE_LOGIN", 0).edit().clear().apply();
                        Intent gotoTop = new Intent(getApplicationContext(), StartupActivity.class);
                        startActivity(gotoTop);
                    }

                    return super.shouldOverrideUrlLoading(view, request);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Clearing isGoBack ends the back-step window that suppresses the logout check
                    // in onPageStarted. Removing all handler callbacks disarms the pending
                    // timeout.
                    isGoBack = false;
                    mTimeoutHandler.removeCallbacksAndMessages(null);

                    L.e("TownApp", "onPageFinished : " + url);

                    titleActivity = mWebView.getTitle();
                    L.e("title:", mWebView.getTitle());

                    TextView txtTitle = (TextView) findViewById(R.id.tv_activityTitle);

                    // The footer JSON reloads only when a towninfo_detail.php page finished
                    // without an error. The flag is then reset, so one error affects only this one
                    // finish.
                    if (isLoadPageSuccess) {

                        if (url.contains("http://api.town.example/webview/towninfo_detail.php")) {
                            Utils.LoadJSONFooter(SettingActivity.this);
                        }
                    }

                    isLoadPageSuccess = true;

                    // On about:blank, a WebView with history has its history and cache cleared.
                    // Without history, onBackPressed falls through to the activity's own back
                    // handling.
                    if (url.equals("about:blank")) {

                        if (view.canGoBack()) {
                            view.clearHistory();
                            view.clearCache(true);
                        } else {
                            onBackPressed();
                        }

                    } else {
                        // The title is written only when isOnError is false, and the flag is reset
                        // for the next page.
                        if (!isOnError) {

                            txtTitle.setText(titleActivity);
                        }
                        isOnError = false;
                    }

                    // Back arrow and ad swap visibility on the same canGoBack test: a page to go
                    // back to shows the arrow and hides the ad.
                    if (view.canGoBack()) {
                        hideAdmob();
                        mBtnPreviousActivity.setVisibility(View.VISIBLE);
                    } else {
                        showAdmob();
                        mBtnPreviousActivity.setVisibility(View.GONE);
                    }
                }


                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    L.e("TownApp", "onPageStarted : " + url);

                    // Arms the load timeout. onProgressChanged pushes it back while loading, and
                    // onPageFinished removes it.
                    mTimeoutHandler.postDelayed(mTimeoutRunnable, Utils.TIMEOUT_TIME);

                    if (view.canGoBack()) {
                        hideAdmob();
                    } else {
                        showAdmob();
                    }

                    // filterUrl is checked again at page start. A filtered URL that began loading
                    // is stopped, and the WebView returns to the previous entry when there is one.
                    if (ActivityCommon.filterUrl(SettingActivity.this, url)) {
                        view.stopLoading();

                        if (view.canGoBack()) {
                            view.goBack();
                        }
                    }

                    try {
                        String getData = Uri.parse(url).getQueryParameter("Dretop");
                        if (getData.equals("1")) {
                            TopActivity.dataIsChanged = true;
                        }
                    } catch (Exception e) {
                    }

                    // Same logout jump as in shouldOverrideUrlLoading, but skipped while isGoBack
                    // is true. A back step from a member_cancel.php page to an earlier set_top.php
                    // entry therefore keeps the login.
                    if (!isStartingActivity &&
                            view.getUrl() != null &&
                            !isGoBack &&
                            view.getUrl().contains("http://api.town.example/webview/member_cancel.php") &&
                            url.contains("http://api.town.example/webview/set_top.php")
                            ) {
                        isStartingActivity = true;
                        getApplicationContext().getSharedPreferences("SHARE_REFERENCE_LOGIN", 0).edit().clear().apply();
                        Intent gotoTop = new Intent(getApplicationContext(), StartupActivity.class);
                        startActivity(gotoTop);
                    }

                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                    // Resends POST data without asking, so reloading a page reached by postUrl
                    // repeats the post.
                    resend.sendToTarget();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    isLoadPageSuccess = false;
                    L.e("TownApp", " onReceivedError failingUrl : " + failingUrl);
                    L.e("TownApp", " onReceivedError description : " + description);
                    L.e("TownApp", " onReceivedError errorCode : " + errorCode + ", isLoadPageSuccess: " + isLoadPageSuccess);

                    // Negative codes are the WebViewClient ERROR_* constants, such as host lookup,
                    // connect or timeout failures. Those load the bundled error.html, and other
                    // codes get default handling.
                    if (errorCode < 0) {
                        view.loadUrl("file:///android_asset/error.html");
                    } else {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }
                }

            });

            // The first page loads, and setAd runs, only when the intent carries a url extra.
            if (intent.hasExtra("url")) {
                url = intent.getStringExtra("url");
                L.e("url webview: ", url);
                WebSettings webSettings = mWebView.getSettings();
                // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, and goes to
                // the network only on a cache miss.
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

                if(mWebView != null){
                    mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                setAd();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);

                PackageManager manager = getPackageManager();
                String appVersion = "1.0";
                try {
                    // Reads this package's versionName. "1.0" stays if the lookup throws
                    // NameNotFoundException.
                    PackageInfo info = manager.getPackageInfo("jp.co.obdeto", 0);
                    appVersion = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // For example, host id 5, registration id R and versionName 2.3 give the body
                // hostid=5&registration_id=R&appversion=a2.3.
                String postData = "hostid=" + PreferenceUtils.getHostId() +
                        "&registration_id=" + Utils.getRegIDStatic(SettingActivity.this) +
                        "&appversion=a" + appVersion;

                // postUrl sends the body as a POST. A later plain loadUrl(url) or goBack does not
                // resend these fields, but goFirstPage does.
                mWebView.postUrl(url, postData.getBytes());
            }

            mWebView.setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {
                    // Downloads are not saved. The file URL is encoded and opened in an embedded
                    // online document viewer inside the same WebView.
                    mWebView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
                }
            });

            // The loading indicator is tied to the WebView and the reload button.
            // onProgressChanged shows it below 100 and dismisses it at 100.
            final LoadingDialog progressBar = new LoadingDialog(this);
            progressBar.setViewBelow(mWebView);
            progressBar.setAreaSelect(findViewById(R.id.btn_update_webview));

            mWebView.setWebChromeClient(new FileChooserChrome(this) {

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    try {
                        // After goFirstPage, history is cleared once, on the first complete load,
                        // so back cannot return to pages before the re-post.
                        if (progress == 100 && mClearWebViewOnPageLoaded) {
                            view.clearHistory();
                            mClearWebViewOnPageLoaded = false;
                        }

                        // While loading, every progress step restarts the full Utils.TIMEOUT_TIME
                        // and turns the button into the cancel icon. At 100 the timeout is dropped
                        // and the reload icon returns.
                        if (progress < 100) {

                            mTimeoutHandler.removeCallbacksAndMessages(null);
                            mTimeoutHandler.postDelayed(mTimeoutRunnable, Utils.TIMEOUT_TIME);

                            btnUpdate.setTag(getResources().getString(R.string.cancel));
                            btnUpdate.setImageResource(R.drawable.state_button_cancel_load);
                            // Sizes are density times 16 or 22 px. At density 2.0 that gives 32 px
                            // for the cancel icon and 44 px for the reload icon.
                            btnUpdate.getLayoutParams().width = (int) (Utils.getDensity(SettingActivity.this) * 16);
                            btnUpdate.getLayoutParams().height = (int) (Utils.getDensity(SettingActivity.this) * 16);
                            progressBar.show();
                        } else {
                            mTimeoutHandler.removeCallbacksAndMessages(null);
                            btnUpdate.setTag(getResources().getString(R.string.update));
                            btnUpdate.setImageResource(R.drawable.state_button_reload);
                            btnUpdate.getLayoutParams().width = (int) (Utils.getDensity(SettingActivity.this) * 22);
                            btnUpdate.getLayoutParams().height = (int) (Utils.getDensity(SettingActivity.this) * 22);
                            progressBar.dismiss();
                        }
                        super.onProgressChanged(view, progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ActivityCommon.setHeaderAction(this, 1, titleActivity);

            // A FOOTER_TYPE extra of 2 selects footer 2. Any other value sets no footer, and a
            // missing extra gives footer 1.
            if (intent.hasExtra("FOOTER_TYPE")) {

                int footerType = intent.getIntExtra("FOOTER_TYPE", -1);
                if (footerType == 2) {
                    ActivityCommon.setFooterAction(this, 2);
                }
            } else {
                ActivityCommon.setFooterAction(this, 1);
            }

            // Constructed only for its side effects; the instance is not kept.
            new Utils(this);

            Utils.reSizeViewPx4Density(findViewById(R.id.rl_setting_webview_header_content));

            btnUpdate = (ImageView) findViewById(R.id.btn_update_webview);
            Utils.reSizeViewPx4Density(btnUpdate);
            btnUpdate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // An "update" tag loads url when nothing is loaded yet, or reloads the current
                    // page otherwise, and both happen only when online. Any other tag stops
                    // loading and restores the reload icon.
                    if (btnUpdate.getTag().toString().equals(getResources().getString(R.string.update))) {

                        if (mWebView.getUrl() == null) {

                            if (!Utils.isNetwokAvailable(SettingActivity.this)) {
                                showErrorDialog();
                                return;
                            } else {
                                mWebView.loadUrl(url);
                            }
                        } else {

                            if (!Utils.isNetwokAvailable(SettingActivity.this)) {
                                showErrorDialog();
                                return;
                            } else {
                                mWebView.reload();
                            }
                        }
                        btnUpdate.setTag(getResources().getString(R.string.cancel));
                        btnUpdate.setImageResource(R.drawable.state_button_cancel_load);
                        btnUpdate.getLayoutParams().width = (int) (Utils.getDensity(SettingActivity.this) * 16);
                        btnUpdate.getLayoutParams().height = (int) (Utils.getDensity(SettingActivity.this) * 16);
                    } else {
                        mWebView.stopLoading();
                        btnUpdate.setTag(getResources().getString(R.string.update));
                        btnUpdate.setImageResource(R.drawable.state_button_reload);
                        btnUpdate.getLayoutParams().width = (int) (Utils.getDensity(SettingActivity.this) * 22);
                        btnUpdate.getLayoutParams().height = (int) (Utils.getDensity(SettingActivity.this) * 22);

                        // After a cancel, the ad returns for an empty URL or a press.town.example
                        // page and hides for any other page.
                        if (mWebView.getUrl() == null || mWebView.getUrl().equals("") || mWebView.getUrl().startsWith("http://press.town.example")) {
                            showAdmob();
                        } else {
                            hideAdmob();
                        }
                    }
                }
            });

            mBtnPreviousActivity.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // Starts hidden; onPageFinished shows the arrow once there is history.
            mBtnPreviousActivity.setVisibility(View.GONE);
            increaseHitArea();

            TextView txtTitle = (TextView) findViewById(R.id.tv_activityTitle);
            txtTitle.setTextColor(getResources().getColor(android.R.color.black));
            // The text size is 22 times the screen scale, rounded; a scale of 1.5 gives 33 px.
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(Utils.screenScale(this) * 22.0F));

            findViewById(R.id.relative_header).setBackgroundResource(R.drawable.header_bg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Touches near the right edge of the header are forwarded to the reload button.
    private void increaseHitArea() {
        // reloadArea is the screen width minus 23 scaled units. A 1080 px wide screen at scale 2.0
        // gives 1080 - 46 = 1034, so a touch at raw x 1034 or more goes to btnUpdate and is
        // consumed.
        float screenScale = Utils.screenScale(SettingActivity.this);

        final int reloadArea = Utils.screenSize(SettingActivity.this)[0] - Math.round(screenScale * 23);
        findViewById(R.id.rl_setting_webview_header_content).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if ((int) event.getRawX() >= reloadArea) {
                    btnUpdate.dispatchTouchEvent(event);
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected void onResume() {

        // ActivityCommon.setCount runs before super.onResume on every resume.
        ActivityCommon.setCount(this);
        super.onResume();
        // Resume the AdView.

        if (mAdView != null) {
            mAdView.resume();
        }

        // After a trip to the background, the app's shown notifications are cancelled. The page
        // then reloads, or the offline dialog appears when there is no network.
        if (isApplicationBackground) {

            NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
            isApplicationBackground = false;

            if(mWebView != null) {

                if (!Utils.isNetwokAvailable(SettingActivity.this)) {
                    showErrorDialog();
                } else {
                    mWebView.reload();
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first. isGoBack marks the step so onPageStarted skips the
        // logout check until onPageFinished clears it.
        if (mWebView.canGoBack()) {
            isGoBack = true;
            mWebView.goBack();
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records whether the whole app, not just this screen, went to the background, for
        // onResume to act on.
        isApplicationBackground = Utils.isApplicationBroughtToBackground(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mAdView != null) {
            mAdView.destroy();
        }

        // Unregisters this activity from ActivityManagement, whose list reload() walks.
        ActivityManagement.getInstance().remove(this);
    }

    @Override
    public void onPause() {
        // Pause the AdView.

        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
    }

    @Override
    public void reload(String value) {
        // "6" only reloads the footer. "2" forwards to the first ResearchListActivity in the list
        // that is not finishing, and "1" does the same for TopActivity. Every other value then
        // also reloads the footer.
        if (value.equals("6")) {
            Utils.LoadJSONFooter(SettingActivity.this);
            return;
        }

        if (value.equals("2")) {
            for (Activity activity : ActivityManagement.getInstance().getActivities()) {
                if (!activity.isFinishing()) {

                    if (activity instanceof ResearchListActivity) {
                        ((ResearchListActivity) activity).reloadFromOther(value);
                        break;
                    }
                }
            }
        } else if (value.equals("1")) {
            for (Activity activity : ActivityManagement.getInstance().getActivities()) {
                if (!activity.isFinishing()) {

                    if (activity instanceof TopActivity) {
                        ((TopActivity) activity).reloadFromOther(value);
                        break;
                    }
                }
            }
        }

        Utils.LoadJSONFooter(SettingActivity.this);
    }

    public class FileChooserChrome extends WebChromeClient {
        Activity activity;

        public FileChooserChrome(Activity act) {
            activity = act;
        }

        /**
         * Each openFileChooser overload stores its single-Uri callback in mUploadMessage, ignores
         * acceptType and capture, and opens the same chooser.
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
            // An unanswered earlier request is finished with no files before the new callback is
            // tracked.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            activity.startActivityForResult(Intent.createChooser(i, "File Browser"), 10265);
            // Returning true tells WebView the chooser is handled here and filePathCallback will
            // be answered later.
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The dialog shows only the requesting origin. OK grants access and Cancel denies it,
            // and retain false means the choice is not stored for later requests.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(origin);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> callback.invoke(origin, true, false));
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false));
            builder.create().show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancel, a failure or missing data gives null. The array callback gets a one-element
        // array or null, and the single-Uri callback gets the Uri or null; both are cleared after
        // use.
        if (requestCode == 10265) {

            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                mFilePathCallback = null;
            }
            if (null == mUploadMessage) return;

            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }

    }

    /**
     * The synchronized check of isShowDialog keeps repeated offline hits from stacking dialogs.
     * The dialog cannot be cancelled, so the flag resets only when OK is pressed.
     */
    private synchronized void showErrorDialog() {

        if (!isShowDialog) {

            isShowDialog = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
            builder.setTitle(getResources().getString(R.string.dialog_title_error));
            builder.setMessage(getResources().getString(R.string.dialog_offline_message));
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.dialog_button_text_OK), new DialogInterface.OnClickListener() {

                @Override
                synchronized public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    isShowDialog = false;
                }
            });
            builder.create().show();
        }
    }

    public void goFirstPage() {
        // Re-applies the WebView settings and re-posts the same body as onCreate to url. It sets
        // mClearWebViewOnPageLoaded so that older history is dropped when this load completes.
        // With url empty, nothing happens.
        if (!url.equals("")) {

            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            if(mWebView != null){
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            PackageManager manager = getPackageManager();
            String appVersion = "1.0";
            try {

                PackageInfo info = manager.getPackageInfo(
                        "jp.co.obdeto", 0);
                appVersion = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String postData = "hostid=" + PreferenceUtils.getHostId() +
                    "&registration_id=" + Utils.getRegIDStatic(SettingActivity.this) +
                    "&appversion=a" + appVersion;

            mClearWebViewOnPageLoaded = true;
            mWebView.postUrl(url, postData.getBytes());
        }
    }

    /**
     * onCreate calls this only when a url extra exists. When Utils.MOBFLG_S is false, the ad stays
     * GONE and no request is made.
     */
    public void setAd() {

        // Look up the AdView as a resource and load a request.
        mAdView = (AdView) this.findViewById(R.id.adView);

        if (Utils.MOBFLG_S) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

    }

    /**
     * Acts only when Utils.MOBFLG_S is set, so with the flag off the ad keeps the GONE state from
     * setAd.
     */
    public void showAdmob() {
        if (Utils.MOBFLG_S) {
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors showAdmob: also gated on Utils.MOBFLG_S, so with the flag off neither method touches
     * the ad.
     */
    public void hideAdmob() {
        if (Utils.MOBFLG_S) {
            mAdView.setVisibility(View.GONE);
        }
    }
}
