/*
 * Stand-in for the Five ad SDK (not served): only the members the app calls. No ad is fetched;
 * a banner load hands back a plain grey placeholder layout.
 */
package com.five_corp.ad;

public class AdSlotConfig {
    public final String slotId;

    public AdSlotConfig(String slotId) {
        this.slotId = slotId;
    }
}
