/*
 * Stand-in for the ad service (play-services-ads is not served): only the members the app calls.
 * No ad is fetched; the banner shows a plain grey placeholder where the ad would be.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int mWidthDp;
    private final int mHeightDp;

    private AdSize(int widthDp, int heightDp) {
        mWidthDp = widthDp;
        mHeightDp = heightDp;
    }

    /** An anchored banner: the given width, and a height of about a tenth of it, 50 to 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, Math.max(50, Math.min(90, widthDp / 10)));
    }

    public int getHeightInPixels(Context context) {
        return Math.round(mHeightDp * context.getResources().getDisplayMetrics().density);
    }
}
