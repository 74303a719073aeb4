/*
 * Checks two web screens. The Top footer's settings button starts a GenericWebViewActivity that
 * loads the settings page. NewsActivity loads the URL it is given and shares it through a chooser.
 * The news page's geolocation prompt waits for the user's answer.
 */
package jp.co.obdeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings page from the footer, and a news page with its share. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndSettingsTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.logIn();
    }

    @Test
    public void footerSettingsButtonOpensTheSettingsPage() {
        TopActivity top = Backend.openTop().get();
        // Top only starts the next screen, so its intent is taken and run in a fresh
        // GenericWebViewActivity.
        top.findViewById(R.id.footer_setting_button).performClick();
        Intent settings = Backend.nextStarted();
        GenericWebViewActivity page = Robolectric.buildActivity(GenericWebViewActivity.class, settings).setup().get();
        assertFalse(page.isFinishing());
        String loaded = shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadedUrl();
        // Only the path end is checked; the URL is passed as the message so a failure shows what
        // was loaded.
        assertTrue(loaded, loaded.endsWith("/webview/set_top.php"));
    }

    @Test
    public void newsPageForItsIdIsLoadedAndShared() {
        String news = "http://press.service.example/?newsid=42";
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, new Intent().putExtra("url", news)).setup().get();
        WebView web = activity.findViewById(R.id.web_setting);
        assertEquals(news, shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.btn_copy_url).performClick();
        // The share goes through a chooser, and the SEND intent sits in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }

    @Test
    public void aNewsPageGetsTheLocationOnlyWhenTheUserAllows() {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, new Intent().putExtra("url", "http://press.service.example/")).setup().get();
        WebView web = activity.findViewById(R.id.web_setting);
        List<Boolean> answers = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://press.service.example/", (origin, allow, retain) -> answers.add(allow));
        // Nothing may be answered before the user presses a button.
        assertTrue(answers.isEmpty());
        // The negative button denies; the dialog text returned is expected to be the origin, and
        // the callback then gets allow=false.
        assertEquals("http://press.service.example/", Backend.answerDialog(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(List.of(false), answers);
    }
}
