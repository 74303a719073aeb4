/*
 * Lists the two runtime permissions that log collection needs, fine location and phone state, and
 * checks which of them this app holds; checkPermission is true only when none is missing.
 */
package com.android.alog;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions that log collection needs, and which of them are missing.
 */
final class UtilCommon {

    static String[] getPermissionList() {
        return new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    }

    /**
     * Keeps the order of the given array. An empty input gives an empty array, and a permission
     * named twice and not granted appears twice.
     */
    static String[] getMissingPermissions(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        return missing.toArray(new String[0]);
    }

    static boolean checkPermission(Context context) {
        return getMissingPermissions(context, getPermissionList()).length == 0;
    }

    private UtilCommon() {
    }
}
