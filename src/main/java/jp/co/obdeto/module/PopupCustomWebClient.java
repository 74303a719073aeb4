package jp.co.obdeto.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

import jp.co.obdeto.GenericWebViewActivity;
import jp.co.obdeto.R;
import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.Utils;
import jp.co.obdeto.view.PopupWebView;

public class PopupCustomWebClient extends WebViewClient {

    private final WeakReference<Activity> mActivity;

    private static final String TAG = "PopupCustomWebClient";

    private final Handler mHandler = new Handler(Looper.myLooper());

    private boolean isTimeout = false;

    private Runnable mRunnable = null;

    public PopupCustomWebClient(Activity activity) {
        this.mActivity = new WeakReference<>(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        String url = request.getUrl().toString();
        L.d(TAG, "shouldOverrideUrlLoading:" + url);
        final Activity activity = mActivity.get();
        // Links claimed by the shared filter stop here, before the activity null check and the
        // routing rules.
        if (activity != null && ActivityCommon.filterUrl(activity, url)) {
            return true;
        }
        if (activity == null) {
            return true;
        } else if (url.matches(".*obdeto.*") && url.matches(".*footer.*") && url.matches(".*fm=.*")) {
            // The last character picks the tab, so "...footer...fm=5" clicks the settings button.
            // A non-digit gives 0, and 0 or an unlisted digit falls through to open the link as a
            // page.
            String lastChar = url.substring(url.length() - 1);
            int what = 0;
            try {
                what = Integer.parseInt(lastChar);
            } catch (NumberFormatException e) {
                what = 0;
            }

            if (what  == 1) {
                // TOP
                if (activity.findViewById(R.id.footer_top_button) != null) {
                    activity.findViewById(R.id.footer_top_button).performClick();
                }
                return true;
            } else if (what  == 7) {
                // SNS
                if (activity.findViewById(R.id.footer_sns_button) != null) {
                    activity.findViewById(R.id.footer_sns_button).performClick();
                }
                return true;
            } else if (what  == 3) {
                // 相談な悩み
                if (activity.findViewById(R.id.footer_board_button) != null) {
                    activity.findViewById(R.id.footer_board_button).performClick();
                }
                return true;
            } else if (what  == 4) {
                // リサーチ
                if (activity.findViewById(R.id.footer_research_button) != null) {
                    activity.findViewById(R.id.footer_research_button).performClick();
                }
                return true;
            } else if (what  == 5) {
                // 設定
                if (activity.findViewById(R.id.footer_setting_button) != null) {
                    activity.findViewById(R.id.footer_setting_button).performClick();
                }
                return true;
            }
        }
        // After this point the activity is known to be non-null, because the null case returned
        // earlier.
        Intent intent = new Intent(activity.getApplicationContext(), GenericWebViewActivity.class);
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme != null) {
            if (scheme.equalsIgnoreCase("obdeto")) {
                if (host != null) {
                    // These five obdeto hosts pass the URL unchanged to GenericWebViewActivity and
                    // return right away.
                    if (host.equalsIgnoreCase("webtop") ||
                            host.equalsIgnoreCase("webnext") ||
                            host.equalsIgnoreCase("webbrowser") ||
                            host.equalsIgnoreCase("obrowser") ||
                            host.equalsIgnoreCase("uploadimg")) {
                        intent.putExtra("url", url);
                        activity.startActivity(intent);
                        return true;
                    }
                }
            }
        }
        if (Utils.isObdetoUrl(url)) {
            intent.putExtra("url", url);
        } else {
            // External URLs are not handed to a browser. Instead they are Base64-encoded into the
            // Href parameter of a webbrowser link, so that GenericWebViewActivity opens them too.
            url = String.format("obdeto://webbrowser?Href=%s&s=1&b=0&pb=0&r=0",
                    Base64.encodeToString(url.getBytes(), Base64.DEFAULT));
            intent.putExtra("url", url);
        }

        // Both branches start the same activity, so a link is never loaded in the popup itself.
        activity.startActivity(intent);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d(TAG, "onPageFinished:" + url);
        // Only a page other than error.html cancels the pending timeout.
        if (!url.endsWith("error.html")) {
            isTimeout = false;
            pauseTimer();
        }
        super.onPageFinished(view, url);
    }

    /**
     * 直に開いたページで戻る・進むを行って、2回目も再表示させる
     */
    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        Log.d(TAG, "onFormResubmission");
        resend.sendToTarget();
    }

    /**
     * It sets the flag and posts the Runnable only if none is pending. A second call during a load
     * keeps the first deadline.
     */
    public synchronized void startLoading(final PopupWebView view) {
        isTimeout = true;
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public synchronized void run() {
                    if (isTimeout) {
                        Log.d(TAG, "TimeOut");
                        // No hideLoading call is made here, because this client never shows a
                        // loading indicator.
                        view.stopLoading();
                        view.loadUrl("file:///android_asset/error.html");
                    }
                }
            };
            mHandler.postDelayed(mRunnable, Utils.WEBVIEW_TIMEOUT);
        }
    }

    /**
     * Clearing the flag makes an already dequeued Runnable do nothing, and removing the callback
     * stops a queued one.
     */
    public synchronized void pauseTimer() {
        isTimeout = false;
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }

}
