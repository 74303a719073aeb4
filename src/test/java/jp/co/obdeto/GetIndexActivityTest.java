/*
 * Starts GetIndexActivity with a siteid extra, as a push does, and checks which screen it starts
 * next. A site with a timeline opens that page in WebViewActivity, an unknown site opens
 * TopActivity, and a refused token leads to StartupActivity with the login cleared. Offline, an
 * error dialog appears, and its OK finishes the activity.
 */
package jp.co.obdeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.obdeto.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A timeline push opens the site's timeline page, or Top, or logs out on 906. */
@RunWith(RobolectricTestRunner.class)
public class GetIndexActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.logIn();
    }

    /**
     * Builds and resumes the activity, then returns what Backend.nextStarted reports, so it only
     * suits cases where the activity goes on to another screen.
     */
    private Intent fromPush(String siteId) {
        Robolectric.buildActivity(GetIndexActivity.class, new Intent().putExtra("siteid", siteId)).setup();
        return Backend.nextStarted();
    }

    @Test
    public void siteWithATimelineOpensItAndAnUnknownSiteOpensTop() {
        Intent timeline = fromPush("11");
        assertEquals(WebViewActivity.class.getName(), timeline.getComponent().getClassName());
        assertEquals("https://apiv2.townmail.example/webview/timeline.php?siteid=11", timeline.getStringExtra("url"));

        assertEquals(TopActivity.class.getName(), fromPush("99").getComponent().getClassName());
    }

    @Test
    public void expiredLoginGoesToStartup() {
        // Replaces the token that logIn stored with one the backend refuses.
        PreferenceUtils.putAuthToken("expired");
        assertEquals(StartupActivity.class.getName(), fromPush("11").getComponent().getClassName());
        assertFalse(PreferenceUtils.hasLoggedIn());
    }

    @Test
    public void withoutANetworkAnErrorIsShownAndItsOkCloses() {
        Backend.goOffline();
        GetIndexActivity activity = Robolectric.buildActivity(GetIndexActivity.class, new Intent().putExtra("siteid", "11")).setup().get();
        // The positive button is the dialog's OK; the activity finishes instead of staying on an
        // empty screen.
        Backend.answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }
}
