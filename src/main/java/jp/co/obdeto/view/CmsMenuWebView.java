/*
 * Shows a page fetched by a POST that carries the host id, with JavaScript and DOM storage on,
 * scrollbars hidden and drag scrolling blocked. Every constructor runs initSetting outside the
 * layout editor. Each load path then chooses a user agent with Utils.isObdetoUrl and switches the
 * cache mode to LOAD_NO_CACHE before loading. loadUrl(String) and loadCmsMenu also make the
 * background transparent once the load has started.
 */
package jp.co.obdeto.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Map;

import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.Utils;

public class CmsMenuWebView extends MCBaseWebView {
    public CmsMenuWebView(Context context) {
        super(context);

        if (!isInEditMode()) {
            initSetting();
        }
    }

    public CmsMenuWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initSetting();
        }
    }

    public CmsMenuWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            initSetting();
        }
    }

    public CmsMenuWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        if (!isInEditMode()) {
            initSetting();
        }
    }

    /**
     * Wide viewport plus overview mode fit the page to the view width. The LOAD_CACHE_ELSE_NETWORK
     * set here lasts only until the first load, because every load method below replaces it with
     * LOAD_NO_CACHE.
     */
    private void initSetting() {
        final WebSettings settings = getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Renders the view through a software layer instead of hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        // Returning true for ACTION_MOVE consumes each move before the WebView handles it, so the
        // page cannot be scrolled by dragging. Down and up events still reach the page, so taps
        // work.
        setOnTouchListener((v, event) -> (event.getAction() == MotionEvent.ACTION_MOVE));
    }

    @Override
    public void loadUrl(String url) {
        WebSettings settings = getSettings();
        // 独自ドメインの場合、DefaultのWebViewの値を設定する
        if (Utils.isObdetoUrl(url)) {
            // The cast requires the view's context to be an Activity; any other context throws
            // ClassCastException here.
            settings.setUserAgentString(Utils.getUserAgentForWebView((Activity)getContext()));
        } else {
            // A throwaway WebView is built to read the default user agent, because this view's own
            // settings may still hold the custom agent set by an earlier load.
            settings.setUserAgentString(new WebView(getContext()).getSettings().getUserAgentString());
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        super.loadUrl(url);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        WebSettings settings = getSettings();
        // 独自ドメインの場合、DefaultのWebViewの値を設定する
        if (Utils.isObdetoUrl(url)) {
            settings.setUserAgentString(Utils.getUserAgentForWebView((Activity)getContext()));
        } else {
            settings.setUserAgentString(new WebView(getContext()).getSettings().getUserAgentString());
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * Sends a POST to a fixed endpoint instead of a GET. The form body is "hostid=" followed by
     * PreferenceUtils.getHostId(). getBytes is called with no charset argument, so the platform
     * default encoding is used.
     */
    public void loadCmsMenu() {
        final String postUrl = "https://api.service.example/webview2/app_top_menu.php";

        WebSettings settings = getSettings();
        // 独自ドメインの場合、DefaultのWebViewの値を設定する
        if (Utils.isObdetoUrl(postUrl)) {
            settings.setUserAgentString(Utils.getUserAgentForWebView((Activity)getContext()));
        } else {
            settings.setUserAgentString(new WebView(getContext()).getSettings().getUserAgentString());
        }
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        postUrl(postUrl, ("hostid=" + PreferenceUtils.getHostId()).getBytes());
        setBackgroundColor(Color.TRANSPARENT);
    }
}
