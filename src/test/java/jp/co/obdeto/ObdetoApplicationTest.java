/*
 * Checks that the application the manifest names is an ObdetoApplication that keeps the values set
 * on it. It also checks that the app notes a move to the background, which Top reads and clears on
 * its next resume. The second test starts the lifecycle provider by hand, as a device does, before
 * it pauses Top.
 */
package jp.co.obdeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import jp.co.obdeto.utils.PreferenceUtils;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ObdetoApplicationTest {

    @Test
    public void applicationFromTheManifestKeepsItsSettings() {
        // instanceof rather than an exact class match, so a subclass such as HostApplication
        // passes too.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ObdetoApplication);
        ObdetoApplication app = (ObdetoApplication) RuntimeEnvironment.getApplication();

        app.setCmsFlg(1);
        app.setOpgurl("https://opg.example/page");

        assertEquals(1, app.getCmsFlg());
        assertEquals("https://opg.example/page", app.getOpgurl());
    }

    @Test
    public void goingToTheBackgroundIsNotedForTopsNextResume() {
        // Started by its provider on a device
        Robolectric.buildContentProvider(ProcessLifecycleOwnerInitializer.class).create();
        Backend.start();
        Backend.logIn();
        ActivityController<TopActivity> top = Backend.openTop();
        top.pause();
        // The process lifecycle reports the app as stopped only some time after the last pause, so
        // the main looper is run a second ahead before the flag is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(PreferenceUtils.isResumeFromBackground());
        top.resume();
        // Resuming Top reads the flag and clears it, so the next resume is not taken as a return
        // from the background.
        assertFalse(PreferenceUtils.isResumeFromBackground());
    }
}
