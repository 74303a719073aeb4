package jp.co.obdeto.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import jp.co.obdeto.BaseActivity;
import jp.co.obdeto.ObdetoApplication;
import jp.co.obdeto.entity.RequestCode;

public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * Return whether the given permission is granted
     *
     * @param context    Context
     * @param permission    Permission
     * @return true if permission is granted, false otherwise
     */
    public static boolean isGrantedPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Return whether location permission is granted
     *
     * @return true if permission is granted, false otherwise
     */
    public static boolean isGrantedLocationPermission() {
        // Uses the application context, so this works without an Activity. Coarse alone counts as
        // granted.
        Context context = ObdetoApplication.getInstance().getApplicationContext();
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request location permission
     *
     * @param activity Activity to request
     */
    public static void requestLocationPermission(BaseActivity activity,
                                                 BaseActivity.RequestLocationListener listener) {
        // Registered before the request, because the result arrives later through the activity.
        activity.setRequestLocationListener(listener);
        // Both are requested together, and the user may grant only coarse location.
        ActivityCompat.requestPermissions(activity,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                RequestCode.REQUEST_PERMISSION_LOCATION.code);
    }
}
