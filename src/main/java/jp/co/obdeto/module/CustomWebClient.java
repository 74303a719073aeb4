/*
 * Handles every link tapped in a WebView by sending it to a URL filter, a footer tab, an in-app
 * screen or an external app, so the WebView never follows a tap itself. It also adds a load
 * timeout and an optional fit to the content height. Callers arm the timeout with startLoading,
 * which shows the view's loading indicator and schedules a check. onPageFinished for any page
 * except the error page cancels that check, and a check that fires first stops loading and shows a
 * bundled error page. After fitHeight, every finished page resizes the WebView to its content
 * height.
 */
package jp.co.obdeto.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

import jp.co.obdeto.GenericWebViewActivity;
import jp.co.obdeto.ObdetoApplication;
import jp.co.obdeto.R;
import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.Utils;
import jp.co.obdeto.view.CustomWebView;

/**
 * CustomWebClient
 * <p>
 * リンククリック後の実装はここで行うようにする
 * <p>
 * ・タイムアウトまでにloadされていない場合はエラーページに遷移させるようにする
 */

public class CustomWebClient extends WebViewClient {

    /**
     * Bound to the looper of the thread that constructs the client, so the timeout check runs on
     * that thread.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    private boolean isTimeout = false;
    /**
     * Set when a timeout is posted and cleared only by pauseTimer. While it is non-null,
     * startLoading posts nothing new.
     */
    private Runnable mRunnable = null;
    private boolean mIsFitHeight = false;

    private final WeakReference<Activity> mActivity;
    public CustomWebClient(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();

        L.d("CustomWebClient", "shouldOverrideUrlLoading:" + url);
        Activity activity = mActivity.get();
        if (activity == null) {
            // With the activity collected there is nowhere to route to, so the link is consumed
            // and dropped.
            return true;
        }

        if (ActivityCommon.filterUrl(activity, url)) {
            return true;
        }

        // the last character of a footer link selects the footer tab to open
        if (url.matches(".*obdeto.*") && url.matches(".*footer.*") && url.matches(".*fm=.*")) {
            // A digit other than 1, 3, 4, 5 or 7, or a last character that is not a digit,
            // falls through to the generic routing.
            int code = 0;
            try {
                // Only the last character is parsed. For example, a URL ending in fm=7 gives 7 and
                // clicks the SNS tab, while a trailing letter or sign throws and leaves 0, which
                // the switch ignores.
                code = Integer.parseInt(url.substring(url.length() - 1));
            } catch (NumberFormatException e) {
                code = 0;
            }
            switch (code) {
                case 1:
                    if (activity.findViewById(R.id.footer_top_button) != null) {
                        ObdetoApplication.getInstance().setIsFromWebLink(true);
                        activity.findViewById(R.id.footer_top_button).performClick();
                    }
                    return true;
                case 7:
                    if (activity.findViewById(R.id.footer_sns_button) != null) {
                        ObdetoApplication.getInstance().setIsFromWebLink(true);
                        activity.findViewById(R.id.footer_sns_button).performClick();
                    }
                    return true;
                case 3:
                    if (activity.findViewById(R.id.footer_board_button) != null) {
                        ObdetoApplication.getInstance().setIsFromWebLink(true);
                        activity.findViewById(R.id.footer_board_button).performClick();
                    }
                    return true;
                case 4:
                    if (activity.findViewById(R.id.footer_research_button) != null) {
                        ObdetoApplication.getInstance().setIsFromWebLink(true);
                        activity.findViewById(R.id.footer_research_button).performClick();
                    }
                    return true;
                case 5:
                    if (activity.findViewById(R.id.footer_setting_button) != null) {
                        ObdetoApplication.getInstance().setIsFromWebLink(true);
                        activity.findViewById(R.id.footer_setting_button).performClick();
                    }
                    return true;
                default:
                    break;
            }
        }

        Intent intent = new Intent(activity.getApplicationContext(), GenericWebViewActivity.class);

        Uri u = Uri.parse(url);
        String scheme = u.getScheme();
        String host = u.getHost();

        // Both parts are null-checked because Uri returns a null scheme for relative URIs and a
        // null host for URIs without an authority. Only the five listed hosts under this scheme
        // get the web-link flag.
        if (scheme != null && scheme.equalsIgnoreCase("obdeto") &&
                (host != null && (host.equalsIgnoreCase("webtop") || host.equalsIgnoreCase("webnext") ||
                        host.equalsIgnoreCase("webbrowser") || host.equalsIgnoreCase("obrowser") ||
                        host.equalsIgnoreCase("uploadimg")))) {
            intent.putExtra("url", url);
            intent.putExtra("from_web_link", true);
            activity.startActivity(intent);
            return true;

        } else if (Utils.isObdetoUrl(url)) {
            intent.putExtra("url", url);
            activity.startActivity(intent);
            return true;
        } else {
            // Anything else goes to an external handler for ACTION_VIEW. With no handler
            // installed, the exception is printed and the link still counts as handled.
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent2.addCategory(Intent.CATEGORY_DEFAULT);
            intent2.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                activity.startActivity(intent2);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d("CustomWebClient", "onPageStarted:" + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        L.d("CustomWebClient", "onPageFinished:" + url);
        // A finishing error page leaves the timer state untouched. Any other finished page counts
        // as a successful load and cancels the pending check.
        if (!url.endsWith("error.html")) {
            isTimeout = false;
            pauseTimer();
        }

        if (view instanceof CustomWebView) {
            ((CustomWebView) view).hideLoading();
        }

        super.onPageFinished(view, url);

        // After a 500 ms delay, the page's scrollHeight in CSS pixels is scaled by display
        // density, floored, and padded by 64 px; for example, 800 at density 2.0 gives 1664. A
        // result that is not an integer makes parseInt throw, and the exception is only printed.
        if(mIsFitHeight) {
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    view.evaluateJavascript("document.body.scrollHeight", new ValueCallback<String>() {
                        @Override public void onReceiveValue(String s) {
                            try {
                                view.getLayoutParams().height = (int)Math.floor(Integer.parseInt(s) * view.getContext().getResources().getDisplayMetrics().density) + 64;
                                view.requestLayout();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }, 500);
        }
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        Log.d("CustomWebClient", "onFormResubmission");
        resend.sendToTarget();
    }

    /**
     * Each call sets the flag and shows the loading indicator, but the WEBVIEW_TIMEOUT check is
     * posted only when no runnable is held, so repeated calls keep the first deadline. This method
     * is synchronized with pauseTimer, so the flag and the runnable change together.
     */
    public synchronized void startLoading(final CustomWebView view) {
        isTimeout = true;
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public synchronized void run() {
                    if (isTimeout) {
                        Log.d("CustomWebView", "TimeOut");
                        view.stopLoading();
                        view.hideLoading();
                        // On expiry the current load is abandoned and the bundled error page is
                        // shown. Because that page ends in error.html, its finish does not reset
                        // the timer state.
                        view.loadUrl("file:///android_asset/error.html");
                    }
                }
            };
            mHandler.postDelayed(mRunnable, Utils.WEBVIEW_TIMEOUT);
        }
        view.showLoading();
    }

    /**
     * Clears the flag and removes the pending check; when no runnable is held, only the flag
     * changes.
     */
    public synchronized void pauseTimer() {
        isTimeout = false;
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }

    public void fitHeight() {
        // Takes effect on the next onPageFinished and stays on for every later page, since nothing
        // resets it.
        mIsFitHeight = true;
    }
}
