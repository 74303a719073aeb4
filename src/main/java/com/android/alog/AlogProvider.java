/*
 * Answers content queries on two-segment paths, category then operation, and returns results in a
 * two-column key/value MatrixCursor. The agreement category reads or writes the collection-enabled
 * flag in shared preferences; AlogLib builds these URIs and reads row 0 as category plus an int
 * status. A debug category, answered only when UtilConstants.mDebugGetProvider is set, dumps
 * stored preferences or the decrypted log rows of the alog database. Insert, update, delete and
 * getType always throw, so the provider works read-only except for the agreement flag.
 */
package com.android.alog;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.util.List;
import java.util.Map;

/**
 * It is the Alog Provider.
 */
public class AlogProvider extends ContentProvider {
    /**
     * TAG
     */
    private static final String TAG = "AlogProvider";

    /**
     * {@inheritDoc}
     */
    @Override
    public String getType(Uri uri) {
        // This method is not supported.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // This method is not supported.
        throw new UnsupportedOperationException();
    }

    /**
     * This method is used to delete a record,
     * but in this alog library it's not implemented.
     *
     * @param uri uri
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @return never returns
     * @throws UnsupportedOperationException always
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // This method is not supported.
        throw new UnsupportedOperationException();
    }

    /**
     * This method is used to update a record,
     * but in this alog library it's not implemented.
     *
     * @param uri uri
     * @param values values
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @return never returns
     * @throws UnsupportedOperationException always
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This method is not supported.
        throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreate() {
        // There is no setup here; preferences and the database are reached through getContext() on
        // each query.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Cursor query(Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        DebugLog.debugLog(TAG, "start - query(Uri,String[],String,String[],String)");
        Cursor ret = null;
        // A missing uri gives a null cursor, while any other unmatched path falls through to an
        // empty cursor with no rows.
        if ((uri == null) || (uri.getPathSegments() == null)) {
            DebugLog.debugLog(TAG, "end no match - query(Uri,String[],String,String[],String)");

            return ret;
        }
        DebugLog.debugLog(TAG, "uri = " + uri.toString());

        String[] keys = {"key", "value"};
        MatrixCursor retCursor = new MatrixCursor(keys);
        Context context = getContext();

        List<String> segments = uri.getPathSegments();
        DebugLog.debugLog(TAG, "segment = " + segments.toString());
        if (segments.size() == 2) {
            String category = segments.get(0);
            String operation = segments.get(1);
            if (UtilConstants.PROVIDER_CATEGORY_AGREEMENT_SETTING.equals(category)) {
                if (UtilConstants.PROVIDER_AGREEMENT_GET.equals(operation)) {
                    DebugLog.debugLog(TAG, "get agrement");
                    // The flag is returned as 1 or 0, and isEnable treats only 1 as enabled.
                    retCursor.addRow(new Object[] {category,
                        UtilSharedPreferences.getServiceEnableOnPref(context) ? 1 : 0});
                } else {
                    DebugLog.infoLog(TAG, "set agrement : " + operation);
                    // Every operation other than the get and on operations, including unknown
                    // strings, stores false.
                    Boolean setValue = false;
                    if (UtilConstants.PROVIDER_AGREEMENT_ON.equals(operation)) {
                        setValue = true;
                    }

                    // The row's second column is AGREEMENT_SETTING_OK or AGREEMENT_SETTING_NG
                    // depending on whether the store succeeded, which enable and disable compare
                    // against.
                    if (UtilSharedPreferences.setServiceEnableOnPref(context, setValue)) {
                        retCursor.addRow(new Object[] {category, UtilConstants.AGREEMENT_SETTING_OK});
                    } else {
                        retCursor.addRow(new Object[] {category, UtilConstants.AGREEMENT_SETTING_NG});
                    }
                }
            } else if ("debug".equals(category)) {
                // debug queries are only answered when enabled
                if (!UtilConstants.mDebugGetProvider) {
                    // Unlike unmatched paths, a disabled debug query returns null rather than an
                    // empty cursor.
                    return null;
                }
                if ("preference".equals(operation)) {
                    DebugLog.debugLog(TAG, "get all preferences");

                    DebugLog.debugLog(TAG, "\u25a0preference name = alog_agreement");
                    // The agreement flag is only logged here and is not added as a cursor row.
                    boolean agreementFlag = UtilSharedPreferences.getServiceEnableOnPref(context);
                    DebugLog.debugLog(TAG, "\u30fb" + UtilSharedPreferences.AGREEMENT_ON + ":" + agreementFlag);

                    Map<String, ?> allPreferences = UtilSharedPreferences.getAllPreferences(context);
                    if (allPreferences.size() != 0) {
                        DebugLog.debugLog(TAG, "\u25a0preference name = alog");
                        for (Map.Entry<String, ?> entry : allPreferences.entrySet()) {
                            String strPref = "\u30fb" + entry.getKey() + ":" + entry.getValue();
                            // For keys containing "time", DateFormat.format reads a Number value
                            // as epoch milliseconds, so such entries log both the raw value and a
                            // readable date.
                            if (entry.getKey().contains("time")) {
                                if (entry.getValue() != null) {
                                    DateFormat formatter = DateFormat.getDateTimeInstance();
                                    String formattedDate = formatter.format(entry.getValue());
                                    strPref += "(" + new String(formattedDate) + ")\n";
                                }
                            }
                            DebugLog.debugLog(TAG, strPref);
                            // Each preference becomes one row of key and raw value.
                            retCursor.addRow(new Object[] {entry.getKey(), entry.getValue()});
                        }
                    }
                } else if ("read_data".equals(operation)) {
                    DebugLog.debugLog(TAG, "get data");
                    // Once this open succeeds, every later exit path must close the database.
                    if (!DataAlogDBManager.openAlogDataBase(context, true)) {
                        DebugLog.debugLog(TAG, "getAlogCursor openAlogIDDataBase error");
                        return null;
                    }
                    Cursor localCursor = DataAlogDBManager.getAlogCursor(context, null, "alogtable");

                    if (localCursor == null) {
                        // The null-cursor path still closes the database opened above.
                        DataAlogDBManager.closeAlogDataBase();
                        return null;
                    }
                    int count = localCursor.getCount();
                    // The loop runs getCount() times from the first row, so an empty table adds no
                    // rows.
                    localCursor.moveToFirst();
                    for (int index = 0; index < count; index++) {
                        String alogID = localCursor.getString(0);
                        byte[] data = localCursor.getBlob(1);
                        DebugLog.debugLog(TAG, "readLogs alogID:" + alogID);
                        String readLog = null;
                        // When UtilConstants.DEBUG_FLAG_UNENCODE is set, the blob is treated as
                        // plain text and decryption is skipped.
                        byte[] decData = UtilConstants.DEBUG_FLAG_UNENCODE ? data : getDec(data);
                        if (decData != null) {
                            try {
                                readLog = new String(decData, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        // Rows that fail decryption or decoding, or that decode to an empty
                        // string, are left out without error, so the result can hold fewer rows
                        // than the table.
                        if ((readLog != null) && (readLog.length() > 0)) {
                            retCursor.addRow(new Object[] {alogID, readLog});
                        }

                        localCursor.moveToNext();
                    }
                    // Closing the cursor before the database releases the query before its
                    // connection goes away.
                    localCursor.close();
                    DataAlogDBManager.closeAlogDataBase();
                }
            }
        }
        ret = retCursor;
        DebugLog.debugLog(TAG, "end match - query(Uri,String[],String,String[],String)");
        return ret;
    }

    /**
     * If Data cannot be decrypted, null will be returned.
     * <p>
     * Obtain the decryption key and decrypt the encrypted data.
     *
     * @param encryptedData encryptedData
     * @return decryption result data
     */
    private byte[] getDec(byte[] encryptedData) {
        DebugLog.debugLog(TAG, "start - getDec");
        // A null blob gives null, which query treats as a row to skip.
        if (encryptedData == null) {
            DebugLog.debugLog(TAG, "getDec param error end");
            return null;
        }
        MessageDigest digest;
        String rawKey;
        try {
            // The MD5 digest turns the key string into the 16-byte value used as the decryption
            // key.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            DebugLog.errorLog(TAG, "NoSuchAlgorithmException");
            return null;
        }

        // Any failure while building the key returns null instead of throwing, so a single bad row
        // does not end the query.
        try {
            rawKey = "YOUR_DECRYPTION_KEY";
            digest.update(rawKey.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            DebugLog.errorLog(TAG, "UnsupportedEncodingException", e);
            return null;
        }

        // placeholder IV
        byte[] iv = new byte[16];
        // digest() finishes the hash of the UTF-8 key bytes, and the result of
        // UtilEncryption.decrypt is passed back unchanged, null included.
        byte[] decryptedData = UtilEncryption.decrypt(encryptedData, digest.digest(), iv);

        DebugLog.debugLog(TAG, "end - getDec");
        return decryptedData;
    }
}
