/*
 * Holds one shared SQLite handle in a static field: openAlogDataBase opens the app-private alog.db
 * and makes sure its table exists, getAlogCursor queries it, and closeAlogDataBase releases it.
 * Each method is synchronized on the class. A query needs an open first, because before any open,
 * or after a close, the cursor is null.
 */
package com.android.alog;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

/**
 * The collected logs' SQLite database (table alogtable: alog id, encrypted data).
 */
final class DataAlogDBManager {
    private static final String DB_NAME = "alog.db";
    private static SQLiteDatabase sDatabase;

    /**
     * Returns false when opening the file or creating the table throws SQLiteException, which is
     * logged; IF NOT EXISTS keeps the rows already stored when this runs again.
     */
    static synchronized boolean openAlogDataBase(Context context, boolean readOnly) {
        try {
            sDatabase = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            sDatabase.execSQL("CREATE TABLE IF NOT EXISTS alogtable (alogid TEXT PRIMARY KEY, data BLOB)");
            return true;
        } catch (SQLiteException e) {
            DebugLog.errorLog("DataAlogDBManager", "openAlogDataBase", e);
            return false;
        }
    }

    /**
     * The selection is passed as is with no arguments, and only the two columns come back; the
     * caller owns the returned cursor and closes it.
     */
    static synchronized Cursor getAlogCursor(Context context, String selection, String table) {
        if (sDatabase == null) return null;
        return sDatabase.query(table, new String[] {"alogid", "data"}, selection, null, null, null, null);
    }

    /**
     * Clearing the field makes later getAlogCursor calls return null until the next open.
     */
    static synchronized void closeAlogDataBase() {
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
    }

    private DataAlogDBManager() {
    }
}
