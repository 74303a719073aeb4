/*
 * Opens StartupActivity with a moveTo extra, clicks one button, and checks what it starts. Login
 * opens LoginActivity and passes the extras on, register opens a browser VIEW intent, and FAQ
 * opens WebViewActivity with a url.
 */
package jp.co.obdeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import jp.co.obdeto.secondary_distribution.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    /**
     * Each call builds a new StartupActivity, so every button is tried on a fresh screen. It fails
     * at once if the click started nothing.
     */
    private Intent clickAndGetStarted(int buttonId) {
        Intent start = new Intent().putExtra("moveTo", "ResearchListActivity");
        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class, start).setup();
        StartupActivity activity = controller.get();
        activity.findViewById(buttonId).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void eachButtonOpensItsTarget() {
        Intent login = clickAndGetStarted(R.id.btn_login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The extras the startup screen was given go on to the login screen
        assertEquals("ResearchListActivity", login.getStringExtra("moveTo"));

        Intent register = clickAndGetStarted(R.id.btn_register);
        assertEquals(Intent.ACTION_VIEW, register.getAction());
        // Register leaves the app: a VIEW intent whose host is checked, not a screen of this app.
        assertEquals("register.example", register.getData().getHost());

        Intent faq = clickAndGetStarted(R.id.btn_faq);
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
        assertNotNull(faq.getStringExtra("url"));
    }
}
