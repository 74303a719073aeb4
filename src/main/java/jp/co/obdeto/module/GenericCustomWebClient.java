/*
 * Adds a load timeout to a WebView client. startLoading shows the view's loading indicator and
 * posts one delayed Runnable on the handler. onPageFinished cancels it through pauseTimer, unless
 * the page that finished is the error page. If the Runnable runs while isTimeout is still true, it
 * stops the load, hides the indicator and loads the bundled error.html asset. Form resubmission
 * prompts are always answered by resending.
 */
package jp.co.obdeto.module;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.obdeto.utils.Utils;
import jp.co.obdeto.view.GenericCustomWebView;

public class GenericCustomWebClient extends WebViewClient {

    private static final String TAG = "GenericCustomWebClient";

    /**
     * Bound to the looper of the thread that constructs this client, so the timeout Runnable runs
     * on that thread.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());

    private boolean isTimeout = false;

    private Runnable mRunnable = null;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d(TAG, "onPageStarted:" + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d(TAG, "onPageFinished:" + url);
        // When the error page itself finishes, the timer state is left alone; any other finished
        // page clears the flag and drops the pending timeout.
        if (!url.endsWith("error.html")) {
            isTimeout = false;
            pauseTimer();
        }
        if (view instanceof GenericCustomWebView) {
            ((GenericCustomWebView) view).hideLoading();
        }
        super.onPageFinished(view, url);
    }

    /**
     * 直に開いたページで戻る・進むを行って、2回目も再表示させる
     */
    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        Log.d(TAG, "onFormResubmission");
        // Sending the resend message reposts the form without asking the user, so back and forward
        // navigation redisplay the page.
        resend.sendToTarget();
    }

    public synchronized void startLoading(final GenericCustomWebView view) {
        isTimeout = true;
        // Only one timeout is pending at a time, so a repeated call only sets the flag again and
        // does not restart the delay.
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public synchronized void run() {
                    if (isTimeout) {
                        Log.d(TAG, "TimeOut");
                        view.stopLoading();
                        view.hideLoading();
                        view.loadUrl("file:///android_asset/error.html");
                    }
                }
            };
            mHandler.postDelayed(mRunnable, Utils.WEBVIEW_TIMEOUT);
        }
        view.showLoading();
    }

    /**
     * Clears the flag first, so a Runnable that is already about to run does nothing, and then
     * removes it from the handler queue.
     */
    public synchronized void pauseTimer() {
        isTimeout = false;
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }

}
