/*
 * Checks where SplashActivity leads at start. It leads to the tutorial on a first run, to
 * StartupActivity once the tutorial is passed or when the stored credentials no longer log in, and
 * to TopActivity for a logged-in user. While the maintenance status is 0 it leads to
 * MaintenanceActivity. The object Backend.start returns is kept so that tests can change its data
 * or read the push tokens it got. nextScreenFromSplash builds a fresh splash on each call, so one
 * test can check several starts in order.
 */
package jp.co.obdeto.secondary_distribution.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import backend.BackendStandIn;
import jp.co.obdeto.Backend;
import jp.co.obdeto.R;
import jp.co.obdeto.StartupActivity;
import jp.co.obdeto.TopActivity;
import jp.co.obdeto.TutorialActivity;
import jp.co.obdeto.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Where the start leads. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    private String nextScreenFromSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Backend.nextStarted().getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheTutorialAndLaterRunsTheStartupScreen() {
        assertEquals(TutorialActivity.class.getName(), nextScreenFromSplash());
        // A first run must also send a push token, which shows up in pushTokens.
        assertFalse("the push token was sent", backend.pushTokens.isEmpty());

        // From here on the tutorial counts as passed, so the next splash is expected to lead to
        // StartupActivity instead.
        PreferenceUtils.putPassTutorial();
        assertEquals(StartupActivity.class.getName(), nextScreenFromSplash());
    }

    @Test
    public void loggedInUserGoesToTopAndOneWhoHasLeftBackToStartup() {
        PreferenceUtils.putPassTutorial();
        Backend.logIn();
        assertEquals(TopActivity.class.getName(), nextScreenFromSplash());

        // The logged-in state from Backend.logIn stays in place; only the stored mail and password
        // change. So the StartupActivity result and the cleared flag come from the splash's own
        // check of them.
        PreferenceUtils.putEmail("left@mail.example");
        PreferenceUtils.putPassword("left1234");
        assertEquals(StartupActivity.class.getName(), nextScreenFromSplash());
        assertFalse(PreferenceUtils.hasLoggedIn());
    }

    @Test
    public void aStoredPasswordTheServerNoLongerTakesLeadsToStartup() {
        PreferenceUtils.putPassTutorial();
        Backend.logIn();
        // Only the stored password changes; the mail stays as Backend.logIn left it.
        PreferenceUtils.putPassword("changed1234");
        assertEquals(StartupActivity.class.getName(), nextScreenFromSplash());
    }

    @Test
    public void offlineStartSkipsTheMaintenanceCheck() throws Exception {
        // With status 0, a connected start goes to MaintenanceActivity, as the next test shows;
        // offline, the splash must skip that check and reach the tutorial.
        backend.data.getJSONObject("maintenance").put("status", "0");
        Backend.goOffline();
        assertEquals(TutorialActivity.class.getName(), nextScreenFromSplash());
    }

    @Test
    public void maintenanceStatusZeroShowsTitleAndBodyUntilItIsOver() throws Exception {
        backend.data.getJSONObject("maintenance").put("status", "0");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = Backend.nextStarted();
        assertEquals(MaintenanceActivity.class.getName(), next.getComponent().getClassName());

        // The maintenance screen is built from the very Intent the splash started, so it gets
        // whatever extras the splash put there.
        MaintenanceActivity maintenance = Robolectric.buildActivity(MaintenanceActivity.class, next).setup().get();
        assertEquals("メンテナンスのお知らせ", ((TextView) maintenance.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("ただいまメンテナンス中です。\n終了までしばらくお待ちください。",
                ((TextView) maintenance.findViewById(R.id.tv_body)).getText().toString());

        // Retry: back to the splash once maintenance is over
        backend.data.getJSONObject("maintenance").put("status", "1");
        maintenance.findViewById(R.id.tv_reload).performClick();
        assertEquals(SplashActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
    }
}
