/*
 * Handles every link tapped inside a WebView and decides where it goes; shouldOverrideUrlLoading
 * returns true on every path, so the WebView never follows a tap by itself. The checks run in a
 * fixed order. First comes the shared URL filter, then one modal page that is reloaded in place,
 * then footer links that click a tab button in the hosting activity. After that, app links open in
 * GenericWebViewActivity, and any other URL is handed to an external app. The activity is held
 * weakly, so a client that outlives its screen drops links.
 */
package jp.co.obdeto.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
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

public class CmsMenuWebClient extends WebViewClient {

    private static final String TAG = "CmsMenuWebClient";

    private final WeakReference<Activity> mActivity;

    public CmsMenuWebClient(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();

        L.d(TAG, "shouldOverrideUrlLoading:" + url);
        Activity activity = mActivity.get();
        if (activity == null) {
            // With the activity gone there is nothing to route to, so the link is reported as
            // handled and dropped.
            return true;
        }

        // When the shared filter claims the URL, it counts as handled and none of the routing
        // below runs.
        if (ActivityCommon.filterUrl(activity, url)) {
            return true;
        }

        // This page loads in the same WebView instead of opening a new screen. contains matches it
        // even with text around it, such as a query string.
        if (url.contains("https://api.app.example/webview2/app_top_modal.php")) {
            view.loadUrl(url);
            return true;
        }

        // the last character of a footer link selects the footer tab to open
        if (url.matches(".*obdeto.*") && url.matches(".*footer.*") && url.matches(".*fm=.*")) {
            // A digit other than 1, 3, 4, 5 or 7, or a last character that is not a digit, falls
            // through to the generic routing.
            char last = url.charAt(url.length() - 1);
            // For example, a URL ending in fm=4 gives 4 and clicks the research tab. Each click
            // first marks the application as coming from a web link, and a link is consumed even
            // when its button is absent.
            int code = Character.isDigit(last) ? Character.digit(last, 10) : -1;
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

        // Links with this custom scheme and one of the five listed hosts open in the generic web
        // view screen, flagged as coming from a web link. The scheme and host are compared
        // ignoring case.
        if (scheme.equalsIgnoreCase("obdeto") &&
                (host.equalsIgnoreCase("webtop") || host.equalsIgnoreCase("webnext") ||
                        host.equalsIgnoreCase("webbrowser") || host.equalsIgnoreCase("obrowser") ||
                        host.equalsIgnoreCase("uploadimg"))) {
            intent.putExtra("url", url);
            intent.putExtra("from_web_link", true);
            activity.startActivity(intent);
            return true;

        } else if (Utils.isObdetoUrl(url)) {
            intent.putExtra("url", url);
            activity.startActivity(intent);
            return true;
        } else {
            // Everything else goes to whichever app handles ACTION_VIEW for the URL. If no app can
            // handle it, the failure is only logged and the link is still consumed.
            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent2.addCategory(Intent.CATEGORY_DEFAULT);
            intent2.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                activity.startActivity(intent2);
            } catch (ActivityNotFoundException e) {
                L.d(TAG, "no activity for:" + url);
            }
            return true;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        L.d(TAG, "onPageFinished:" + url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        Log.d(TAG, "onFormResubmission");
        resend.sendToTarget();
    }

}
