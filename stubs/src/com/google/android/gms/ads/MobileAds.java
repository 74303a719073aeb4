/*
 * Stand-in for the ad service (play-services-ads is not served): only the members the app calls.
 * No ad is fetched; the banner shows a plain grey placeholder where the ad would be.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** There is nothing to start: the listener hears at once that initialization is complete. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }

    public static void registerWebView(WebView webView) {
    }

    private MobileAds() {
    }
}
