package com.android.alog;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The log collection service that AlogLib.enable and disable start with their actions; it keeps
 * the collection state in the "alog" preferences and stops itself once disabled.
 */
public class ServiceStateManagement extends Service {
    private static final String TAG = "ServiceStateManagement";
    static final String ACTION_ENABLE = "com.android.alog.ENABLE";
    static final String KEY_COLLECTING = "collecting";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        DebugLog.infoLog(TAG, "onStartCommand " + action);
        boolean collecting = ACTION_ENABLE.equals(action);
        UtilSharedPreferences.getAlogPreferences(this).edit().putBoolean(KEY_COLLECTING, collecting).apply();
        if (!collecting) {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
