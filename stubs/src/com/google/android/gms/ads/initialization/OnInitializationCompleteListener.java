/*
 * Stand-in for the ad service (play-services-ads is not served): only the members the app calls.
 * No ad is fetched; the banner shows a plain grey placeholder where the ad would be.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
