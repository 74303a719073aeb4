package jp.co.obdeto.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Map;
import java.util.regex.Pattern;

import jp.co.obdeto.module.GenericCustomWebClient;
import jp.co.obdeto.utils.Utils;

public class GenericCustomWebView extends MCBaseWebView {
    private GenericCustomWebClient mClient = null;

    public GenericCustomWebView(Context context) {
        super(context);
    }

    public GenericCustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenericCustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void loadUrl(String url) {
        // A javascript: URL runs script in the current page, so it skips the indicator and the
        // client start. The user agent and cache mode are still reset below.
        if (!url.startsWith("javascript:")) {
            if (!url.endsWith("error.html")) {
                showLoading();
                if (mClient != null) {
                    // This overload pauses the client timer before startLoading; the overload with
                    // headers only calls startLoading.
                    mClient.pauseTimer();
                    mClient.startLoading(this);
                }
            }
        }
        WebSettings settings = getSettings();
        if (Utils.isObdetoUrl(url)) {
            settings.setUserAgentString(Utils.getUserAgentForWebView((Activity)getContext()));
        } else {
            // Takes the default agent from a fresh WebView, because this view's settings may still
            // hold the custom agent from an earlier load.
            settings.setUserAgentString(new WebView(getContext()).getSettings().getUserAgentString());
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (isMarketUrl(url)) {
            super.loadUrl(replaceMarketUrl(url));
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (!url.startsWith("javascript:")) {
            if (!url.endsWith("error.html")) {
                showLoading();
                if (mClient != null) {
                    mClient.startLoading(this);
                }
            }
        }
        WebSettings settings = getSettings();
        if (Utils.isObdetoUrl(url)) {
            settings.setUserAgentString(Utils.getUserAgentForWebView((Activity)getContext()));
        } else {
            settings.setUserAgentString(new WebView(getContext()).getSettings().getUserAgentString());
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (isMarketUrl(url)) {
            super.loadUrl(replaceMarketUrl(url), additionalHttpHeaders);
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void pauseTimers() {
        super.pauseTimers();
        // Besides the global WebView timers, the client's timer is paused, but only on API 26 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mClient != null) {
                mClient.pauseTimer();
            }
        }
    }

    /**
     * Hides the indicator on every Android release but pauses the client timer only on API 26 and
     * later.
     */
    public void clearTimer() {
        hideLoading();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mClient != null) {
                mClient.pauseTimer();
            }
        }
    }

    public void setCustomWebClient(GenericCustomWebClient client) {
        mClient = client;
        setWebViewClient(mClient);
    }

    private static boolean isMarketUrl(String url) {
        if(url == null)
            return false;
        return url.matches(".*market://.*");
    }

    private static String replaceMarketUrl(String url) {
        return Pattern.compile("market://").matcher(url).replaceFirst("https://play.google.com/store/apps/");
    }
}
