package com.android.alog;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * It is APIs of the Alog Library.
 */
public class AlogLib {

    /**
     * This listener is used to return the results of delete log operation.
     */
    public interface DeleteResultListener {
        /**
         * A result of delete log operation.
         *
         * @param result result code of the delete processing.
         * @param deleteFileNames names of the deleted alog files.
         */
        void onDelete(int result, List<String> deleteFileNames);
    }

    /**
     * This listener is used to return the results of read log operation.
     */
    public interface ReadResultListener {
        /**
         * A result of read log operation.
         *
         * @param result result code of the read processing.
         * @param readLogs An AlogReadLogs object containing the read logs.
         */
        void onRead(int result, AlogReadLogs readLogs);
    }

    /**
     * return value of success.
     */
    public static final int SUCCESS = 0;
    /**
     * return value of param error.
     */
    public static final int ERROR_BAD_PARAMS = -1;
    /**
     * return value of permission error.
     */
    public static final int ERROR_BAD_STATE = -2;
    /**
     * return value of canceled error.
     */
    public static final int ERROR_CANCEL = -3;
    /**
     * return value of updating error.
     */
    public static final int ERROR_UPDATE = -4;
    /**
     * return value of other error.
     */
    public static final int ERROR_OTHERS = -99;

    /**
     * TAG
     */
    private static final String TAG = "AlogLib";

    private static AlogLib mAlogLib = null;

    /**
     * Instantiate an Alog Library object.
     *
     * @return the AlogLib object
     */
    public static synchronized AlogLib getInstantce() {
        DebugLog.debugLog(TAG, "getInstantce");
        if (mAlogLib == null){
            mAlogLib = new AlogLib();
        }
        return mAlogLib;
    }


    /**
     * constructor
     */
    private AlogLib() {
        DebugLog.debugLog(TAG, "AlogLib constructor");
    }

    /**
     * It starts the log collection.
     *
     * @param context The caller application's context
     * @return It has a following value.
     *         <dt>{@link #SUCCESS}<dd>: The start processing is success.
     *         <dt>{@link #ERROR_BAD_PARAMS}<dd>: The input parameters are ABNORMAL.
     *         <dt>{@link #ERROR_BAD_STATE}<dd>: Permission is not granted.
     *         <dt>{@link #ERROR_UPDATE}<dd>: The processing by provided library is ABNORMAL.
     */
    public synchronized int enable(Context context) {
        DebugLog.infoLog(TAG, "enable start");
        int ret;

        if (context == null) {
            DebugLog.errorLog(TAG, "enable end context == null");
            return ERROR_BAD_PARAMS;
        }

        // permission check
        boolean check = UtilCommon.checkPermission(context);
        if (!check) {
            DebugLog.errorLog(TAG, "permission not granted");
            return ERROR_BAD_STATE;
        }

        Cursor cursor = query(context, UtilConstants.PROVIDER_AGREEMENT_ON);
        if (cursor == null) {
            ret = ERROR_UPDATE;
            DebugLog.errorLog(TAG, "enable end query Cursor is null");
        } else {
            cursor.moveToNext();
            if ((UtilConstants.PROVIDER_CATEGORY_AGREEMENT_SETTING.equals(cursor.getString(0)))
                && (cursor.getInt(1) == UtilConstants.AGREEMENT_SETTING_OK)) {
                ret = SUCCESS;
            } else {
                ret = ERROR_UPDATE;
            }

            cursor.close();
        }
        // start service
        Intent intent = new Intent(context, ServiceStateManagement.class);
        intent.setAction("com.android.alog.ENABLE");
        context.startService(intent);

        DebugLog.infoLog(TAG, "enable end ret = " + ret);
        return ret;
    }

