/*
 * Starts the Mobile Ads SDK and records in a static flag, guarded by a lock, that it has finished,
 * so any thread can ask hasInitialized. It also keeps the completion status and prepares WebViews
 * for ads. The caller's listener is told only after the flag is set.
 */
package jp.co.obdeto.service.admob;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdmobManager {

    /**
     * Written from the SDK completion callback and read by other callers. Every access goes
     * through lock, so a reader sees the latest value.
     */
    private static boolean hasInitialized;
    private static InitializationStatus status;
    private static final Object lock = new Object();

    public static void initialize(Context context, Listener listener) {
        Log.d("AdmobManager", "initialize start");
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("AdmobManager", "initialize finished");
                // The flag is set before the listener runs, so code inside the listener already
                // sees hasInitialized() return true.
                setHasInitialized(true);
                status = initializationStatus;
                listener.onInitializationComplete();
            }
        });
    }

    public static void register(WebView webView) {
        // These settings change the given WebView itself, so they stay in force for every page it
        // loads afterwards.
        webView.getSettings().setJavaScriptEnabled(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        MobileAds.registerWebView(webView);
    }

    public static void setHasInitialized(boolean hasInitialized) {
        synchronized (lock) {
            AdmobManager.hasInitialized = hasInitialized;
        }
    }

    public static boolean hasInitialized() {
        synchronized (lock) {
            return hasInitialized;
        }
    }

    private AdmobManager() {
    }

    public interface Listener {
        void onInitializationComplete();
    }
}
