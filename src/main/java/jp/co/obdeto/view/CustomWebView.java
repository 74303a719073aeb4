package jp.co.obdeto.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.regex.Pattern;

import jp.co.obdeto.BaseActivity;
import jp.co.obdeto.module.CustomWebClient;
import jp.co.obdeto.utils.PermissionUtils;
import jp.co.obdeto.utils.Utils;

public class CustomWebView extends MCBaseWebView {
    private CustomWebClient mClient = null;
    /**
     * Held weakly so this view does not keep the activity alive; it is used only to request the
     * location permission.
     */
    private WeakReference<BaseActivity> mActivity = null;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadUrl(String url) {
        showLoading();
        // Unlike the overload that takes headers, this path calls startLoading without first
        // pausing the client timer.
        if (!url.endsWith("error.html") && mClient != null) {
            mClient.startLoading(this);
        }
        WebSettings settings = getSettings();
        if (Utils.isObdetoUrl(url)) {
            settings.setUserAgentString(Utils.getUserAgentForWebView((Activity)getContext()));
        } else {
            // Reads the default agent from a fresh WebView, since this view's own settings may
            // still hold the custom agent.
            settings.setUserAgentString(new WebView(getContext()).getSettings().getUserAgentString());
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        if (isMarketUrl(url)) {
            super.loadUrl(replaceMarketUrl(url));
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        showLoading();
        if (!url.endsWith("error.html")&& mClient != null) {
            mClient.pauseTimer();
            mClient.startLoading(this);
        }
        WebSettings settings = getSettings();
        if (Utils.isObdetoUrl(url)) {
            settings.setUserAgentString(Utils.getUserAgentForWebView((Activity)getContext()));
        } else {
            settings.setUserAgentString(new WebView(getContext()).getSettings().getUserAgentString());
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        if (isMarketUrl(url)) {
            super.loadUrl(replaceMarketUrl(url), additionalHttpHeaders);
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void pauseTimers() {
        super.pauseTimers();
        // WebView.pauseTimers pauses JavaScript and layout timers for all WebViews. The client's
        // own timer is paused as well only on API 26 and later; on older releases it keeps
        // running.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mClient != null) {
                mClient.pauseTimer();
            }
        }
    }

    public void setCustomWebClient(CustomWebClient client, BaseActivity activity) {
        mClient = client;
        mActivity = new WeakReference<>(activity);
        setWebViewClient(mClient);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.d("CustomWebView", "Progress = " + newProgress);
                if (newProgress >= 100) {
                    if (mClient != null) {
                        mClient.pauseTimer();
                    }
                    hideLoading();
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Origins rejected by Utils.isObdetoUrl are refused. The false retain flag means
                // the refusal is not remembered.
                if (!Utils.isObdetoUrl(origin)) {
                    callback.invoke(origin, false, false);
                    return;
                }
                if (PermissionUtils.isGrantedLocationPermission()) {
                    // 既にパーミッションがあるので、許可する
                    callback.invoke(origin, true, false);
                } else {
                    // If the activity reference is unset or has been collected, no request is made
                    // and the callback is never invoked. Otherwise the grant is delivered only
                    // from the callback that runs after the permission is granted.
                    if (mActivity != null && mActivity.get() != null) {
                        PermissionUtils.requestLocationPermission(mActivity.get(), () -> callback.invoke(origin, true, false));
                    }
                }
            }
        });
    }

    private static boolean isMarketUrl(String url) {
        if(url == null)
            return false;
        return url.matches(".*market://.*");
    }

    private static String replaceMarketUrl(String url) {
        return Pattern.compile("market://").matcher(url).replaceFirst("https://play.google.com/store/apps/");
    }

    /**
     * Does nothing until setCustomWebClient has supplied a client.
     */
    public void fitHeight(){
        if(mClient != null){
            mClient.fitHeight();
        }
    }
}
