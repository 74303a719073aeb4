/*
 * Feeds RemoteMessages to MyGcmListenerService and checks the notification it posts. The
 * notification's channel must exist, and its content intent must open TopActivity with the mail's
 * siteid and rseq, or NewsActivity with a news url. A second test hands the service a new token
 * and runs the RegistrationIntentService that it starts. It then waits for the token to be stored
 * and checks that the next splash start sends it.
 */
package jp.co.obdeto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import backend.BackendStandIn;
import jp.co.obdeto.Backend;
import jp.co.obdeto.NewsActivity;
import jp.co.obdeto.TopActivity;
import jp.co.obdeto.secondary_distribution.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages become notifications that open their targets; a new token is kept and sent. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = Backend.start();
    }

    /** The screen that tapping the notification for this message opens. */
    private static Intent tapTarget(RemoteMessage message) {
        // A new service is built for each message, and onMessageReceived is called directly on the
        // test thread.
        Robolectric.buildService(MyGcmListenerService.class).create().get().onMessageReceived(message);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // getNotificationChannel returns null for an id with no created channel, which this
        // assertion catches.
        assertNotNull("posted to a channel that exists", manager.getNotificationChannel(notification.getChannelId()));
        // The saved intent is the one the PendingIntent wraps, i.e. what a tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void mailPushOpensTheMailAndNewsPushTheNewsPage() {
        // The start creates the channel that the notifications are posted to
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The screen the splash started is read and dropped; it doesn't matter to this test.
        Backend.nextStarted();
        // Set after the splash, as in the link tests, to act as if the app is already running.
        Globals.INSTANCE.isAppLaunched = true;
        Intent mail = tapTarget(new RemoteMessage.Builder("app").addData("type", "7").addData("title", "みなと小学校")
                .addData("message", "冬休みの過ごし方").addData("siteid", "11").addData("rseq", "1004").build());
        assertEquals(TopActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals("11", mail.getStringExtra("siteid"));
        assertEquals("1004", mail.getStringExtra("rseq"));
        // The extra type is "1" while the message's type was "7", so the service sets its own
        // value rather than copying the message's.
        assertEquals("1", mail.getStringExtra("type"));

        Intent news = tapTarget(new RemoteMessage.Builder("app").addData("type", "6").addData("message", "お知らせ")
                .addData("newsid", "42").build());
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        // The url is built around the message's newsid, 42.
        assertEquals("http://press.newsportal.example/?newsid=42", news.getStringExtra("url"));
    }

    @Test
    public void newTokenIsKeptAndSentWithTheNextStart() {
        Robolectric.buildService(MyGcmListenerService.class).create().get().onNewToken("token-from-firebase");
        // onNewToken must start RegistrationIntentService; Robolectric only records the start, so
        // its intent is taken here and the service is run by hand.
        Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1.
        Robolectric.buildService(RegistrationIntentService.class, registration).create().startCommand(0, 1);
        // Registration counts as done once preferences hold the new token.
        Backend.waitUntil(() -> "token-from-firebase".equals(PreferenceUtils.getRegistrationId()));

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash start must send the stored token, which then appears among the values of
        // pushTokens.
        Backend.waitUntil(() -> backend.pushTokens.containsValue("token-from-firebase"));
    }
}
