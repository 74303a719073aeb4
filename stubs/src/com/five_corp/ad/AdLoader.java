/*
 * Stand-in for the Five ad SDK (not served): only the members the app calls. No ad is fetched;
 * a banner load hands back a plain grey placeholder layout.
 */
package com.five_corp.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdLoader {

    public interface LoadBannerAdCallback {
        void onLoad(FiveAdCustomLayout layout);

        void onError(FiveAdErrorCode errorCode);
    }

    private final Context mContext;

    private AdLoader(Context context) {
        mContext = context;
    }

    public static AdLoader forConfig(Context context, FiveAdConfig config) {
        return new AdLoader(context);
    }

    /** Hands back the placeholder banner on the main thread, as a loaded ad would come. */
    public void loadBannerAd(AdSlotConfig slotConfig, int width, LoadBannerAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoad(new FiveAdCustomLayout(mContext, width)));
    }
}
