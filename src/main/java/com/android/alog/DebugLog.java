package com.android.alog;

import android.util.Log;

/**
 * Logging of the alog part, each level switched by its BuildConfig flag.
 */
final class DebugLog {

    static void debugLog(String tag, String msg) {
        if (BuildConfig.DEBUG_LOG) Log.d(tag, msg);
    }

    static void infoLog(String tag, String msg) {
        if (BuildConfig.INFO_LOG) Log.i(tag, msg);
    }

    static void errorLog(String tag, String msg) {
        if (BuildConfig.ERROR_LOG) Log.e(tag, msg);
    }

    static void errorLog(String tag, String msg, Exception e) {
        if (BuildConfig.ERROR_LOG) Log.e(tag, msg, e);
    }

    private DebugLog() {
    }
}
