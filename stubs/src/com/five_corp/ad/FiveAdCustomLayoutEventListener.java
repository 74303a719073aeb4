/*
 * Stand-in for the Five ad SDK (not served): only the members the app calls. No ad is fetched;
 * a banner load hands back a plain grey placeholder layout.
 */
package com.five_corp.ad;

public interface FiveAdCustomLayoutEventListener {
    void onViewError(FiveAdCustomLayout layout, FiveAdErrorCode errorCode);

    void onImpression(FiveAdCustomLayout layout);

    void onViewThrough(FiveAdCustomLayout layout);

    void onClick(FiveAdCustomLayout layout);

    void onPlay(FiveAdCustomLayout layout);

    void onPause(FiveAdCustomLayout layout);

    void onRemove(FiveAdCustomLayout layout);
}
