/*
 * Taps the next button on each of TutorialActivity's four pages in turn under Robolectric. At the
 * end, the tutorial flag must be set in PreferenceUtils, StartupActivity must be started and the
 * tutorial must be finishing. pageFragment finds each page's fragment so that its button can be
 * clicked.
 */
package jp.co.obdeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import jp.co.obdeto.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Four pages, then the startup screen, with the tutorial marked passed. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void nextButtonsGoThroughFourPagesToStartup() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertFalse(PreferenceUtils.hasPassedTutorial());
        // Page runs from 1 to 4, matching the nextPageIndex argument of the fragment whose button
        // is tapped, while the pager's current item is zero-based, hence page - 1.
        for (int page = 1; page <= 4; page++) {
            assertEquals(page - 1, activity.getViewPager().getCurrentItem());
            pageFragment(activity, page).requireView().findViewById(R.id.btn_tutorial_next).performClick();
            // Runs what the click queued on the main looper, so its effects are applied before the
            // next iteration checks getCurrentItem.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(PreferenceUtils.hasPassedTutorial());
        assertEquals(StartupActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Looks the page up by its nextPageIndex argument; requireArguments throws
     * IllegalStateException for any fragment without arguments, which fails the test.
     */
    private static Fragment pageFragment(TutorialActivity activity, int page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.requireArguments().getInt("nextPageIndex") == page) return fragment;
        }
        // Reached when no attached fragment carries that index.
        throw new AssertionError("no page " + page);
    }
}
