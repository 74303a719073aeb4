/*
 * A WebView base class that sets itself up when it is built and when it is first attached, and
 * that drives an optional loading image. Except in the layout-editor preview, every constructor
 * turns on JavaScript and geolocation. On the first attach to a window the view registers itself
 * once with AdmobManager. The loading ImageView is held only weakly: setLoadingView stores it,
 * showLoading shows it and plays a bundled GIF in it with Glide, and hideLoading sets it GONE. If
 * the image has been garbage-collected, both show and hide do nothing.
 */
package jp.co.obdeto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

import jp.co.obdeto.service.admob.AdmobManager;

public class MCBaseWebView extends WebView {

    /**
     * Set on the first attach, so that detaching and attaching the view again does not register it
     * with AdmobManager a second time.
     */
    private boolean mIsRegisterAdmob = false;
    private WeakReference<ImageView> mLoadingView = null;

    public MCBaseWebView(Context context) {
        super(context);

        // isInEditMode is true in layout-editor previews, so the settings are only applied at
        // runtime.
        if (!isInEditMode()) {
            initWebSetting();
        }
    }

    public MCBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initWebSetting();
        }
    }

    public MCBaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (!isInEditMode()) {
            initWebSetting();
        }
    }

    public MCBaseWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        if (!isInEditMode()) {
            initWebSetting();
        }
    }

    /**
     * WebViewの設定を行う
     */
    private void initWebSetting() {
        WebSettings settings = getSettings();

        // JavaScriptを有効化
        settings.setJavaScriptEnabled(true);

        // 位置情報の取得を許可
        settings.setGeolocationEnabled(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isInEditMode() && !mIsRegisterAdmob) {
            Log.d("Admob Register", getClass().getSimpleName());
            mIsRegisterAdmob = true;
            AdmobManager.register(this);
        }
    }

    public void showLoading() {
        ImageView loadingView = getLoadingView();

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            // If Glide fails, the exception is printed and swallowed, and the image stays VISIBLE
            // without the GIF.
            try {
                Glide.with(getContext()).load("file:///android_asset/Preloader_2.gif").into(loadingView);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideLoading() {
        ImageView loadingView = getLoadingView();

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setLoadingView(ImageView loadingView) {
        mLoadingView = new WeakReference<>(loadingView);
    }

    public ImageView getLoadingView() {
        // Returns null if no loading view was ever set or if the weakly held one has been
        // collected.
        return mLoadingView == null ? null : mLoadingView.get();
    }
}
