package jp.co.obdeto.secondary_distribution.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import jp.co.obdeto.Backend;
import jp.co.obdeto.TopActivity;
import jp.co.obdeto.utils.Globals;
import jp.co.obdeto.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Links from a browser. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveUrlSchemeActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        // The tests act as if the app is already running; the splash test sets this flag back to
        // false.
        Globals.INSTANCE.isAppLaunched = true;
    }

    /**
     * Builds and sets up the activity with the link as its data, then returns the Intent it
     * started, as given by Backend.nextStarted.
     */
    private Intent open(String link) {
        Robolectric.buildActivity(ReceiveUrlSchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        return Backend.nextStarted();
    }

    @Test
    public void loginLinkLogsInWithTheSessionAndOpensTop() {
        Intent top = open("obdeto://login?Dses=ses100001");
        assertEquals(TopActivity.class.getName(), top.getComponent().getClassName());
        assertTrue(PreferenceUtils.hasLoggedIn());
        assertEquals("100001", PreferenceUtils.getHostId());
        // The link holds only the session, so the email stored here isn't taken from the link.
        assertEquals(Backend.MAIL, PreferenceUtils.getEmail());
    }

    @Test
    public void mailLinkOpensThatMail() {
        Intent mail = open("obdeto://Mail?siteid=11&rseq=1004");
        assertEquals(TopActivity.class.getName(), mail.getComponent().getClassName());
        // The link's query values arrive as string extras, unchanged.
        assertEquals("11", mail.getStringExtra("siteid"));
        assertEquals("1004", mail.getStringExtra("rseq"));
    }

    @Test
    public void mailLinkBeforeTheAppRunsStartsOneSplashWithThatMail() {
        Globals.INSTANCE.isAppLaunched = false;
        Intent splash = open("obdeto://Mail?siteid=11&rseq=1004");
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("1004", splash.getStringExtra("rseq"));
        // No other activity start may be left on the application, which is what "one splash" in
        // the test name checks.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
