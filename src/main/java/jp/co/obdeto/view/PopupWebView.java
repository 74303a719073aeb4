package jp.co.obdeto.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.obdeto.module.PopupCustomWebClient;
import jp.co.obdeto.utils.Utils;

public class PopupWebView extends MCBaseWebView{
    /**
     * Stays null until setCustomWebClient is called, so every use checks for null first.
     */
    private PopupCustomWebClient mClient = null;

    @SuppressWarnings("unused")
    public PopupWebView(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public PopupWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public PopupWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadUrl(String url) {
        // Script calls and error-page loads are not page navigations, so they do not start the
        // client's loading state.
        if ((!url.startsWith("javascript:")) && (!url.endsWith("error.html"))) {
            if (this.mClient != null) {
                this.mClient.startLoading(this);
            }
        }

        if (Utils.isObdetoUrl(url)) {
            // The cast requires the view's context to be an Activity.
            getSettings().setUserAgentString(Utils.getUserAgentForWebView((Activity) getContext()));
        } else {
            // A throwaway WebView supplies the platform default user agent, which undoes a custom
            // agent left over from an earlier Obdeto load.
            getSettings().setUserAgentString(new WebView(getContext()).getSettings().getUserAgentString());
        }
        // Set again on every load, so no page in this view is served from the cache.
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (isMarketUrl(url)) {
            super.loadUrl(replaceMarketUrl(url));
        } else {
            super.loadUrl(url);
        }
    }

    /**
     * Same steps as the single-argument loadUrl, except that the client's timer is paused before
     * startLoading restarts it.
     */
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if ((!url.startsWith("javascript:")) && (!url.endsWith("error.html"))) {
            if (this.mClient != null) {
                this.mClient.pauseTimer();
                this.mClient.startLoading(this);
            }
        }

        if (Utils.isObdetoUrl(url)) {
            getSettings().setUserAgentString(Utils.getUserAgentForWebView((Activity) getContext()));
        } else {
            getSettings().setUserAgentString(new WebView(getContext()).getSettings().getUserAgentString());
        }
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (isMarketUrl(url)) {
            super.loadUrl(replaceMarketUrl(url), additionalHttpHeaders);
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    private static boolean isMarketUrl(String url) {
        if (url == null) {
            return false;
        }
        return url.matches(".*market://.*");
    }

    private static String replaceMarketUrl(String url) {
        Pattern p = Pattern.compile("market://");
        Matcher m = p.matcher(url);
        return m.replaceFirst("https://play.google.com/store/apps/");
    }

    @Override
    public void pauseTimers() {
        super.pauseTimers();
        // On API levels below 26, only the WebView's own timers are paused, not the client's
        // timer.
        if (Build.VERSION.SDK_INT >= 26 && this.mClient != null) {
            this.mClient.pauseTimer();
        }
    }

    public void setCustomWebClient(final PopupCustomWebClient client) {
        mClient = client;
        setWebViewClient(client);
        setWebChromeClient(new WebChromeClient() {
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location only to origins passing isObdetoUrl. retain is false, so the
                // answer is not remembered and the prompt can recur.
                callback.invoke(origin, Utils.isObdetoUrl(origin), false);
            }

            public void onProgressChanged(WebView view, int newProgress) {
                // Progress of 100 means the page has finished, so the client's timer is paused.
                if (newProgress >= 100 && PopupWebView.this.mClient != null) {
                    PopupWebView.this.mClient.pauseTimer();
                }
            }
        });
    }
}
