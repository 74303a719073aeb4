/*
 * Pairs each ad display setting with a fixed integer code and converts codes back to constants by
 * linear search.
 */
package jp.co.obdeto.entity;

public enum AdShowStatus {
    AD_OFF(0),
    AD_ON_CMS(1),
    AD_ON_FIVEAD(2),
    AD_ON_FIVEAD_NOTOP(3),
    AD_ON_FIVEAD_NOMLD(4),
    AD_ON_ADMOB(5),
    AD_ON_ADMOB_NOTOP(6),
    AD_ON_ADMOB_TOP(7),
    AD_ON_ADMOB_NOMLD(8),
    AD_ON_ADMOB_TOPMLD(9);

    public final int status;

    AdShowStatus(int status) {
        this.status = status;
    }

    public static AdShowStatus intValueToStatus(int status) {
        for (AdShowStatus s : AdShowStatus.values()) {
            if (s.status == status) {
                return s;
            }
        }
        // Any unmatched code, such as 42, yields AD_OFF instead of null.
        return AD_OFF;
    }
}