    /**
     * It stops the log collection.
     *
     * @param context The caller application's context
     * @return It has a following value.
     *         <dt>{@link #SUCCESS}<dd>: The stop processing is success.
     *         <dt>{@link #ERROR_BAD_PARAMS}<dd>: The input parameters are ABNORMAL.
     *         <dt>{@link #ERROR_UPDATE}<dd>: The processing by provided library is ABNORMAL.
     */
    public synchronized int disable(Context context) {
        DebugLog.infoLog(TAG, "disable start");
        int ret;

        if (context == null) {
            DebugLog.errorLog(TAG, "disable end context == null");
            return ERROR_BAD_PARAMS;
        }

        Cursor cursor = query(context, UtilConstants.PROVIDER_AGREEMENT_OFF);
        if (cursor == null) {
            ret = ERROR_UPDATE;
            DebugLog.errorLog(TAG, "disable query Cursor is null");
        } else {
            cursor.moveToNext();
            if ((UtilConstants.PROVIDER_CATEGORY_AGREEMENT_SETTING.equals(cursor.getString(0)))
                && (cursor.getInt(1) == UtilConstants.AGREEMENT_SETTING_OK)) {
                ret = SUCCESS;
            } else {
                ret = ERROR_UPDATE;
            }

            cursor.close();
        }

        LogIOManager.getLogIOManager().cancel(context);

        // stop service
        Intent intent = new Intent(context, ServiceStateManagement.class);
        intent.setAction("com.android.alog.DISABLE");
        context.startService(intent);

        DebugLog.infoLog(TAG, "disable end ret = " + ret);
        return ret;
    }

    /**
     * Check necessary permissions to collect the logs.
     * Check whether each permission is authorized or not.
     *
     * @param context The caller application's context
     * @return the permissions that are not granted, or null if context is null.
     */
    public synchronized String[] checkPermission(Context context) {
        DebugLog.infoLog(TAG, "checkPermission start");
        String[] ret;
        if (context == null) {
            ret = null;
            DebugLog.errorLog(TAG, "checkPermission end context is null");
        } else {
            String[] permissionsIn = UtilCommon.getPermissionList();
            ret = UtilCommon.getMissingPermissions(context, permissionsIn);
            DebugLog.infoLog(TAG, "checkPermission end");
        }

        return ret;
    }

    /**
     * Returns agreement setting.
     *
     * @param context The caller application's context
     * @return true if the log collection is enable, otherwise false.
     */
    public synchronized boolean isEnable(Context context) {
        DebugLog.infoLog(TAG, "isEnable start");
        boolean ret;
        if (context == null) {
            ret = false;
            DebugLog.errorLog(TAG, "isEnable end context is null");
        } else {
            Cursor cursor = query(context, UtilConstants.PROVIDER_AGREEMENT_GET);
            if (cursor == null) {
                ret = false;
                DebugLog.errorLog(TAG, "isEnable end query Cursor is null");
            } else {
                cursor.moveToNext();
                if ((UtilConstants.PROVIDER_CATEGORY_AGREEMENT_SETTING.equals(cursor.getString(0)))
                    && (cursor.getInt(1) == 1)) {
                    ret = true;
                } else {
                    ret = false;
                }

                cursor.close();

                DebugLog.infoLog(TAG, "isEnable end ret = " + ret);
            }
        }

        return ret;
    }

    /**
     * Query to contentprovider. <BR>
     *
     * @param context The caller application's context
     * @param contentOption the operation appended to the agreement setting URI
     * @return The results of query.
     */
    private Cursor query(Context context, String contentOption) {
        DebugLog.debugLog(TAG, "query start");
        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            DebugLog.errorLog(TAG, "query end getPackageName error");
            return null;
        }

        StringBuilder uriBuilder = new StringBuilder();
        uriBuilder.append("content://");
        uriBuilder.append(packageName);
        uriBuilder.append(".AlogProvider");
        uriBuilder.append("/");

        uriBuilder.append(UtilConstants.PROVIDER_CATEGORY_AGREEMENT_SETTING);
        uriBuilder.append("/");
        uriBuilder.append(contentOption);

        Uri uri = Uri.parse(uriBuilder.toString());
        DebugLog.debugLog(TAG, "URI:" + uri.toString());
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        DebugLog.debugLog(TAG, "query end");
        return cursor;
    }

}
