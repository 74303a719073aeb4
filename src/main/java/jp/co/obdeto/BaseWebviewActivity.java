package jp.co.obdeto;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import jp.co.obdeto.utils.Utils;

/**
 * The base of the screens built on one WebView: the page-load timeout (mTimeoutRunnable, posted
 * on mTimeoutHandler for Utils.TIMEOUT_TIME while a page loads) and the back swipe.
 */
public class BaseWebviewActivity extends BaseActivity {

    protected WebView mWebView;
    protected boolean isGoBack = false;
    protected final Handler mTimeoutHandler = new Handler(Looper.getMainLooper());
    protected final Runnable mTimeoutRunnable = () -> {
        if (mWebView != null) mWebView.stopLoading();
        hideApiLoading();
        Utils.dialogRequestTimeout(this, null, Utils.JsonType.DO_NOTHING);
    };

    @Override
    protected void onDestroy() {
        mTimeoutHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Goes one page back, or leaves the screen from its first page. */
    public void swipeBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            isGoBack = true;
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
