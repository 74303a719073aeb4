/*
 * Routes link taps inside the half-modal WebView. Links the shared filter handles, or any link
 * once the held activity is gone, are consumed. The modal top page loads in place, and footer
 * links click the matching footer tab of the activity. obdeto scheme links with certain hosts, and
 * the app's own URLs, open GenericWebViewActivity, and all other URLs go to an external browser.
 * It also applies the same load timeout pattern as the other clients, with a timeout taken from
 * TOP_HALF_MODAL, and shows or hides the view's loading indicator.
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
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

import jp.co.obdeto.GenericWebViewActivity;
import jp.co.obdeto.ObdetoApplication;
import jp.co.obdeto.R;
import jp.co.obdeto.TopActivity;
import jp.co.obdeto.entity.TimeOut;
import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.Utils;
import jp.co.obdeto.view.CustomWebView;
import jp.co.obdeto.view.HalfModalWebView;

public class HalfModalWebClient extends WebViewClient {

    /**
     * Held weakly so that the client does not keep a destroyed activity alive. Each callback must
     * handle a null result.
     */
    private final WeakReference<Activity> mActivity;

    private static final String TAG = "HalfModalWebClient";

    private final Handler mHandler = new Handler(Looper.myLooper());

    private boolean isTimeout = false;

    private Runnable mRunnable = null;

    public HalfModalWebClient(Activity activity) {
        this.mActivity = new WeakReference<>(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        final String url = request.getUrl().toString();
        L.d(TAG, "shouldOverrideUrlLoading:" + url);
        final Activity activity = mActivity.get();
        // The shared filter runs first. If it returns true, the link counts as handled and none of
        // the rules below apply.
        if (activity != null && ActivityCommon.filterUrl(activity, url)) {
            return true;
        }
        // Without an activity, no view can be clicked and no intent started, so the tap is
        // consumed without any navigation.
        if (activity == null) {
            return true;
        } else if (url.contains("https://apiv2.app.example/webview2/app_top_modal.php")) { // Load in this view
            view.loadUrl(url);
            return true;
        } else if (url.matches(".*obdeto.*") && url.matches(".*footer.*") && url.matches(".*fm=.*")) {
            // Only the last character selects the tab, so "...fm=3" gives 3, the board tab.
            // "...fm=12" gives 2, and "...fm=x" gives 0 through the catch. Neither matches a
            // branch, so both fall through to the intent handling below.
            String lastChar = url.substring(url.length() - 1);
            int what;
            try {
                what = Integer.parseInt(lastChar);
            } catch (NumberFormatException e) {
                what = 0;
            }

            if (what  == 1) {
                // TOP
                if (activity.findViewById(R.id.footer_top_button) != null) {
                    // The flag is set before the click, so the clicked tab can tell the switch
                    // came from a web link. If the button is absent, nothing is set, yet the link
                    // is still consumed.
                    ObdetoApplication.getInstance().setIsFromWebLink(true);
                    activity.findViewById(R.id.footer_top_button).performClick();
                }
                return true;
            } else if (what  == 7) {
                // SNS
                if (activity.findViewById(R.id.footer_sns_button) != null) {
                    ObdetoApplication.getInstance().setIsFromWebLink(true);
                    activity.findViewById(R.id.footer_sns_button).performClick();
                }
                return true;
            } else if (what  == 3) {
                // 相談な悩み
                if (activity.findViewById(R.id.footer_board_button) != null) {
                    ObdetoApplication.getInstance().setIsFromWebLink(true);
                    activity.findViewById(R.id.footer_board_button).performClick();
                }
                return true;
            } else if (what  == 4) {
                // リサーチ
                if (activity.findViewById(R.id.footer_research_button) != null) {
                    ObdetoApplication.getInstance().setIsFromWebLink(true);
                    activity.findViewById(R.id.footer_research_button).performClick();
                }
                return true;
            } else if (what  == 5) {
                // 設定
                if (activity.findViewById(R.id.footer_setting_button) != null) {
                    ObdetoApplication.getInstance().setIsFromWebLink(true);
                    activity.findViewById(R.id.footer_setting_button).performClick();
                }
                return true;
            }
        }
        Intent intent = new Intent(activity.getApplicationContext(), GenericWebViewActivity.class);
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme != null) {
            // Only these five hosts under the obdeto scheme open GenericWebViewActivity here.
            // Other hosts fall through to the URL check below.
            if (scheme.equalsIgnoreCase("obdeto")) {
                if (host != null) {
                    if (host.equalsIgnoreCase("webtop") ||
                            host.equalsIgnoreCase("webnext") ||
                            host.equalsIgnoreCase("webbrowser") ||
                            host.equalsIgnoreCase("obrowser") ||
                            host.equalsIgnoreCase("uploadimg")) {
                        // When opened from TopActivity, the bottom sheet is marked to be kept, so
                        // it can be restored when the user comes back.
                        if (activity instanceof TopActivity) {
                            PreferenceUtils.putKeepBottomSheet(true);
                        }
                        intent.putExtra("url", url);
                        intent.putExtra("from_web_link", true);
                        activity.startActivity(intent);
                        return true;
                    }
                }
            }
        }
        // App URLs open in the app's own WebView activity without the from_web_link extra. Every
        // other URL goes to an external handler.
        if (Utils.isObdetoUrl(url)) {
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } else {
                // The BROWSABLE and DEFAULT categories limit the match to activities that accept
                // links from a browser.
                Intent intentWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intentWeb.addCategory(Intent.CATEGORY_DEFAULT);
                intentWeb.addCategory(Intent.CATEGORY_BROWSABLE);
                try {
                    activity.startActivity(intentWeb);
                } catch (ActivityNotFoundException e) {
                    L.d(TAG, "No activity for:" + url);
                }
        }
        // Every path returns true, so this WebView never navigates by itself. The only in-place
        // load is the explicit loadUrl above.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        L.d(TAG, "onPageFinished:" + url);
        // A finished error page does not cancel anything. Any other page clears the timeout.
        if (!url.endsWith("error.html")) {
            isTimeout = false;
            pauseTimer();
        }
        if (view instanceof CustomWebView) {
            ((CustomWebView) view).hideLoading();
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
     * The timer is armed once per pending load, and the indicator is shown on every call.
     */
    public synchronized void startLoading(final HalfModalWebView view) {
        isTimeout = true;
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public synchronized void run() {
                    if (isTimeout) {
                        view.stopLoading();
                        view.hideLoading();
                        view.loadUrl("file:///android_asset/error.html");
                    }
                }
            };
            // The delay comes from the TOP_HALF_MODAL timeout entry and not from the shared
            // WebView timeout.
            mHandler.postDelayed(mRunnable, TimeOut.TOP_HALF_MODAL.getTimeoutMilliseconds());
        }
        // Circular progress show.
        view.showLoading();
    }

    public synchronized void pauseTimer() {
        isTimeout = false;
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }

}
