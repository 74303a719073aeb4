package jp.co.obdeto.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.regex.Pattern;

import jp.co.obdeto.module.HalfModalBottomSheetBehaviour;
import jp.co.obdeto.module.HalfModalWebClient;
import jp.co.obdeto.utils.Utils;

public class HalfModalWebView extends MCBaseWebView {
    // ドラッグ無効と判定する縦方向の移動距離
    private static final float TOUCH_DISABLE_DISTANCE = 4;

    /**
     * Weak, so this view does not keep the behaviour alive; once it is collected, get returns null
     * and touch tracking stops.
     */
    private WeakReference<HalfModalBottomSheetBehaviour> mBottomSheetBehaviour = null;
    private HalfModalWebClient mClient = null;
    /**
     * Set by an upward move while the sheet is in state 4. Cleared by up, cancel, a new down or
     * clearIgnoreTouch.
     */
    private boolean mIsIgnoreTouch = false;
    /**
     * Zero means no gesture start has been recorded; the move check treats zero as unset.
     */
    private float mTouchStartX = 0;
    private float mTouchStartY = 0;

    public HalfModalWebView(Context context) {
        super(context);

        if (!isInEditMode()) {
            initSetting();
        }
    }

    public HalfModalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initSetting();
        }
    }

    public HalfModalWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            initSetting();
        }
    }

    /**
     * The LOAD_CACHE_ELSE_NETWORK set here applies only until the first page load, because both
     * loadUrl overloads switch to LOAD_NO_CACHE.
     */
    private void initSetting() {
        final WebSettings settings = getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    @Override
    public void loadUrl(String url) {
        // Script URLs go straight to the WebView with no indicator, client start, user agent
        // change or cache change. The overload that takes headers has no such early return.
        if (url.startsWith("javascript:")) {
            super.loadUrl(url);
            return;
        }
        showLoading();
        if (!url.endsWith("error.html") && mClient != null) {
            mClient.startLoading(this);
        }
        WebSettings settings = getSettings();
        if (Utils.isObdetoUrl(url)) {
            settings.setUserAgentString(Utils.getUserAgentForWebView((Activity)getContext()));
        } else {
            // A fresh WebView supplies the default agent, since this view's own settings may still
            // carry the custom agent.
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
        showLoading();
        if (!url.endsWith("error.html") && mClient != null) {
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
        if (isMarketUrl(url)) {
            super.loadUrl(replaceMarketUrl(url), additionalHttpHeaders);
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public void pauseTimers() {
        super.pauseTimers();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mClient != null) {
                mClient.pauseTimer();
            }
        }
    }

    /**
     * ボトムシートのドラッグ抑制
     * 縦方向にTOUCH_DISABLE_DISTANCEより大きく変化した場合、以降ドラッグ無効
     *
     * @param ev {@link MotionEvent}
     * @return 親クラスの処理結果
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        HalfModalBottomSheetBehaviour bottomSheetBehaviour = mBottomSheetBehaviour.get();
        // 4: ボトムシートが折りたたまれた状態
        if (bottomSheetBehaviour != null && bottomSheetBehaviour.getState() == 4) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mIsIgnoreTouch = false;
                // Coordinates are stored as absolute values. A touch that starts exactly at x or y
                // zero therefore reads as unset, and the move check never arms for it.
                mTouchStartX = Math.abs(ev.getX());
                mTouchStartY = Math.abs(ev.getY());
            }
            if (ev.getAction() == MotionEvent.ACTION_MOVE && mTouchStartX != 0 && mTouchStartY != 0) {
                float moveY = Math.abs(ev.getY());
                // Positive when the finger has moved up. For example, a start at y 200 and a move
                // to 195 gives 5, which is above 4, so the flag is set; a move to 205 gives -5 and
                // leaves the flag unchanged.
                float diffY = mTouchStartY - moveY;
                if (diffY > TOUCH_DISABLE_DISTANCE) {
                    mIsIgnoreTouch = true;
                }
            }
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                clearIgnoreTouch();
            }
        }
        // The event is always passed on; tracking only records state and never consumes touches.
        return super.dispatchTouchEvent(ev);
    }

    public void setCustomWebClient(HalfModalWebClient client) {
        mClient = client;
        setWebViewClient(mClient);
        setWebChromeClient(new WebChromeClient( ) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress of 100 ends the load begun in loadUrl: the client timer is paused and
                // the indicator hidden.
                if (newProgress >= 100) {
                    if (mClient != null) {
                        mClient.pauseTimer();
                    }
                    hideLoading();
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // 位置情報の要求は独自ドメインの場合のみ許可する
                callback.invoke(origin, Utils.isObdetoUrl(origin), false);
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
     * Resets to the unset state that dispatchTouchEvent checks, so the flag can be set again only
     * after a new ACTION_DOWN.
     */
    public void clearIgnoreTouch() {
        mTouchStartX = 0;
        mTouchStartY = 0;
        mIsIgnoreTouch = false;
    }

    public boolean isIgnoreTouch() {
        return mIsIgnoreTouch;
    }

    public void setBottomSheetBehaviour(HalfModalBottomSheetBehaviour behaviour) {
        mBottomSheetBehaviour = new WeakReference<>(behaviour);
    }
}
