/*
 * Checks AlogLib and its content provider under Robolectric. One test drives the provider's
 * agreement_setting path with on, off and get queries and reads back the returned flag. The other
 * shows enable() failing with ERROR_BAD_STATE until the location and phone-state permissions are
 * granted, then starting ServiceStateManagement with the ENABLE action, and disable() turning the
 * state off again.
 */
package com.android.alog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlogTest {

    private int agreement(String operation) {
        Application app = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://" + app.getPackageName() + ".AlogProvider/agreement_setting/" + operation);
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("agreement_setting", cursor.getString(0));
            return cursor.getInt(1);
        }
    }

    @Test
    public void providerWritesAndReadsTheAgreement() {
        // The on and off replies are both 1, so only the get queries show the stored value: 1
        // after on, 0 after off.
        assertEquals(1, agreement("on"));
        assertEquals(1, agreement("get"));
        assertEquals(1, agreement("off"));
        assertEquals(0, agreement("get"));
    }

    @Test
    public void enableNeedsThePermissionsThenStartsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        AlogLib alog = AlogLib.getInstantce();
        assertEquals(AlogLib.ERROR_BAD_STATE, alog.enable(app));
        assertFalse(alog.isEnable(app));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // With both permissions granted, checkPermission returns an empty array and enable then
        // succeeds.
        assertEquals(0, alog.checkPermission(app).length);
        assertEquals(AlogLib.SUCCESS, alog.enable(app));
        assertTrue(alog.isEnable(app));
        // Robolectric records started services instead of running them, so the intent is read back
        // from the application's queue.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServiceStateManagement.class.getName(), started.getComponent().getClassName());
        assertEquals("com.android.alog.ENABLE", started.getAction());

        assertEquals(AlogLib.SUCCESS, alog.disable(app));
        assertFalse(alog.isEnable(app));
    }
}
