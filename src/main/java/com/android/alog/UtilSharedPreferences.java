/*
 * Reads and writes the agreement flag and exposes the collection-state preferences. Each is kept
 * in its own private preferences file, so clearing one file leaves the other untouched.
 */
package com.android.alog;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The alog settings: the agreement flag in "alog_agreement", the collection state in "alog".
 */
final class UtilSharedPreferences {
    static final String AGREEMENT_ON = "agreement_on";
    private static final String PREF_AGREEMENT = "alog_agreement";
    private static final String PREF_ALOG = "alog";

    /**
     * False when the flag was never written.
     */
    static boolean getServiceEnableOnPref(Context context) {
        return context.getSharedPreferences(PREF_AGREEMENT, Context.MODE_PRIVATE).getBoolean(AGREEMENT_ON, false);
    }

    /**
     * Uses commit, which writes synchronously and returns whether the write succeeded, unlike the
     * apply used elsewhere for the collection state.
     */
    static boolean setServiceEnableOnPref(Context context, boolean value) {
        return context.getSharedPreferences(PREF_AGREEMENT, Context.MODE_PRIVATE).edit().putBoolean(AGREEMENT_ON, value).commit();
    }

    static SharedPreferences getAlogPreferences(Context context) {
        return context.getSharedPreferences(PREF_ALOG, Context.MODE_PRIVATE);
    }

    /**
     * Only the collection-state file is read, so the agreement flag is not in this map.
     */
    static Map<String, ?> getAllPreferences(Context context) {
        return getAlogPreferences(context).getAll();
    }

    private UtilSharedPreferences() {
    }
}
