/*
 * Stand-in for the Five ad SDK (not served): only the members the app calls. No ad is fetched;
 * a banner load hands back a plain grey placeholder layout.
 */
package com.five_corp.ad;

public class FiveAdConfig {
    public final String appId;
    public boolean isTest = false;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
