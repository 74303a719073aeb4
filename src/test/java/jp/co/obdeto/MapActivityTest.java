package jp.co.obdeto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Setting a point on the map, and the location permission's denial. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /**
     * Read only by the set test, through mapPoints keyed by the link's Duniqid.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        Backend.logIn();
    }

    private static MapActivity openMapSet() {
        // Duniqid names the stored point and size is carried into it: with this fix, M1 is stored
        // as latitude:longitude:size, "35.5:139.25:15.0", with size shown as a float.
        Intent intent = new Intent().putExtra("url", "obdeto://mapset?Duniqid=M1&size=15");
        return Robolectric.buildActivity(MapActivity.class, intent).setup().get();
    }

    @Test
    public void setPointReachesTheBackendAndComesBackOk() {
        // Granted before the activity starts, so it reads the location instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The device knows where it is: the map centres there
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(35.5);
        here.setLongitude(139.25);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The provider is enabled first so that the fix is delivered and kept as the last known
        // location.
        shadowOf(locations).simulateLocation(here);
        MapActivity map = openMapSet();
        View set = map.findViewById(R.id.btn_map_set);
        // The set button appears only once the map is ready, so it is awaited before the click.
        Backend.waitUntil(() -> set.getVisibility() == View.VISIBLE);
        set.performClick();
        Backend.waitUntil(map::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("35.5:139.25:15.0", backend.mapPoints.get("M1"));
    }

    @Test
    public void deniedLocationPermissionOffersTheSettings() {
        MapActivity map = openMapSet();
        Backend.waitUntil(() -> shadowOf(map).getLastRequestedPermission() != null);
        // Answers the permission request as denied, with the request code the activity used, as
        // the system would.
        map.onRequestPermissionsResult(shadowOf(map).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        // Accepting the dialog that follows the denial must start the app details settings screen
        // for a result.
        Backend.answerDialog(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }
}
