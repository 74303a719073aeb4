/*
 * Hosts a WebView whose setup comes from a custom-scheme URL passed in the "url" extra. loadParams
 * wraps plain http/https URLs into a webnext URL, picks a view mode from the host and fills
 * mParams from the query keys. onCreate then inflates a layout for that mode, installs the WebView
 * clients, loads the Base64-decoded href and wires buttons through setModeSetting. The
 * WebViewClient catches app-scheme links to open further instances of this activity, switch footer
 * tabs, update a notice badge, return a result to a caller or log out, and it picks ad slots for
 * each page. In upload mode, four image slots send camera, gallery or cropped pictures to an
 * upload endpoint, and main-thread handlers track each slot's state in mImageStatus1..4 and
 * mSelectImageId.
 */
package jp.co.obdeto;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.five_corp.ad.AdLoader;
import com.five_corp.ad.AdSlotConfig;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdErrorCode;
import com.google.android.material.navigation.NavigationView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Set;

import jp.co.obdeto.module.GenericCustomWebClient;
import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.BitmapUtils;
import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.LoadingDialog;
import jp.co.obdeto.utils.PermissionUtils;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.ThreadPool;
import jp.co.obdeto.utils.Utils;
import jp.co.obdeto.view.CustomProgressBar;
import jp.co.obdeto.view.GenericCustomWebView;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenericWebViewActivity extends BaseActivity {

    private static final String TAG = "GenericWebViewActivity";
    /**
     * Assigned in onCreate and set to null in onDestroy; onBackPressed, reloadWebview and the
     * button handlers use it without a null check, so they rely on running between those two
     * points.
     */
    protected GenericCustomWebView mWebView;
    /**
     * SharedPreferences file read by the upload_result_code branch of onActivityResult, which
     * removes its saved "mPictureUri" entry there.
     */
    public static final String GENERIC_PREFS_NAME = "obdeto_generic";

    /**
     * Shown with the page progress only in WEB_NEXT and EXTERNAL_BROWSER modes, and hidden again
     * when progress reaches 100.
     */
    private CustomProgressBar mHeaderProgressBar;
    /**
     * Null when the inflated layout has no pb_loading view; every use checks for null first.
     */
    private ProgressBar mLoadingProgressBar;
    /**
     * May be null for layouts without a swipe container; its refresh listener calls reloadWebview,
     * and setFuncSwipeReload can disable the gesture.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView mImageViewAd;                     // Five広告用
    private DrawerLayout mDrawerLayout;
    private NavigationView mDrawerList;

    /**
     * Menu entries keyed by their position in the server's menulist array. setMenus gives each
     * drawer item an id equal to this key, so getMenuLink(itemId) finds the right link.
     */
    private final SparseArray<ArrayMap<String, String>> mMenus = new SparseArray<>();

    /**
     * Decoded href captured in onCreate; reloadWebview falls back to it when the error page has no
     * history and no errorPrevUrl.
     */
    private String firstUrl;
    /**
     * Last URL whose load finished that was neither a javascript: URL nor the bundled error page;
     * reloadWebview loads it to leave the error page.
     */
    private String errorPrevUrl;

    // UI系
    private final Handler handler = new Handler(Looper.getMainLooper());

    // 画像アップロード系
    private static final int REQUEST_CODE_CAMERA_PERMISSION = 0;
    /**
     * Preview views for the four upload slots, filled by sendImage and reset to placeholders by
     * mImageDeleteHandler.
     */
    private ImageView mIvUploadImage1;
    private ImageView mIvUploadImage2;
    private ImageView mIvUploadImage3;
    private ImageView mIvUploadImage4;
    /**
     * Built by getFromCamera and kept so onRequestPermissionsResult and the return from the app
     * settings screen (request code 0) can start the camera after permission is granted.
     */
    private Intent mCameraIntent;
    /**
     * Static, so it is shared by every instance of this activity; the upload_result_code branch
     * resets it to null.
     */
    private static Uri mPictureUri;

    // webViewの動作モード
    public enum ViewMode {
        /**
         * loadParams sets one of these from the URL host: webtop, webnext, webbrowser, obrowser or
         * uploadimg, in that order. Everything else rejects the URL.
         */
        WEB_TOP, WEB_NEXT, WEB_BROWSER, EXTERNAL_BROWSER, UPLOAD_IMG;
    }

    // webViewの受け取るパラメーター
    public enum Param {
        /**
         * Each id is compared with the lowercased query key, so a URL may write "Href" or "HREF"
         * and still fill HREF.
         */
        HREF("href"),            // ページURL                               全部
        NEW("n"),                // 新着数判定                                 webTop
        SER("ser"),              // 広告判定                                   webTop
        END("e"),                // webviewの終了処理                           webTop・uploading
        MENU("m"),               // メニューURL                                 webTop
        BROWSER("b"),            // ブラウザ起動                                 ALL
        RELOAD("r"),             // 再読み込み対応                               ALL
        SHARE("s"),              // 共有対応                                   webNext・webBrowser
        FOOTER("f"),             // フッター                                    ALL
        FLOATING("pb"),          // フローティングボタン                          webNext・externalBrowser
        BACK("bt"),              // Button戻す処理                             webNext・webBrowser・externalBrowser
        RETURN("ret"),           // 選択処理                                    ALL
        KIND("kind"),            // アップロード用                              uploading
        NUM("num"),              // アップロード用                              uploading
        TRIMMING("tri"),         // アップロード用                              uploading
        HOST_ID("hostid"),       // 都市id                                      ---
        UNIQUE_ID("duniqid"),    // identifier                                uploading
        COMMENT("c"),            // コメントボタンパラメータ                      webNext
        SWIPE("ds"),             // swipeリフレッシュ                           ALL
        LINK_URL("linkurl"),     // リンクボタンURLパラメータ                    TOP
        LINK_NAME("linkname");   // リンクボタンテキストパラメータ                TOP

        private final String id;

        Param(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        /**
         * Linear scan with an exact, case-sensitive match on the id. Unknown keys throw
         * IllegalArgumentException, which loadParams catches to skip the parameter.
         */
        public static Param keyOf(String key){
            for (Param e : Param.values()) {
                if (e.getId().equals(key)) {
                    return e;
                }
            }
            throw new IllegalArgumentException("no such enum object for the id: " + key);
        }
    }

    /**
     * Returns 0 both for a missing key and for a value that does not parse, so "f=abc", "f=" and
     * no f at all behave the same. Callers therefore treat 0 as "off" and cannot tell these cases
     * apart.
     */
    public int getParamInt(Param param) {
        if (mParams.containsKey(param)) {
            try{
                return Integer.parseInt(mParams.get(param));
            }
            catch(Exception ex) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * A missing key yields the text "0", so upload requests send "0" for an absent kind or
     * duniqid, and a missing ser compares equal to a page that sends ser=0.
     */
    private String getParamString(Param param) {
        return getParamString(param, "0");
    }

    private String getParamString(Param param, String defaultString) {
        if (mParams.containsKey(param)) {
            try{
                return mParams.get(param);
            }
            catch(Exception ex) {
                return defaultString;
            }
        } else {
            return defaultString;
        }
    }

    /**
     * Filled only inside loadParams, before any other method reads it. The keys are parsed Param
     * values, and the values are raw query strings, except HREF, which is stored Base64-decoded.
     */
    private final SimpleArrayMap<Param, String> mParams = new SimpleArrayMap<>();
    /**
     * Set after the WebView file chooser returns, and cleared on the next onResume.
     */
    public boolean isChooseFile = false;
    /**
     * Raw type so it can hold either the single-Uri callback from openFileChooser or the Uri[]
     * callback from onShowFileChooser. At most one is pending, and onShowFileChooser answers a
     * leftover one with null before replacing it.
     */
    private ValueCallback mUploadMessage = null;

    // FOR FIVE
    private String fiveAdSlotId;
    /**
     * App id handed to FiveAdConfig each time createAdFive builds an AdLoader.
     */
    private static final String FIVE_AD_APP_ID = "YOUR_FIVE_AD_APP_ID";
    /**
     * -1 means not measured yet. createAdFive stores the ad container's inner width (width minus
     * left and right padding) on the first ad load and reuses it for later loads.
     */
    private int mAdCustomLayoutWidth = -1;
    /**
     * True when this screen was started with the "from_web_link" extra, which this activity's own
     * link handling adds. It controls the close button, the back-press dialog and suppresses ads
     * in showAdForWebTop.
     */
    private boolean isFromWebLink = false;
    private ViewMode viewMode = null;
    /**
     * Keeps the offline dialog from stacking; showCloseDialog also stays silent while it is set.
     */
    private boolean isShowDialog = false;

    private ImageView btnFloatingRight = null;
    private ImageView btnFloatingLeft = null;
    /**
     * Turned on by setFloating, so onPageFinished refreshes the back/forward arrow icons after
     * every page.
     */
    public boolean useFloating = false;
    /**
     * Upload slot (1-4) being changed. Set by the selection dialogs and sendDeleteImage, read by
     * onActivityResult and the upload and delete handlers, and reset to 0 after a successful
     * server reply.
     */
    private int mSelectImageId = 0;
    /**
     * Per-slot state: 0 means empty and makes the slot's button offer a new image; 1 means
     * uploaded and adds a delete choice.
     */
    private int mImageStatus1 = 0;
    private int mImageStatus2 = 0;
    private int mImageStatus3 = 0;
    private int mImageStatus4 = 0;
    /**
     * True while progress is below 100; cleared on page finish, on full progress and by
     * reloadWebview.
     */
    private boolean isLoading = false;
    /**
     * While true, the next onPageFinished skips the title update and resets this flag to false.
     */
    private boolean isLoadCancel = false;

    /**
     * The order matters: the URL is parsed before setContentView because the layout depends on the
     * mode, the views are looked up before setWebviewSetting, and the first load starts before
     * setModeSetting wires the buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts with no ad slot; createAdFive records the slot it loads.
        fiveAdSlotId = "";

        // 引数のチェック
        Intent intent = getIntent();
        // Without a "url" extra, a toast is shown and the screen closes before any layout is
        // inflated.
        if (!intent.hasExtra("url")) {
            L.d("GenericWebviewActivity", "param url not found");
            Utils.showToast("URLがありません。", this);
            finishCustom();
            return;
        }
        String url = intent.getStringExtra("url");
        L.d("GenericWebviewActivity", "url::" + url);
        // loadParams fails for an unparsable URL, a scheme other than http, https or the app's own
        // scheme, an unknown host, or a missing href. Any failure closes the screen.
        if (url == null || !loadParams(url)) {
            L.d("GenericWebviewActivity", "mode not found");
            finishCustom();
            return;
        }
        // Only the presence of the extra counts; its value is never read.
        isFromWebLink = intent.hasExtra("from_web_link");
        Log.d("VIEW MODE", viewMode.toString());
        // viewMode cannot be null here, because loadParams returns true only after its host switch
        // has assigned one.
        switch (viewMode){
            case WEB_TOP:
                setContentView(R.layout.generic_webview_webtop);
                break;
            case WEB_NEXT:
                setContentView(R.layout.generic_webview_webnext);
                break;
            case WEB_BROWSER:
                setContentView(R.layout.generic_webview_webbrowser);
                break;
            case EXTERNAL_BROWSER:
                setContentView(R.layout.generic_webview_obrowser);
                break;
            // Only the upload layout holds the four image slots, so they are bound right after it
            // is inflated.
            case UPLOAD_IMG:
                setContentView(R.layout.generic_webview_uploading);
                setUploadingView();
                break;
            default:
                L.d("GenericWebviewActivity", "mode not found");
                finishCustom();
                return;
        }

        // Views missing from the chosen layout come back null; later code checks for null or
        // catches the exception for the views that differ between modes.
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mImageViewAd = (ImageView) findViewById(R.id.imageview_ad);
        if (mImageViewAd != null)
            mImageViewAd.setVisibility(View.GONE);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mWebView = (GenericCustomWebView) findViewById(R.id.web_content);
        mDrawerList = (NavigationView) findViewById(R.id.left_drawer);
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.pb_loading);
        if (mLoadingProgressBar != null)
            mLoadingProgressBar.setMax(100);
        // Shared progress dialog, shown while an upload or delete request runs and dismissed by
        // their handlers.
        mLoadingDialog = new LoadingDialog(this);

        // ヘッダーのローディング初期化
        mHeaderProgressBar = (CustomProgressBar) findViewById(R.id.header_progress);
        // The WebView reports progress as 0-100, hence the max of 100. The preset progress values
        // are replaced by show(newProgress) during loads.
        mHeaderProgressBar.setMax(100);
        mHeaderProgressBar.setProgress(50);
        mHeaderProgressBar.setSecondaryProgress(75);
        mHeaderProgressBar.hide();

        // WebViewの初期化
        setWebviewSetting();

        // 最初のURLをここで保持
        firstUrl = mParams.get(Param.HREF);

        // HTMLデータのロード
        if (!Utils.isNetwokAvailable(this)) {
            // Offline at start: the dialog appears and the bundled error page loads. firstUrl
            // still holds the href, so reloadWebview can retry it later.
            showErrorDialog();
            mWebView.loadUrl("file:///android_asset/error.html");
        } else {
            // The href was Base64-decoded in loadParams, so this is a normal URL. For example, a
            // plain https link wrapped into webnext loads the original link here.
            mWebView.loadUrl(mParams.get(Param.HREF));
        }

        // モードによる設定処理
        setModeSetting();

        // NAVIGATION BAR
        if (getParamInt(Param.FOOTER) != 0) {

            ActivityCommon.setFooterAction(this, 1);

            // Highlights the footer tab that matches the f value; for f=7 it also loads a custom
            // icon.
            setFooterOn();
        } else {
            // f absent or 0 removes the footer completely.
            findViewById(R.id.footer_layout).setVisibility(View.GONE);
        }
    }

    /**
     * WebView timers are global to the process, so each resumed instance restarts them after
     * another instance's onPause paused them.
     */
    @Override
    protected void onResume() {
        if (mWebView != null) {
            mWebView.resumeTimers();

            if (isChooseFile) {
                isChooseFile = false;
            }
        }

        // Footer data is reloaded on every resume while a footer is shown, so it updates after
        // returning from other screens.
        if (getParamInt(Param.FOOTER) != 0) {
            Utils.LoadJSONFooter(this);
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Loading stops and timers pause whenever the screen leaves the foreground; onResume
        // restarts only the timers, not the interrupted load.
        super.onPause();

        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.pauseTimers();
        }
    }

    @Override
    public void onBackPressed() {
        // WebViewで戻れない場合には、条件によってユーザーに選択のダイアログ表示
        if (mWebView.canGoBack()) {
            // Page history comes first, so the back key leaves the screen only when the WebView
            // cannot go back.
            mWebView.goBack();
            return;
        }

        // 特殊場合動作
        if (viewMode == ViewMode.WEB_TOP && getParamInt(Param.END) == 1 && isFromWebLink) {
            // A top screen reached from a web link with e=1 asks before closing, instead of
            // closing at once.
            showCloseDialog();
            return;
        }

        // 一般の場合動作
        if (getParamInt(Param.END) == 1) {
            // UPLOAD_IMG gets e=1 forced in loadParams, so an upload screen asks before closing
            // unless its own URL sets e to another value.
            showCloseDialog();
        } else {
            finishCustom();
        }
    }

    @Override
    protected void onDestroy() {

        // Teardown order: stop the timer and loading, then detach both clients so no late callback
        // reaches this finishing activity, then destroy the WebView and drop the reference so the
        // null checks elsewhere see it is gone.
        super.onDestroy();
        if (mWebView != null) {
            mWebView.clearTimer();
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            unregisterForContextMenu(mWebView);
            mWebView.destroy();
            mWebView = null;
        }

        ((ObdetoApplication) getApplication()).clearBitmap();
        // Runs after the shared bitmap holder in the application object has been cleared.
        System.gc();
        // Removes this instance from the activity registry that finishCustom clears with
        // removeAll.
        ActivityManagement.getInstance().remove(this);
    }

    // 共通部分
    private boolean loadParams(String url) {

        // Exactly this footer URL (case ignored) is replaced by the configured "opgurl" when that
        // setting is not empty, so it opens as a normal page URL instead.
        if ("obdeto://footer?fm=7".equalsIgnoreCase(url)) {
            String opgurl = Utils.getConfig("opgurl", getApplicationContext());
            if (!"".equals(opgurl)){
                url = opgurl;
            }
        }

        Uri rootUri = Uri.parse(url);
        if (rootUri == null) return false;
        // An empty string gives a Uri with empty text; this is rejected, since there is no scheme
        // or host to read.
        if (rootUri.toString().equals("")){
            return false;
        }

        // SCHEMEチェック
        try {
            // 単なるURLはmachicomiに介す
            if (rootUri.getScheme().equalsIgnoreCase("http") || rootUri.getScheme().equalsIgnoreCase("https")) {
                // A plain http or https URL is wrapped as a webnext URL whose Href is the whole
                // original URL in Base64, so it takes the same path as app-scheme URLs. The
                // uppercase "Href" still matches, because keys are lowercased later. A URL without
                // any scheme makes getScheme return null, which throws into the outer catch and
                // returns false.
                try {
                    rootUri = Uri.parse(String.format("obdeto://webnext?Href=%s", Base64.encodeToString(url.getBytes(), Base64.DEFAULT)));
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showToast("URLが不正です。", this);
                    return false;
                }
                if (rootUri == null) return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast("URLが不正です。", this);
            return false;
        }

        // machicomiスキームの場合のみ
        if (!rootUri.getScheme().equalsIgnoreCase("obdeto")) {
            // After wrapping, only the app's own scheme is accepted; mailto: or ftp: URLs, for
            // example, get a toast and are rejected.
            Utils.showToast("Schemeに、httpもしくはmachicomiが含まれていません。", this);
            return false;
        }

        // HOSTチェック
        String host = rootUri.getHost().toLowerCase();
        // The host is lowercased, so "WebTop" and "webtop" pick the same mode.
        switch (host){
            case "webtop":
                viewMode = ViewMode.WEB_TOP;
                break;
            case "webnext":
                viewMode = ViewMode.WEB_NEXT;
                break;
            case "webbrowser":
                viewMode = ViewMode.WEB_BROWSER;
                break;
            case "obrowser":
                viewMode = ViewMode.EXTERNAL_BROWSER;
                break;
            case "uploadimg":
                viewMode = ViewMode.UPLOAD_IMG;
                // Upload screens always start with e=1. The query loop runs after this, so an "e"
                // in the URL itself overrides it.
                mParams.put(Param.END, "1");
                break;
            default:
                Utils.showToast("URLのHostに不備があります。", this);
                return false;
        }

        // パラメーター処理
        Set<String> params = rootUri.getQueryParameterNames();
        // Each query name is lowercased and mapped through keyOf; unsupported names are logged and
        // skipped. If two names differ only in case, both map to the same Param and the later one
        // in the URL wins.
        for (String param : params) {
            try {
                mParams.put(Param.keyOf(param.toLowerCase()), rootUri.getQueryParameter(param));
            } catch (Exception e) {
                L.d("GenericWebviewActivity", String.format("param [%s] no support", param));
                continue;
            }
        }

        // HREFがあるかチェック、無い場合にはエラー画面にロード
        if (!mParams.containsKey(Param.HREF)) {
            // Without href there is nothing to load, so parsing fails even when other parameters
            // are valid.
            L.d("GenericWebviewActivity", "param [href] not found");
            // 画面生成前に呼ばれるため、WebViewがまだ無い場合がある
            if (mWebView != null) {
                mWebView.loadUrl("file:///android_asset/error.html");
            }
            return false;
        }

        try {
            // hrefの復元 (the query's decoding turns a '+' of the Base64 text into a space)
            String hrefBase64 = mParams.get(Param.HREF).replace(' ', '+');
            // On a decode failure the stack trace is printed, the raw value stays as the href and
            // parsing still succeeds.
            mParams.put(Param.HREF, new String(Base64.decode(hrefBase64, Base64.DEFAULT)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Installs settings and both clients; it must run after mWebView is found and before the first
     * loadUrl.
     */
    private void setWebviewSetting() {
        // Timers may still be paused by another instance's onPause, since WebView timers are
        // shared by the process.
        mWebView.resumeTimers();
        WebSettings settings = mWebView.getSettings();
        // Wide viewport plus overview mode scale the page to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // Cached copies are used even when stale. reloadWebview switches this WebView to
        // LOAD_NO_CACHE, and it keeps that mode from then on.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // The custom user agent is applied only when the initial href is one of the app's own
        // URLs, and it is not changed again on later navigations.
        if (Utils.isObdetoUrl(getParamString(Param.HREF))) {
            settings.setUserAgentString(Utils.getUserAgentForWebView(this));
        }

        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Each rule below either handles the URL itself and returns true, which keeps the WebView
        // from loading it, or falls through. The first match wins, so moving a block changes which
        // rule handles a URL.
        mWebView.setCustomWebClient(new GenericCustomWebClient() {

            // One-shot guard shared by shouldOverrideUrlLoading and onPageStarted, so the logout
            // and startup redirect happen only once for this client.
            private boolean isStartingActivity = false;

            // Order of checks: intent URLs, offline, logout, webreturn, noticecount, filterUrl,
            // the cancel-to-top redirect, footer, mode hosts, then routing by ser and b. Anything
            // left is passed to the superclass.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                String url = request.getUrl().toString();
                if (url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                            if (fallbackUrl != null) {
                                view.loadUrl(fallbackUrl);
                                return true;
                            }
                            return false;
                        }
                    } catch (URISyntaxException e) {
                        return false;
                    }
                }

                // While offline every navigation is dropped, and only the offline dialog appears.
                if (!Utils.isNetwokAvailable(GenericWebViewActivity.this)) {
                    showErrorDialog();
                    return true;
                }

                // scheme and host can be null for opaque or odd URLs, so each check below tests
                // for null first.
                Uri _rootUri = Uri.parse(url);
                String scheme = _rootUri.getScheme();
                String host = _rootUri.getHost();

                // ログアウト
                if (scheme != null && scheme.equalsIgnoreCase("obdeto") && host != null && host.equalsIgnoreCase("logout")) {
                    // Logout URLs are consumed here and never loaded as pages.
                    requestLogout();
                    return true;
                }

                // WEBRETURN機構
                if (scheme != null && scheme.equalsIgnoreCase("obdeto") && host != null && host.equalsIgnoreCase("webreturn")) {
                    // Hands the "param" query value back to the caller that started this screen
                    // with ret=1. The caller's gw_return_resultcode branch passes it to the page's
                    // web_result(). A missing param puts a null extra, which the receiver turns
                    // into "".
                    Intent _intent = new Intent();
                    String param = "";
                    try {
                        param = _rootUri.getQueryParameter("param");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ObdetoApplication.getInstance().setIsFromWebLink(true);
                    _intent.putExtra("params",param);
                    setResult(RESULT_OK, _intent);
                    finish();
                    return true;
                }

                // 新着数設定
                if (scheme != null && scheme.equalsIgnoreCase("obdeto") && host != null && host.equalsIgnoreCase("noticecount")) {
                    // Acts only when the link's ser matches this screen's ser, compared as text,
                    // with an absent ser counting as "0". The link is consumed even when the check
                    // fails or the badge is hidden.
                    try {
                        String ser = _rootUri.getQueryParameter("ser");
                        if (!getParamString(Param.SER).equals(ser)) return true;
                        View btn = findViewById(R.id.btn_notice);
                        if (btn != null && btn.getVisibility() == View.VISIBLE) {
                            TextView txt = (TextView) findViewById(R.id.txt_notice_count);
                            if (txt == null) {
                                return true;
                            }
                            int notice = 0;
                            try{
                                notice = Integer.parseInt(txt.getText().toString());
                            } catch(Exception ex) {
                            }
                            // An explicit n wins. Without a usable n the current badge drops by
                            // one: a badge showing 3 becomes 2, and one showing 1 becomes 0 and is
                            // hidden. The result is saved as "opg_n", which setNoticeButton reads
                            // for ser=30.
                            try{
                                notice = Integer.parseInt(_rootUri.getQueryParameter("n"));
                            }catch(Exception ex){
                                notice--;
                            }
                            String n = String.valueOf(notice);
                            Utils.saveConfig("opg_n", n, getApplicationContext());
                            L.d("noticecount:" + n);

                            if (notice > 0) {
                                txt.setVisibility(View.VISIBLE);
                                txt.setText(n);
                            } else {
                                txt.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                    }
                    return true;
                }

                if (ActivityCommon.filterUrl(GenericWebViewActivity.this, url))
                    return true;

                // 退会画面からトップへ遷移する場合は、ログアウトしてスタートアップ画面へ飛ばす
                if(!isStartingActivity) {
                    // Leaving one specific page for another logs the user out, opens the startup
                    // screen and consumes the link.
                    if (view.getUrl() != null && view.getUrl().contains("http://api.service.example/webview/member_cancel.php")
                            && url.contains("http://api.service.example/webview/set_top.php")) {
                        isStartingActivity = true;
                        Utils.logout(getApplicationContext());
                        Intent _intent = new Intent(getApplicationContext(), StartupActivity.class);
                        startActivity(_intent);
                        return true;
                    }
                }

                // フッター
                if (scheme != null && scheme.equalsIgnoreCase("obdeto") && host != null && host.equalsIgnoreCase("footer")) {

                    // fm stays 0 when missing or not a number; 0 and any other unlisted value
                    // click nothing, but the link is still consumed.
                    int fm = 0;
                    try {
                        fm = Integer.parseInt(_rootUri.getQueryParameter("fm"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each known fm clicks the matching footer tab, so the footer's own click
                    // handlers do the navigation. The flag set before each click tells the next
                    // screen it was opened from a web link.
                    switch (fm) {
                        case 7:
                            ObdetoApplication.getInstance().setIsFromWebLink(true);
                            findViewById(R.id.footer_sns_button).performClick();
                            break;
                        case 3:
                            ObdetoApplication.getInstance().setIsFromWebLink(true);
                            findViewById(R.id.footer_board_button).performClick();
                            break;
                        case 4:
                            ObdetoApplication.getInstance().setIsFromWebLink(true);
                            findViewById(R.id.footer_research_button).performClick();
                            break;
                        case 5:
                            ObdetoApplication.getInstance().setIsFromWebLink(true);
                            findViewById(R.id.footer_setting_button).performClick();
                            break;
                        case 1:
                            ObdetoApplication.getInstance().setIsFromWebLink(true);
                            findViewById(R.id.footer_top_button).performClick();
                            break;
                    }
                    return true;
                }

                // WebViewの起動
                if (scheme != null && scheme.equalsIgnoreCase("obdeto") && host != null
                        && (host.equalsIgnoreCase("webtop") || host.equalsIgnoreCase("webnext")
                        || host.equalsIgnoreCase("webbrowser") || host.equalsIgnoreCase("obrowser")
                        || host.equalsIgnoreCase("uploadimg")))
                {

                    // Links whose host names a mode open a new instance of this activity with the
                    // full URL, which runs loadParams again. from_web_link marks it so the close
                    // button and back key can ask before closing.
                    Intent _intent = new Intent(GenericWebViewActivity.this, GenericWebViewActivity.class);
                    // intentの設定
                    _intent.putExtra("url", url);
                    _intent.putExtra("from_web_link", true);
                    String ret = _rootUri.getQueryParameter("ret");
                    // ret=1 starts the new screen for a result, so a webreturn link inside it can
                    // report back to this page.
                    if ("1".equals(ret)) {
                        startActivityForResult(_intent, R.string.gw_return_resultcode);
                    } else {
                        startActivity(_intent);
                    }
                    return true;
                }

                // 最後の設定
                // SERとURLがmachicomiのものかで分岐
                if(Utils.isObdetoUrl(url)) {
                    // webnextで開く
                    if (getParamInt(Param.SER) == 20) {

                        // With ser=20, the app's own URLs open in a new webnext screen with f=5
                        // and b=2: its footer highlights tab 5, and its own external links open in
                        // browser mode.
                        Intent _intent = new Intent(GenericWebViewActivity.this, GenericWebViewActivity.class);
                        try {
                            String u = String.format("obdeto://webnext?href=%s&f=5&b=2", Base64.encodeToString(url.getBytes(), Base64.DEFAULT));
                            _intent.putExtra("url", u);
                            startActivity(_intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                } else {
                    // 戻るボタン、メニューボタン設定
                    if (getParamInt(Param.SER) == 30) {

                        Intent _intent = new Intent(GenericWebViewActivity.this, GenericWebViewActivity.class);
                        try {
                            String encodedurl = Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
                            String footer = getParamString(Param.FOOTER);
                            // With ser=30, external URLs open in webnext with share and reload
                            // parameters at 0, footer tab 7, bt=7 and ds=1, which turns off swipe
                            // refresh in the new screen.
                            String opg = String.format("obdeto://webnext?Href=%s&s=0&r=0&f=7&bt=7&ds=1", encodedurl);

                            _intent.putExtra("url", opg);
                            startActivity(_intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;

                        // デフォルトブラウザで開くかwebbrowserモードで開くかを分岐
                    } else {

                        // b=1 sends the URL to an external app through ACTION_VIEW; b=2 opens a
                        // new webbrowser screen with sharing on. Other values fall through, so the
                        // page loads in this view.
                        switch (getParamInt(Param.BROWSER)) {
                            case 1:
                                Intent broIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                                startActivity(broIntent);
                                return true;
                            case 2:
                                Intent _intent = new Intent(GenericWebViewActivity.this, GenericWebViewActivity.class);
                                try {
                                    String u = String.format("obdeto://webbrowser?href=%s&s=1", Base64.encodeToString(url.getBytes(), Base64.DEFAULT));
                                    _intent.putExtra("url", u);
                                    startActivity(_intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return true;
                        }
                    }

                }

                return super.shouldOverrideUrlLoading(view, request);
            }

            // Updates the title, the floating arrows and errorPrevUrl, then clears the loading
            // state. The title is skipped for a page with no title.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (!isLoadCancel) {
                    String title = mWebView.getTitle();
                    if (title != null && !"".equals(title)) {
                        TextView textView = (TextView) findViewById(R.id.tv_activityTitle);
                        textView.setText(title);
                    }
                } else {
                    isLoadCancel = false;
                }

                // フローティングボタンの場合のみに処理
                if (useFloating) {
                    setFloatingView();
                }

                // Only real pages are remembered, so reloadWebview never uses a javascript: URL or
                // the error page to leave the error page.
                if (!url.startsWith("javascript:") && !url.endsWith("error.html")) {
                    errorPrevUrl = url;
                }
                isLoading = false;
                pauseTimer();
                if (view instanceof GenericCustomWebView) {
                    ((GenericCustomWebView) view).hideLoading();
                }
            }

            // The form data is always sent again, so a POST page reloads without asking the user.
            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                resend.sendToTarget();
            }

            // Loads started by loadUrl, such as the first href, do not pass through
            // shouldOverrideUrlLoading, so the filter and the cancel-to-top logout are checked
            // again here.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(TAG, "onPageStarted: " + url);
                if (ActivityCommon.filterUrl(GenericWebViewActivity.this, url)) {
                    // A filtered page is stopped and the view steps back to the previous entry
                    // when there is one.
                    view.stopLoading();
                    if (view.canGoBack()) {
                        view.goBack();
                    }
                    return;
                }
                // 退会画面からトップへ遷移する場合は、ログアウトしてスタートアップ画面へ飛ばす
                if(!isStartingActivity) {
                    if (view.getUrl() != null && url != null
                            && view.getUrl().contains("http://api.service.example/webview/member_cancel.php")
                            && url.contains("http://api.service.example/webview/set_top.php")) {
                        isStartingActivity = true;
                        Utils.logout(getApplicationContext());
                        Intent _intent = new Intent(getApplicationContext(), StartupActivity.class);
                        startActivity(_intent);
                        return;
                    }
                }
                ObdetoApplication app = (ObdetoApplication) getApplication();

                // WEBTOPはURLによる判定
                int cmsFlg = app.getCmsFlg();
                // Ad choice. On WEB_TOP, cmsFlg 1-3 always ask showAdForWebTop, while 10 and 11
                // ask it except on the news pages. Any other flag leaves the ad area as it is.
                if (viewMode == ViewMode.WEB_TOP) {

                    if (cmsFlg == 1 || cmsFlg == 2 || cmsFlg == 3) {
                        showAdForWebTop(url);
                    } else if ((cmsFlg == 10 || cmsFlg == 11)
                            && !url.contains("http://news.service.example")) {
                        showAdForWebTop(url);
                    }
                } else {
                    // Other modes match the URL in this order. A match whose flag condition fails
                    // neither shows nor hides an ad; with cmsFlg 0 on the calendar page, for
                    // example, the current ad state stays. The empty-opgurl check is needed
                    // because contains("") is true for every URL.
                    if (url.contains("http://api.service.example/webview/set_top.php")) {
                        // 広告表示させる
                        if (cmsFlg == 10 || cmsFlg == 11)
                            setAd("244472");
                    } else if (url.contains("http://api.service.example/webview2/calendar/view.php")) {
                        // 広告表示させる
                        if (cmsFlg != 0)
                            setAd("179981");
                    } else if (!app.getOpgurl().equals("") && url.contains(app.getOpgurl())) {
                        // 広告表示させる
                        if (cmsFlg != 0)
                            setAd("293422");
                    } else if (url.contains("http://news.service.example")) {
                        if (cmsFlg == 1 || cmsFlg == 2 || cmsFlg == 3) {
                            setAd("293422");
                        }
                    } else {
                        L.d("Other than url");
                        // 広告表示させない
                        goneAdFiveView();
                    }
                }

                // エラーページに戻らないように、直前の履歴がエラーページなら履歴をクリア
                try {
                    // When the previous history entry is the error page, history is cleared so
                    // back cannot return to it. On the first entry there is no previous item, and
                    // the catch leaves history untouched.
                    int idx = view.copyBackForwardList().getCurrentIndex();
                    String hisUrl = view.copyBackForwardList().getItemAtIndex(idx - 1).getUrl();
                    if (hisUrl.equals("file:///android_asset/error.html")) {
                        view.clearHistory();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Negative codes are the WebView's own error constants. A URL with a scheme the
            // WebView cannot load is handed to an app through ACTION_VIEW after stepping back or
            // closing; if no app takes it, the code goes on to show the error page.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // ERROR_UNSUPPORTED_SCHEME => -10
                L.d("error code:" + errorCode + " URL:" + failingUrl + " desc:" + description);
                if (errorCode < 0) {
                    if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                        if (mWebView.canGoBack())
                            mWebView.goBack();
                        else
                            finishCustom();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(failingUrl));
                        try {
                            startActivity(intent);
                            // Clears the view after another app took the URL, so no half-loaded
                            // content stays behind.
                            view.loadData("", "text/html", "utf-8");
                            return;
                        } catch (ActivityNotFoundException e) {
                            L.w(TAG, "The application corresponding to the scheme is not installed: " + failingUrl, e);
                        }
                    }

                    pauseTimer();
                    if (view instanceof GenericCustomWebView) {
                        ((GenericCustomWebView) view).hideLoading();
                    }
                    view.loadUrl("file:///android_asset/error.html");
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            // Below 100 it shows the loading state: the spinner, the progress bar, the header bar
            // in WEB_NEXT and EXTERNAL_BROWSER, and a close icon on the reload button. At 100 it
            // restores the reload icon and hides the indicators. The try block keeps a missing
            // view from breaking the callback.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d(TAG, "onProgressChanged:" + newProgress);
                try{
                    // The custom view's timer is cleared once loading completes, before the UI
                    // changes below.
                    if(newProgress >= 100)
                    {
                        mWebView.clearTimer();
                    }

                    if (newProgress < 100) {

                        isLoading = true;

                        if (mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing())
                            mSwipeRefreshLayout.setRefreshing(true);

                        if (mLoadingProgressBar != null) {
                            mLoadingProgressBar.setVisibility(View.VISIBLE);
                            mLoadingProgressBar.setProgress(newProgress);
                        }

                        if (viewMode.equals(ViewMode.WEB_NEXT) || viewMode.equals(ViewMode.EXTERNAL_BROWSER)) {
                            if (mHeaderProgressBar != null) {
                                mHeaderProgressBar.show(newProgress);
                            }
                            // An offset of 3000 puts the swipe spinner far below the visible area,
                            // so in these modes the header bar is the only visible progress.
                            if (mSwipeRefreshLayout != null)
                                mSwipeRefreshLayout.setProgressViewOffset(false, 3000, 3000);
                        }

                        ImageView imageButton = (ImageView) findViewById(R.id.btn_update_webview);
                        if (imageButton != null) {
                            // Only the icon changes; the button's click handler is always
                            // reloadWebview, which first stops the current load.
                            if (viewMode.equals(ViewMode.WEB_BROWSER))
                                imageButton.setImageResource(R.drawable.state_btn_close_blue);
                            else
                                imageButton.setImageResource(R.drawable.state_btn_close_orange);
                        }

                    } else {
                        isLoading = false;
                        if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing())
                            mSwipeRefreshLayout.setRefreshing(false);

                        if (mHeaderProgressBar != null) {
                            mHeaderProgressBar.hide();
                        }

                        if (mLoadingProgressBar != null) {
                            mLoadingProgressBar.setVisibility(View.GONE);
                        }

                        ImageView imageButton = (ImageView) findViewById(R.id.btn_update_webview);
                        if (imageButton != null) {
                            if (viewMode.equals(ViewMode.WEB_BROWSER))
                                imageButton.setImageResource(R.drawable.state_btn_reload_blue);
                            else
                                imageButton.setImageResource(R.drawable.state_btn_reload_orange);
                        }
                    }
                    super.onProgressChanged(view, newProgress);

                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            // 旧API向けのファイル選択
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // Three overloads that take the single-Uri callback and ignore the extra
                // arguments. Each opens an image-only picker, and the gw_filechooser_resultcode
                // branch of onActivityResult answers the callback.
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"),
                        R.string.gw_filechooser_resultcode);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"),
                        R.string.gw_filechooser_resultcode);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"),
                        R.string.gw_filechooser_resultcode);
            }

            // A callback left from an earlier request gets null first, so the page sees it as
            // cancelled. The params' own intent is then narrowed to images. Returning false after
            // ActivityNotFoundException tells the WebView that no chooser opened.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {

                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }

                mUploadMessage = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "File Browser"),
                            R.string.gw_filechooser_resultcode);
                } catch (ActivityNotFoundException e) {
                    mUploadMessage = null;
                    return false;
                }
                return true;
            }

            // For the app's own origins, location is granted at once when permission is already
            // held; otherwise the system permission is requested and granted on success. Each
            // grant passes retain=false, so the next request asks again.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Pages from other origins, as in browser mode, get the location only when the
                // user allows it.
                if (!Utils.isObdetoUrl(origin)) {
                    new AlertDialog.Builder(GenericWebViewActivity.this)
                            .setMessage(origin)
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> PermissionUtils.requestLocationPermission(GenericWebViewActivity.this, () -> callback.invoke(origin, true, false)))
                            .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.invoke(origin, false, false))
                            .show();
                } else if (PermissionUtils.isGrantedLocationPermission()) {
                    callback.invoke(origin, true, false);
                } else {
                    PermissionUtils.requestLocationPermission(GenericWebViewActivity.this, () -> callback.invoke(origin, true, false));
                }
            }
        });
    }

    /**
     * Results arrive by request code, and most codes are string resource ids. Code 0 is
     * REQUEST_CODE_CAMERA_PERMISSION, returning from the app settings screen.
     */
    @Override
    protected synchronized void onActivityResult(int requestCode, int resultCode, final Intent intent) {

        L.d(TAG, "onActivityResult");
        switch (requestCode) {

            // The camera returns either a cropped bitmap through the application's bitmap holder,
            // flagged by the "result_trimming" extra, or a "picture_uri" string. Both go to the
            // slot in mSelectImageId.
            case R.string.input_camera_result_code: {
                L.d(TAG, "onActivityResult:input_camera_result_code");
                if (resultCode == RESULT_OK && intent != null) {
                    if (intent.getExtras().containsKey("result_trimming")) {
                        Bitmap bitmap = ((ObdetoApplication) getApplication()).getBitmap();
                        if (bitmap != null) {
                            sendImage(mSelectImageId, bitmap);
                        }
                    } else {
                        String uriString = intent.getStringExtra("picture_uri");
                        L.d(TAG, "Uri::" + uriString);
                        if (uriString != null) {
                            Uri mPictureUri = Uri.parse(uriString);
                            sendImage(mSelectImageId, mPictureUri);
                        }
                    }
                }
                break;
            }

            case R.string.input_gallery_result_code: {
                // A cancelled picker returns no intent, and nothing changes.
                if (intent == null) {
                    return;
                }

                // With tri=1 the picked image goes to the crop screen first, and its result
                // returns under trimming_result_code; otherwise the picked URI is uploaded
                // directly.
                if (mParams.containsKey(Param.TRIMMING) && getParamInt(Param.TRIMMING) == 1) {
                    Log.d(TAG, "TRIMMING");
                    Intent cropIntent = new Intent(getApplicationContext(), CropImageActivity.class);
                    cropIntent.setData(intent.getData());
                    startActivityForResult(cropIntent, R.string.trimming_result_code);
                } else {
                    Uri uri = intent.getData();
                    sendImage(mSelectImageId, uri);
                }

                break;
            }

            case R.string.trimming_result_code: {
                if (resultCode == RESULT_OK) {
                    // The crop screen leaves its result in the application's bitmap holder, not in
                    // the intent.
                    Bitmap bitmap = ((ObdetoApplication) getApplication()).getBitmap();
                    if (bitmap != null) {
                        sendImage(mSelectImageId, bitmap);
                    }
                }

                break;
            }

            case R.string.upload_result_code: {

                L.d(TAG, "upload resultCode:" + resultCode);
                L.d(TAG, "result mPictureUri:" + mPictureUri);

                if (intent != null) {
                    Uri uri = intent.getData();
                }

                // With no data URI in the result, the saved "mPictureUri" preference entry is
                // removed; the static URI is then reset in either case.
                if (intent == null || intent.getData() == null) {
                    // 保存しておいたURIを破棄
                    SharedPreferences prefs = getSharedPreferences(GENERIC_PREFS_NAME, MODE_PRIVATE);
                    String uriStr = prefs.getString("mPictureUri", "");
                    Uri uri = Uri.parse(uriStr);
                    prefs.edit().remove("mPictureUri").apply();
                }
                mPictureUri = null;
                break;
            }

            // マップ入力
            case R.string.gw_mapset_resultcode: {

                // On success the page's own mapset_ok() function is called.
                if (resultCode == RESULT_OK) {
                    // for 地図入力
                    mWebView.loadUrl("javascript:mapset_ok();");
                }
                break;
            }

            case R.string.gw_filechooser_resultcode: {

                // No pending callback means a duplicate or late result, which is ignored.
                if (null == mUploadMessage) {
                    return;
                }

                // parseResult turns the result into the selected URIs, or null when cancelled. The
                // callback is cleared afterwards so onShowFileChooser does not cancel it a second
                // time.
                mUploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                mUploadMessage = null;

                isChooseFile = true;
                break;
            }

            case R.string.gw_return_resultcode: {
                L.d(TAG, "onActivityResult:gw_return_resultcode");
                if (resultCode == RESULT_OK) {

                    String _params = "";
                    if (intent.hasExtra("params")) {
                        _params = intent.getStringExtra("params");
                    }

                    if (_params == null) {
                        _params = "";
                    }

                    L.d(TAG, "params:" + _params);

                    // Single quotes are removed and quote() builds a JSON string literal for
                    // web_result. For example, params it's "x" become web_result("its \"x\"");.
                    String _newparams = _params.replaceAll("'", "");

                    String js = String.format("web_result(%s);", JSONObject.quote(_newparams));
                    mWebView.evaluateJavascript(js, null);
                }

                break;
            }

            // Back from the app settings screen: the saved camera intent starts only if every
            // needed permission is now granted; otherwise nothing happens.
            case 0:
                if (getDisablePermissionText().isEmpty()){
                    startActivityForResult(mCameraIntent, R.string.input_camera_result_code);
                }
                break;
        }
    }

    /**
     * Answers the request made in getFromCamera. If every needed permission is granted, the camera
     * starts. If one is denied and no rationale will be shown, the dialog leads to the app
     * settings screen, which returns through request code 0 in onActivityResult.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_CAMERA_PERMISSION){
            String disablePermissionText = getDisablePermissionText();
            // From Android 11 (API 30) only the camera permission is checked, although
            // getFromCamera also requests storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (disablePermissionText.isEmpty()){
                    startActivityForResult(mCameraIntent, R.string.input_camera_result_code);
                } else {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, CAMERA)) {
                        new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.permission_required_title, disablePermissionText))
                                .setMessage(getString(R.string.permission_required_msg, disablePermissionText))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, REQUEST_CODE_CAMERA_PERMISSION);
                                    }
                                })
                                .create()
                                .show();
                    }
                }
            } else {
                if (disablePermissionText.isEmpty()){
                    startActivityForResult(mCameraIntent, R.string.input_camera_result_code);
                } else {
                    // Before Android 11, the settings dialog appears when either permission is
                    // denied without a rationale; when both could still show a rationale, nothing
                    // happens and the user can tap the slot again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, CAMERA)
                            || !ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                        new AlertDialog.Builder(this)
                                .setTitle(getString(R.string.permission_required_title, disablePermissionText))
                                .setMessage(getString(R.string.permission_required_msg, disablePermissionText))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, REQUEST_CODE_CAMERA_PERMISSION);
                                    }
                                })
                                .create()
                                .show();
                    }
                }
            }
        }
    }

    /**
     * Returns the names of the missing permissions joined by commas, or "" when all are granted.
     * The three callers treat "" as permission to start the camera. Before Android 11 with both
     * missing, the result is "カメラ,ストレージ".
     */
    private String getDisablePermissionText() {
        String disablePermissionText = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(this, CAMERA) != PackageManager.PERMISSION_GRANTED) {
                disablePermissionText = "カメラ";
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, CAMERA) != PackageManager.PERMISSION_GRANTED) {
                disablePermissionText = "カメラ";
            }
            if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (disablePermissionText.length() > 0) {
                    disablePermissionText += ",";
                }
                disablePermissionText += "ストレージ";
            }
        }
        return disablePermissionText;
    }

    /**
     * The flag keeps repeated offline events from opening several dialogs. The dialog cannot be
     * cancelled, so only its OK button clears the flag.
     */
    private synchronized void showErrorDialog() {

        if(!isShowDialog)
        {
            isShowDialog = true;

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.dialog_title_error));
            builder.setMessage(getResources().getString(R.string.dialog_offline_message));
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.dialog_button_text_OK), new DialogInterface.OnClickListener() {
                @Override
                public synchronized void onClick(DialogInterface dialog, int which) {
                    isShowDialog = false;
                    dialog.dismiss();
                }

            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Does nothing while the offline dialog is open. In upload mode it shows a fixed message;
     * otherwise it shows the page title followed by a question. Only OK closes the screen, through
     * finishCustom.
     */
    private synchronized void showCloseDialog() {

        if(isShowDialog)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null);

        if(viewMode.equals(ViewMode.UPLOAD_IMG))
            builder.setMessage(getResources().getString(R.string.gw_close_upload_dialog_title));
        else
            builder.setMessage(mWebView.getTitle() + getResources().getString(R.string.gw_close_dialog_title));

        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.confirm_ok), new DialogInterface.OnClickListener() {
            @Override
            public synchronized void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finishCustom();
            }

        });
        builder.setNegativeButton(getResources().getString(R.string.confirm_cancel), new DialogInterface.OnClickListener() {
            @Override
            public synchronized void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Stops loading, resets the reload icon and switches to LOAD_NO_CACHE before reloading, so the
     * reload always fetches from the network. That cache mode then stays for this WebView.
     */
    private void reloadWebview() {
        Log.d("reloadWebview", "reloadWebview: " + mWebView.getUrl());
        mWebView.stopLoading();
        isLoading = false;
        ImageView imageButton = (ImageView) findViewById(R.id.btn_update_webview);

        if (imageButton != null) {
            if (viewMode.equals(ViewMode.WEB_BROWSER))
                imageButton.setImageResource(R.drawable.state_btn_reload_blue);
            else
                imageButton.setImageResource(R.drawable.state_btn_reload_orange);
        }

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.stopLoading();

        String url = mWebView.getUrl();
        // On the error page a plain reload would show the error again. The method goes back if
        // possible; otherwise it loads errorPrevUrl, then firstUrl, then the stored href.
        if (url != null && url.equals("file:///android_asset/error.html")) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                if (Utils.isNullOrEmpty(errorPrevUrl)) {
                    if (Utils.isNullOrEmpty(firstUrl)) {
                        mWebView.loadUrl(mParams.get(Param.HREF));
                    } else {
                        mWebView.loadUrl(firstUrl);
                    }
                } else {
                    mWebView.loadUrl(errorPrevUrl);
                }
            }
        } else {
            mWebView.reload();
        }

        // With ser=10 the footer data is refreshed along with the page.
        if (getParamInt(Param.SER) == 10) {
            Utils.LoadJSONFooter(this);
        }
    }

    /**
     * Only the top screen can have a drawer, and only when m is non-zero. Other cases hide the
     * menu button and lock the drawer closed.
     */
    private void setDrawerMenu(boolean isWebtop) {

        // webTop以外
        if (!isWebtop) {
            try {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                View btn = findViewById(R.id.btn_previous);
                if (btn != null)
                    btn.setVisibility(View.GONE);
            } catch(Exception ex) {
                // 想定外を防ぐのため
            }
            return;
        }

        // webTop

        // DRAWERMENU無
        if (getParamInt(Param.MENU) == 0) {
            // m=0 or missing means no menu; unlike the non-top branch, these lookups are not
            // guarded.
            findViewById(R.id.btn_previous).setVisibility(View.GONE);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            return;
        }

        // DRAWERMENU有
        // メニュー情報を取得した後に、setMenusでドロワーのロックを解除する
        getMenu(getParamInt(Param.MENU));
    }

    /**
     * Does nothing when the layout has no DrawerLayout.
     */
    public void onMenuCloseButton(View view) {
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * When shown, the close button asks for confirmation only when e=1 and the screen came from a
     * web link; otherwise it closes through finishCustom.
     */
    private void setCloseButton(boolean isShow) {

        if (!isShow) {

            try {
                findViewById(R.id.btn_close).setVisibility(View.GONE);
            } catch (Exception ex) {
                // 想定外を防ぐのため
            }
            return;
        }

        try {

            findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getParamInt(Param.END) == 1) {
                        if (isFromWebLink) {
                            showCloseDialog();
                        } else {
                            finishCustom();
                        }
                    } else {
                        finishCustom();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The per-mode calls run first, then every mode gets the reload button and swipe settings. For
     * example, WEB_BROWSER gets a locked drawer, the close button, share and floating arrows.
     */
    private void setModeSetting() {
        switch (viewMode) {
            case WEB_TOP:
                setDrawerMenu(true);
                setCloseButton(isFromWebLink);
                setMessageButton();
                setSearchLinkButton();
                setNoticeButton();
                setHeaderTitle();
                setOtherSetting();
                setCustomMenuSetting();
                break;
            case WEB_NEXT:
                setDrawerMenu(false);
                setCloseButton(false);
                setFuncReturn();
                setFuncShare();
                setCommentButton();
                setLink();
                break;
            case WEB_BROWSER:
                setDrawerMenu(false);
                setCloseButton(true);
                setFuncShare();
                setFloating();
                break;
            case EXTERNAL_BROWSER:
                setDrawerMenu(false);
                setCloseButton(false);
                setFuncReturn();
                setFloating();
                break;
            case UPLOAD_IMG:
                setDrawerMenu(false);
                setCloseButton(true);
                break;
        }
        setFuncReload();
        setFuncSwipeReload();
    }

    /**
     * The swipe listener is always installed; setFuncSwipeReload may disable the gesture
     * afterwards. r=1 hides only the reload button.
     */
    private void setFuncReload() {
        //  btn_update_webview
        // R = 1リロードなし
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    reloadWebview();
                }
            });
        }
        if (getParamInt(Param.RELOAD) == 1) {
            findViewById(R.id.btn_update_webview).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_update_webview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reloadWebview();
                }
            });
        }
    }

    /**
     * In EXTERNAL_BROWSER with a non-zero bt, the return button jumps to a fixed screen instead of
     * going through page history.
     */
    private void setFuncReturn() {
        try {
            findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // obrowserでbtが指定されている場合は指定画面へ戻る
                    if (viewMode.equals(ViewMode.EXTERNAL_BROWSER) && getParamInt(Param.BACK) != 0) {
                        backSelectMenu();
                        return;
                    }

                    // 履歴があれば普通戻る
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finishCustom();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setFuncShare() {

        // s missing or 0 hides the share button.
        if (getParamInt(Param.SHARE) == 0) {
            findViewById(R.id.btn_share).setVisibility(View.GONE);
            return;
        }

        // Adds two of the app's own entries, open in browser and copy URL, to the system share
        // sheet, both given the current page URL.
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String url = mWebView.getUrl();

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, url);
                intent.setType("text/html");

                Intent chooserIntent = Intent.createChooser(intent, "共有する");

                Intent browserIntent = new Intent(getApplicationContext(), BrowserActivity.class);
                browserIntent.putExtra("open_url", url);
                LabeledIntent browser = new LabeledIntent(browserIntent, getPackageName(), "ブラウザで開く", R.drawable.btn_browser_120);

                Intent clipIntent = new Intent(getApplicationContext(), ClipToCopyActivity.class);
                clipIntent.putExtra("clip_text", url);
                LabeledIntent clip = new LabeledIntent(clipIntent, getPackageName(), "URLをコピー", R.drawable.btn_linkcopy_120);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{browser, clip});
                startActivity(chooserIntent);
            }
        });
    }

    /**
     * pb=1 hides the floating arrows and leaves useFloating off. If the floating layout is
     * missing, the lookup throws, the catch swallows it and setup continues as if pb were not 1.
     */
    private void setFloating() {

        if (getParamInt(Param.FLOATING) == 1) {
            try {
                findViewById(R.id.floating_layout).setVisibility(View.GONE);
                return;
            } catch (Exception ex) {
            }
        }
        useFloating = true;

        try {
            // launch left button
            btnFloatingLeft = (ImageView) findViewById(R.id.btn_f_left);
            btnFloatingLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // No possible to back
                    if (!mWebView.canGoBack()) {
                        return;
                    }
                    mWebView.goBack();
                }
            });

            // launch right button
            btnFloatingRight = (ImageView) findViewById(R.id.btn_f_right);
            btnFloatingRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // No possible to forward
                    if (!mWebView.canGoForward()) {
                        return;
                    }
                    mWebView.goForward();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the enabled or disabled arrow icon from the current history; onPageFinished calls it
     * after each page when useFloating is set.
     */
    private void setFloatingView() {
        try {
            if (mWebView.canGoBack()) {
                btnFloatingLeft.setImageResource(R.drawable.state_btn_f_left);
            } else {
                btnFloatingLeft.setImageResource(R.drawable.btn_f_left_dis);
            }

            if (mWebView.canGoForward()) {
                btnFloatingRight.setImageResource(R.drawable.state_btn_f_right);
            } else {
                btnFloatingRight.setImageResource(R.drawable.btn_f_right_dis);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setFooterOn() {
        // Values 1-5 light up a fixed tab icon; 7 loads a custom icon for the cached "opg" id into
        // the first tab's slot. An empty id keeps the default icon, and other values change
        // nothing.
        switch (getParamInt(Param.FOOTER)) {
            case 2:
                ((ImageView) findViewById(R.id.footer_sns_button)).setImageResource(R.drawable.btn_sns_white_on);
                break;
            case 3:
                ((ImageView) findViewById(R.id.footer_board_button)).setImageResource(R.drawable.btn_board_white_on);
                break;
            case 4:
                ((ImageView) findViewById(R.id.footer_research_button)).setImageResource(R.drawable.footer_todo_btn_hover);
                break;
            case 5:
                ((ImageView) findViewById(R.id.footer_setting_button)).setImageResource(R.drawable.btn_setting_white_on);
                break;
            case 1:
                ((ImageView) findViewById(R.id.footer_top_button)).setImageResource(R.drawable.btn_top_white_on);
                break;
            case 7:
                String cacheId = Utils.getConfig("opg", this);
                if (!"".equals(cacheId)) {
                    final ImageView vCustom = (ImageView) findViewById(R.id.footer_sns_button);
                    final String imgUrl = String.format("http://icons.service.example/and@3x_%s_on.png", cacheId);
                    ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            vCustom.setImageBitmap(loadedImage);
                            vCustom.setVisibility(View.VISIBLE);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Priority: a screen opened from a web link shows no ad; otherwise the dynamic-click flag,
     * then the question-click flag, then the top-settings page choose the slot. No match hides the
     * ad area.
     */
    private void showAdForWebTop(String url){
        String slotId = "";

        if (isFromWebLink){
            goneAdFiveView();
        }
        else {
            if (ObdetoApplication.getInstance().isClickDynamic)
                slotId = "293422";
            else if (ObdetoApplication.getInstance().isClickQuestion)
                slotId = "179981";
            else if(url.contains("http://api.service.example/webview/set_top.php"))
                // 広告表示させる
                slotId = "244472";
        }
        if (slotId.isEmpty())
            goneAdFiveView();
        else
            setAd(slotId);
    }

    public void setAd(String slotId){
        createAdFive(slotId);
    }

    /**
     * While logged out, all tracked activities are removed and the startup screen is brought to
     * the front before this one finishes, so closing returns to startup instead of an earlier
     * screen.
     */
    private void finishCustom() {
        if (!PreferenceUtils.hasLoggedIn()) {
            ActivityManagement.getInstance().removeAll();
            Intent intent = new Intent(GenericWebViewActivity.this, StartupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        }

        finish();
    }

    /**
     * wmid is the m value. The JSON reply arrives in mMenuHandler, which fills the drawer.
     */
    public void getMenu(int wmid) {

        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("keyid",  Utils.KEY_ID);
        getParams.put("hostid", PreferenceUtils.getHostId());
        getParams.put("wmid",   String.valueOf(wmid));
        getParams.put("url",    "https://api.service.example/getWebviewMenu.php");

        Utils.LoadJSON(this, mMenuHandler, null, getParams, Utils.JsonType.GET_WEBVIEW_MENU);
    }

    /**
     * Created without an explicit Looper, so it is bound to the thread that builds the activity
     * and handles replies there. A local_error marker is ignored silently, and a server error only
     * logs its code.
     */
    public final Handler mMenuHandler = new Handler() {

        public synchronized void handleMessage(android.os.Message message) {
            try {
                String jsonString = message.obj.toString();
                L.d(TAG, "jsonString::" + jsonString);
                if (jsonString.contains("{\"local_error\": \"local_error\"}")) {
                    return;
                }

                JSONObject rootObject = new JSONObject(jsonString);

                if (rootObject.has("error")) {
                    JSONObject error = new JSONObject(rootObject.getString("error"));

                    if (error.has("code")) {
                        String code = error.getString("code");
                        L.d(TAG, "ERROR CODE::" + code);
                    }

                } else {

                    if (rootObject.has("menulist")) {

                        JSONArray mlist = rootObject.getJSONArray("menulist");
                        // An entry missing title or linkurl throws and ends the loop; entries
                        // stored before it stay in mMenus, but setMenus is not called. Indices
                        // from an earlier load are overwritten, not cleared.
                        for(int i = 0 ; i < mlist.length() ; i++){
                            String title = mlist.getJSONObject(i).getString("title");
                            String link = mlist.getJSONObject(i).getString("linkurl");

                            ArrayMap<String, String> menu = new ArrayMap<>();
                            menu.put("title", title);
                            menu.put("link", link);

                            mMenus.put(i, menu);
                        }

                        setMenus();
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * bt values 7, 3, 4 and 5 open the matching section and finish; 1 restarts the top screen with
     * login and account-check extras; other non-zero values just close. While logged out it opens
     * startup without finishing this screen.
     */
    private void backSelectMenu() {

        if(getParamInt(Param.BACK) == 0)
            return;

        if (!PreferenceUtils.hasLoggedIn()) {
            Intent intent = new Intent(getApplicationContext(), StartupActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            return;
        }

        switch (getParamInt(Param.BACK)) {
            case 7:
                Utils.openCustomMenuActivity(this);
                finish();
                break;
            case 3:
                Utils.openBoardActivity(this);
                finish();
                break;
            case 4:
                Utils.openResearchActivity(this);
                finish();
                break;
            case 5:
                Utils.openSettingActivity(this);
                finish();
                break;
            case 1:
                Intent intent = new Intent(getApplicationContext(), TopActivity.class);
                intent.putExtra("timeout20s", true);
                intent.putExtra("login", true);
                intent.putExtra("account_check", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(intent);
                finish();
                break;
            default:
                finishCustom();
                break;
        }
    }

    /**
     * Item ids come from a counter that follows getMenuTitles' order, which is ascending mMenus
     * key order. Since the keys are 0..n-1, each item id equals its mMenus key.
     */
    private void setMenus() {

        /**SetMenus**/
        Menu menu = mDrawerList.getMenu();
        menu.clear();
        int counter = 0;
        for (String title : getMenuTitles()) {
            menu.add(0, counter, Menu.NONE, title);
            counter++;
        }

        /**BtnClick**/
        findViewById(R.id.btn_previous).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        /** MenuItemClick**/
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        mDrawerList.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                int id = menuItem.getItemId();
                String link = getMenuLink(id);
                if (link != null && !link.equals("")) {
                    Intent intent = new Intent(getApplicationContext(), GenericWebViewActivity.class);
                    intent.putExtra("url", link);
                    startActivity(intent);
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }

                // Returning false leaves the item unselected, so the drawer shows no checked
                // entry. An entry with an empty link keeps the drawer open and does nothing.
                return false;
            }
        });
    }

    /**
     * Titles in ascending key order. If a lookup throws, the later positions stay null.
     */
    private String[] getMenuTitles(){

        String[] mtitles = new String[mMenus.size()];
        try {
            for (int i = 0; i < mMenus.size(); i++) {
                int key = mMenus.keyAt(i);
                mtitles[i] = mMenus.get(key).get("title");
            }
        }
        catch(Exception ex){
        }

        return mtitles;
    }

    /**
     * A missing index makes mMenus.get return null; the exception is swallowed and "" is returned,
     * which the item listener ignores.
     */
    private String getMenuLink(int index){
        String link = "";
        try
        {
            link = mMenus.get(index).get("link");
        }
        catch(Exception ex){
        }
        return link;
    }

    /**
     * Each slot button opens the new-image menu while its status is 0, and the edit menu with
     * delete once it has been uploaded.
     */
    private void setUploadingView() {

        View btn1 = findViewById(R.id.btn_upload_image1);
        View btn2 = findViewById(R.id.btn_upload_image2);
        View btn3 = findViewById(R.id.btn_upload_image3);
        View btn4 = findViewById(R.id.btn_upload_image4);

        mIvUploadImage1 = (ImageView) findViewById(R.id.iv_upload_image1);
        mIvUploadImage2 = (ImageView) findViewById(R.id.iv_upload_image2);
        mIvUploadImage3 = (ImageView) findViewById(R.id.iv_upload_image3);
        mIvUploadImage4 = (ImageView) findViewById(R.id.iv_upload_image4);

        btn1.setOnClickListener(v -> {
            if (mImageStatus1 == 0) {
                selectNewImage(1);
            } else {
                selectEditImage(1);
            }
        });

        btn2.setOnClickListener(v -> {
            if (mImageStatus2 == 0) {
                selectNewImage(2);
            } else {
                selectEditImage(2);
            }
        });

        btn3.setOnClickListener(v -> {
            if (mImageStatus3 == 0) {
                selectNewImage(3);
            } else {
                selectEditImage(3);
            }
        });

        btn4.setOnClickListener(v -> {
            if (mImageStatus4 == 0) {
                selectNewImage(4);
            } else {
                selectEditImage(4);
            }
        });

        // num shows the first num slots and makes the rest INVISIBLE, which keeps their space.
        // num=2 shows slots 1 and 2; num 0 or non-numeric hides all four; num above 4 shows all
        // four. Without num the layout's defaults stay.
        if (mParams.containsKey(Param.NUM)) {
            Pair<View, ImageView>[] imagePair = new Pair[]{
                    new Pair<>(btn1, mIvUploadImage1),
                    new Pair<>(btn2, mIvUploadImage2),
                    new Pair<>(btn3, mIvUploadImage3),
                    new Pair<>(btn4, mIvUploadImage4)};
            int paramInt = getParamInt(Param.NUM);
            for (int i = 0; i < 4; i++) {
                imagePair[i].first.setVisibility((i < paramInt) ? View.VISIBLE : View.INVISIBLE);
                imagePair[i].second.setVisibility((i < paramInt) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }


    /**
     * Dialog positions map as 0 camera, 1 gallery, 2 cancel. The slot is stored first, because the
     * results return through onActivityResult without it.
     */
    private void selectNewImage(int btnId) {

        mSelectImageId = btnId;

        final String[] items = new String[]{"カメラで撮影", "アルバムから選択", "キャンセル"};
        new AlertDialog.Builder(this)
                .setTitle("処理を選択してください")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                getFromCamera(btnId);
                                break;
                            case 1:
                                getFromGallery(btnId);
                                break;
                            case 2:
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Same as selectNewImage with delete at position 2 and cancel moved to 3.
     */
    private void selectEditImage(final int btnId) {

        mSelectImageId = btnId;

        final String[] items = new String[]{"カメラで撮影", "アルバムから選択", "削除", "キャンセル"};
        new AlertDialog.Builder(this)
                .setTitle("処理を選択してください")
                .setItems(items, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            getFromCamera(btnId);
                            break;
                        case 1:
                            getFromGallery(btnId);
                            break;
                        case 2:
                            sendDeleteImage(btnId);
                            break;
                        case 3:
                            break;
                    }
                })
                .show();
    }

    /**
     * The slot comes from mSelectImageId, set by the dialog; btnId is not passed along.
     */
    private void getFromGallery(int btnId) {

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, R.string.input_gallery_result_code);
        } catch (ActivityNotFoundException e) {
            Utils.showToast("対応アプリがありません。", this);
        }
    }

    /**
     * For a slot that already holds an uploaded image, its current bitmap goes into the
     * application's bitmap holder; the cast assumes the view holds a BitmapDrawable, which
     * sendImage provides.
     */
    private void getFromCamera(int btnId) {
        mCameraIntent = new Intent(this, CameraActivity.class);
        mCameraIntent.putExtra("id", btnId);

        ObdetoApplication app = (ObdetoApplication) getApplication();
        switch (btnId) {
            case 1:
                if (mImageStatus1 == 1) {
                    app.setBitmap(((BitmapDrawable) mIvUploadImage1.getDrawable()).getBitmap());
                }
                break;
            case 2:
                if (mImageStatus2 == 1) {
                    app.setBitmap(((BitmapDrawable) mIvUploadImage2.getDrawable()).getBitmap());
                }
                break;
            case 3:
                if (mImageStatus3 == 1) {
                    app.setBitmap(((BitmapDrawable) mIvUploadImage3.getDrawable()).getBitmap());
                }
                break;
            case 4:
                if (mImageStatus4 == 1) {
                    app.setBitmap(((BitmapDrawable) mIvUploadImage4.getDrawable()).getBitmap());
                }
                break;
        }

        if (mParams.containsKey(Param.TRIMMING) && getParamInt(Param.TRIMMING) == 1) {
            mCameraIntent.putExtra("trimming", true);
        }
        // The intent is kept in mCameraIntent, so after the permission request the camera starts
        // from onRequestPermissionsResult or onActivityResult code 0.
        if (getDisablePermissionText().isEmpty()){
            startActivityForResult(mCameraIntent, R.string.input_camera_result_code);
        } else {
            ActivityCompat.requestPermissions(this, new String[] {CAMERA, WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_CAMERA_PERMISSION);
        }
    }

    /**
     * The loading dialog shows at once. The background task decodes a 320x320 preview and posts it
     * to the main-thread handler, because views may only change there. It then decodes the
     * full-size image, saves it to a cache file named by slot and uploads it with status 1;
     * mImageUploadHandler receives the reply.
     */
    public void sendImage(final int btnId, final Uri uri) {

        mLoadingDialog.show();

        ThreadPool.run(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapUtils.createBitmapFromUri(getApplicationContext(), uri, 320, 320);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (btnId) {
                            case 1:
                                mIvUploadImage1.setImageBitmap(bitmap);
                                break;
                            case 2:
                                mIvUploadImage2.setImageBitmap(bitmap);
                                break;
                            case 3:
                                mIvUploadImage3.setImageBitmap(bitmap);
                                break;
                            case 4:
                                mIvUploadImage4.setImageBitmap(bitmap);
                                break;
                        }
                    }
                });

                Bitmap originSizeBitmap = BitmapUtils.createBitmapFromUri(getApplicationContext(), uri);
                String dstPath = BitmapUtils.saveBitmapToTmp(originSizeBitmap, getCacheDir(), btnId);

                HashMap<String, String> getParams = new HashMap<>();
                getParams.put("url", "https://upload.service.example/setUploadImage.php");
                getParams.put("keyid", Utils.KEY_ID);
                getParams.put("hostid", PreferenceUtils.getHostId());
                getParams.put("Duniqid", getParamString(Param.UNIQUE_ID));
                getParams.put("kind", getParamString(Param.KIND));
                getParams.put("status", String.valueOf(1));
                getParams.put("num", String.valueOf(btnId));
                getParams.put("data", dstPath);

                Utils.LoadJSONSendFile(GenericWebViewActivity.this, mImageUploadHandler, null, getParams, Utils.JsonType.UPLOAD_IMAGE);
            }
        });
    }

    /**
     * The bitmap is already decoded, so it is shown at once on the calling thread; only writing
     * the temp file and the upload run in the background.
     */
    public void sendImage(final int btnId, final Bitmap bitmap) {

        mLoadingDialog.show();

        switch (btnId) {
            case 1:
                mIvUploadImage1.setImageBitmap(bitmap);
                break;
            case 2:
                mIvUploadImage2.setImageBitmap(bitmap);
                break;
            case 3:
                mIvUploadImage3.setImageBitmap(bitmap);
                break;
            case 4:
                mIvUploadImage4.setImageBitmap(bitmap);
                break;
        }

        ThreadPool.run(new Runnable() {
            @Override
            public void run() {

                String dstPath = BitmapUtils.saveBitmapToTmp(bitmap, getCacheDir(), btnId);

                HashMap<String, String> getParams = new HashMap<>();
                getParams.put("url", "https://upload.service.example/setUploadImage.php");
                getParams.put("keyid", Utils.KEY_ID);
                getParams.put("hostid", PreferenceUtils.getHostId());
                getParams.put("Duniqid", getParamString(Param.UNIQUE_ID));
                getParams.put("kind", getParamString(Param.KIND));
                getParams.put("status", String.valueOf(1));
                getParams.put("num", String.valueOf(btnId));
                getParams.put("data", dstPath);

                Utils.LoadJSONSendFile(GenericWebViewActivity.this, mImageUploadHandler, null, getParams, Utils.JsonType.UPLOAD_IMAGE);
            }
        });
    }

    /**
     * Status 2 asks the server to delete the slot's image; no file is sent. mSelectImageId is set
     * again so mImageDeleteHandler resets the right slot.
     */
    private void sendDeleteImage(int btnId) {

        mLoadingDialog.show();

        HashMap<String, String> getParams = new HashMap<>();
        getParams.put("url", "https://upload.service.example/setUploadImage.php");
        getParams.put("keyid", Utils.KEY_ID);
        getParams.put("hostid", PreferenceUtils.getHostId());
        getParams.put("Duniqid", getParamString(Param.UNIQUE_ID));
        getParams.put("kind", getParamString(Param.KIND));
        getParams.put("status", String.valueOf(2));
        getParams.put("num", String.valueOf(btnId));

        mSelectImageId = btnId;
        Utils.LoadJSON(GenericWebViewActivity.this, mImageDeleteHandler, null, getParams, Utils.JsonType.UPLOAD_IMAGE);
    }

    /**
     * The dialog closes first on every path. A local_error marker or an "error" object shows the
     * offline dialog. Success marks the slot in mSelectImageId as uploaded, so its next tap offers
     * edit and delete.
     */
    public final Handler mImageUploadHandler = new Handler() {

        public synchronized void handleMessage(android.os.Message message) {

            try {
                mLoadingDialog.dismiss();

                String jsonString = message.obj.toString();
                L.d(TAG, "jsonString::" + jsonString);
                if (jsonString.contains("{\"local_error\": \"local_error\"}")) {
                    showErrorDialog();
                    return;
                }

                JSONObject rootObject = new JSONObject(jsonString);

                if (rootObject.has("error")) {
                    JSONObject error = new JSONObject(rootObject.getString("error"));

                    if (error.has("code")) {
                        String code = error.getString("code");
                        L.d(TAG, "ERROR CODE::" + code);
                    }

                    showErrorDialog();
                    return;
                }


                switch (mSelectImageId) {
                    case 1:
                        mImageStatus1 = 1;
                        break;
                    case 2:
                        mImageStatus2 = 1;
                        break;
                    case 3:
                        mImageStatus3 = 1;
                        break;
                    case 4:
                        mImageStatus4 = 1;
                        break;
                }
                // Reset so a late reply cannot update a slot that was not just chosen.
                mSelectImageId = 0;

            } catch (Exception ex) {
                ex.printStackTrace();
                showErrorDialog();
            }
        }
    };


    /**
     * Same checks as the upload handler; success empties the slot and restores its placeholder
     * image, with slot 1 using its own placeholder.
     */
    public final Handler mImageDeleteHandler = new Handler() {

        public synchronized void handleMessage(android.os.Message message) {

            try {
                mLoadingDialog.dismiss();
                String jsonString = message.obj.toString();
                L.d(TAG, "jsonString::" + jsonString);
                if (jsonString.contains("{\"local_error\": \"local_error\"}")) {
                    showErrorDialog();
                    return;
                }

                JSONObject rootObject = new JSONObject(jsonString);

                if (rootObject.has("error")) {
                    JSONObject error = new JSONObject(rootObject.getString("error"));
                    if (error.has("code")) {
                        String code = error.getString("code");
                        L.d(TAG, "ERROR CODE::" + code);
                    }
                    showErrorDialog();
                    return;
                }

                switch (mSelectImageId) {
                    case 1:
                        mImageStatus1 = 0;
                        mIvUploadImage1.setImageResource(R.drawable.photo_up_back1);
                        break;
                    case 2:
                        mImageStatus2 = 0;
                        mIvUploadImage2.setImageResource(R.drawable.photo_up_back2);
                        break;
                    case 3:
                        mImageStatus3 = 0;
                        mIvUploadImage3.setImageResource(R.drawable.photo_up_back2);
                        break;
                    case 4:
                        mImageStatus4 = 0;
                        mIvUploadImage4.setImageResource(R.drawable.photo_up_back2);
                        break;
                }
                mSelectImageId = 0;

            } catch (Exception ex) {
                ex.printStackTrace();
                showErrorDialog();
            }
        }
    };

    /**
     * The search link button is always hidden on the top screen.
     */
    private void setSearchLinkButton() {
        findViewById(R.id.btn_search_link).setVisibility(View.GONE);
    }

    /**
     * Only for ser=10: the title moves next to the left edge, with a 10 dp margin without a menu
     * or 50 dp with one to clear the menu button, and is no longer centred. The cast assumes the
     * title sits in a RelativeLayout.
     */
    private void setHeaderTitle() {
        if (getParamInt(Param.SER) != 10) {
            return;
        }
        // ダイナミックヘッダーに対応
        // 戻るボタン右側にタイトル位置変更します。（戻るボタン無いときは左寄せ）
        TextView titleTextView = (TextView) findViewById(R.id.tv_activityTitle);
        if (titleTextView != null) {
            ViewGroup.LayoutParams lp = titleTextView.getLayoutParams();

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
            int menu = (getParamInt(Param.MENU) == 0) ? 10 : 50;
            params.setMargins((int) Utils.DPtoPX(menu, this), params.topMargin, params.rightMargin, params.bottomMargin);

            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) lp;
            rParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            rParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            rParams.addRule(RelativeLayout.ALIGN_LEFT, 1);
            titleTextView.setLayoutParams(lp);

            titleTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        }
    }

    /**
     * The button needs a non-empty c; a tap opens c decoded from Base64, or c as it is if decoding
     * fails. The badge count depends on ser: 30 uses the saved "opg_n", 10 and 40 hide the button,
     * and others use n. With ser=30 and a saved "4", the badge shows 4.
     */
    private void setNoticeButton() {
        findViewById(R.id.txt_notice_count).setVisibility(View.GONE);
        if (!mParams.containsKey(Param.COMMENT) || getParamString(Param.COMMENT).isEmpty()) {
            findViewById(R.id.btn_notice).setVisibility(View.GONE);
            findViewById(R.id.txt_notice_count).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.btn_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), GenericWebViewActivity.class);
                String url = getParamString(Param.COMMENT);
                try {
                    url = new String(Base64.decode(url.getBytes(), Base64.DEFAULT));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        // set notice
        TextView txt = (TextView) findViewById(R.id.txt_notice_count);
        if (txt == null)
            return;

        int notice = 0;

        if (getParamInt(Param.SER) == 30) {
            try {
                String np = Utils.getConfig("opg_n", getApplicationContext());
                int n = Integer.parseInt(np);
                notice = n;
            } catch (Exception ex) {
            }
        } else if (getParamInt(Param.SER) == 10 ||
                getParamInt(Param.SER) == 40) {
            findViewById(R.id.btn_notice).setVisibility(View.GONE);
            return;
        } else {
            if (mParams.containsKey(Param.NEW))
                notice = getParamInt(Param.NEW);

            else
                notice = 0;

        }

        if (notice > 0) {
            txt.setVisibility(View.VISIBLE);
            txt.setText(String.valueOf(notice));
        } else {
            txt.setVisibility(View.GONE);
        }
    }

    /**
     * The message button is always hidden; reload() calls this again after counting a new post.
     */
    private void setMessageButton() {
        findViewById(R.id.btn_message_parent).setVisibility(View.GONE);
    }

    /**
     * ser=20 hides the close button on the top screen.
     */
    private void setOtherSetting() {

        try {
            if (getParamInt(Param.SER) != 20) {
                return;
            }

            findViewById(R.id.btn_close).setVisibility(View.GONE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Here c means "count:url", where url is the Base64 href of a webbrowser screen. "3:abc" shows
     * a badge of 3. A missing c ("0"), "3:" (split drops the trailing empty part) or a url
     * containing ':' does not give exactly two parts, which hides the button.
     */
    private void setCommentButton() {

        try {
            String comment = getParamString(Param.COMMENT);
            String[] splits = comment.split(":");
            if (splits.length != 2) {
                findViewById(R.id.btn_comment).setVisibility(View.GONE);
                return;
            }
            // set notice number
            int notice = 0;
            try {
                notice = Integer.parseInt(splits[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String url = splits[1];

            findViewById(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent_comment = new Intent(getApplicationContext(), GenericWebViewActivity.class);
                    intent_comment.putExtra("url", String.format("obdeto://webbrowser?Href=%s", url));
                    startActivity(intent_comment);
                }
            });

            TextView txt = (TextView) findViewById(R.id.txt_comment_count);
            if (notice > 0) {
                txt.setVisibility(View.VISIBLE);
                txt.setText(String.valueOf(notice));
            } else {
                txt.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * ds=1 only disables the pull gesture; the reload button still works.
     */
    private void setFuncSwipeReload() {
        if (getParamInt(Param.SWIPE) == 1) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * ser=30 hides the close button on the top screen.
     */
    private void setCustomMenuSetting() {

        try {
            if (getParamInt(Param.SER) != 30) {
                return;
            }

            findViewById(R.id.btn_close).setVisibility(View.GONE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The link button appears only when linkurl is present and the layout has one. A tap decodes
     * linkurl from Base64, or keeps it raw if decoding fails. A footer URL clicks the matching tab
     * in this screen; anything else opens a new screen.
     */
    private void setLink() {

        try {
            final String url = getParamString(Param.LINK_URL, "");
            String name = getParamString(Param.LINK_NAME, "");

            View btnLink = findViewById(R.id.link_layout);
            TextView txtLink = (TextView) findViewById(R.id.txt_link);
            if (("").equals(url) || btnLink == null) {
                return;
            }

            if (txtLink != null) {
                txtLink.setText(name);
            }

            btnLink.setVisibility(View.VISIBLE);
            btnLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), GenericWebViewActivity.class);
                    String _url = url;
                    try {
                        _url = new String(Base64.decode(_url, Base64.DEFAULT));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // フッター
                    try {
                        Uri wtUri = Uri.parse(_url);
                        String scheme = wtUri.getScheme();
                        String host = wtUri.getHost();

                        // A URL without a scheme makes scheme null; the exception is caught and
                        // the raw URL opens in a new screen.
                        if (scheme.equalsIgnoreCase("obdeto") && host.equalsIgnoreCase("footer")) {

                            int fm = 0;
                            try {
                                fm = Integer.parseInt(wtUri.getQueryParameter("fm"));
                            } catch (Exception e) {
                            }

                            switch (fm) {
                                case 1:
                                    findViewById(R.id.footer_top_button).performClick();
                                    break;
                                case 7:
                                    findViewById(R.id.footer_sns_button).performClick();
                                    break;
                                case 3:
                                    findViewById(R.id.footer_board_button).performClick();
                                    break;
                                case 4:
                                    findViewById(R.id.footer_research_button).performClick();
                                    break;
                                case 5:
                                    findViewById(R.id.footer_setting_button).performClick();
                                    break;
                            }
                            return;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    intent.putExtra("url", _url);
                    startActivity(intent);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads a banner for the slot into the ad container and shows it only after it loads. The
     * container width is measured once and reused.
     */
    private void createAdFive(String slotId) {
        Log.d("GenericWebView", "slotId="+slotId);
        final LinearLayout layout = (LinearLayout) findViewById(R.id.ad_five_view_etc);
        if (layout == null) {
            return;
        }

        if (mAdCustomLayoutWidth == -1) {
            mAdCustomLayoutWidth = layout.getWidth() - layout.getPaddingLeft() - layout.getPaddingRight();
        }

        // Earlier ad views are removed so only one banner stays in the container.
        layout.removeAllViews();
        fiveAdSlotId = slotId;
        // Context, FIVE_AD_APP_IDを指定し、AdLoaderのインスタンスを生成します。
        FiveAdConfig fiveAdConfig = new FiveAdConfig(FIVE_AD_APP_ID);
        fiveAdConfig.isTest = false;

        AdLoader adLoader = AdLoader.forConfig(this, fiveAdConfig);
        if (adLoader == null) {
            return;
        }

        // Pending retries for an earlier slot are cancelled, so only the latest slot keeps
        // retrying.
        if (mAdHandler != null)
            mAdHandler.removeCallbacksAndMessages(null);

        layout.setVisibility( View.GONE );
        adLoader.loadBannerAd(new AdSlotConfig(slotId), mAdCustomLayoutWidth, new AdLoader.LoadBannerAdCallback() {
            // Held weakly, so a late SDK callback does not keep a destroyed activity in memory and
            // skips its work when the activity is gone.
            private final WeakReference<GenericWebViewActivity> activity = new WeakReference<>(GenericWebViewActivity.this);

            @Override
            public void onLoad(FiveAdCustomLayout customLayout) {
                if (activity.get() != null) {
                    LinearLayout admobLayout = (LinearLayout) activity.get().findViewById(R.id.ad_five_view_etc);
                    if (admobLayout != null) {
                        admobLayout.addView(customLayout);
                        admobLayout.setVisibility(View.VISIBLE);
                    }

                    View imageviewAd = activity.get().findViewById(R.id.imageview_ad);
                    if (imageviewAd != null) {
                        imageviewAd.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Only NO_AD triggers a retry: the ad area is hidden and the same slot loads again
            // after 1000 ms, repeating until an ad arrives or another error occurs. Other errors
            // leave the container hidden.
            @Override
            public void onError(FiveAdErrorCode errorCode) {
                // 該当広告なし / 広告未設定
                if (errorCode == FiveAdErrorCode.NO_AD
                        && activity.get() != null && activity.get().mAdHandler != null) {
                    // 広告枠は非表示に
                    View imageviewAd = activity.get().findViewById(R.id.imageview_ad);
                    if (imageviewAd != null) {
                        imageviewAd.setVisibility(View.GONE);
                    }
                    // １秒後にリトライする
                    activity.get().mAdHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.get() != null && !Utils.isNullOrEmpty(slotId))
                                ((GenericWebViewActivity) activity.get()).createAdFive(slotId);
                        }
                    }, 1000);
                }
            }
        });
    }

    // 広告枠を非表示にする
    private void goneAdFiveView(){
        // Hides both the banner container and the ad image view, but leaves any loaded banner
        // views inside the container.
        LinearLayout admobLayout = (LinearLayout) findViewById(R.id.ad_five_view_etc);
        if (admobLayout != null)
            admobLayout.setVisibility(View.GONE);

        if (mImageViewAd != null)
            mImageViewAd.setVisibility(View.GONE);
    }

    /**
     * Sub-screen codes: "8" on the top screen increments Utils.BBS_COUNT, where a non-number
     * counts as 0 and becomes "1"; "1" flags TopActivity to reload. Null and other codes do
     * nothing.
     */
    @Override
    public void reload(String sub){

        L.d(TAG, "reload:" + sub);
        if (sub == null)
            return;

        if (sub.equals("8")) {
            // WEBTOP書き込み
            if (viewMode.equals(ViewMode.WEB_TOP)) {
                int n = 0;
                try{
                    n = Integer.parseInt(Utils.BBS_COUNT);
                }
                catch(Exception ex){

                }
                Utils.BBS_COUNT = String.valueOf(n + 1);

                setMessageButton();
            }
        }
        else if (sub.equals("1")) {

            // CIRCLE->HOME(再読み込み)
            TopActivity.doReload = true;
        }
    }
}
