package com.android.alog;

import android.content.Context;

/**
 * Reads and writes the collected logs; cancel stops the collection state.
 */
final class LogIOManager {
    private static final LogIOManager sInstance = new LogIOManager();

    static LogIOManager getLogIOManager() {
        return sInstance;
    }

    void cancel(Context context) {
        UtilSharedPreferences.getAlogPreferences(context).edit().putBoolean(ServiceStateManagement.KEY_COLLECTING, false).apply();
    }

    private LogIOManager() {
    }
}
