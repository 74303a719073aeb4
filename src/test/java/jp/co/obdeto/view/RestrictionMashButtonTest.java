/*
 * Builds a RestrictionMashButton whose only attribute is android:enabled and checks that a second
 * performClick right after the first returns false.
 */
package jp.co.obdeto.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The buttons that keep a second tap from going through too soon. */
@RunWith(RobolectricTestRunner.class)
public class RestrictionMashButtonTest {

    @Test
    public void aButtonWhoseFirstAttributeIsAnotherFlagStillHoldsBackASecondTap() {
        RestrictionMashButton button = new RestrictionMashButton(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.enabled, "true").build());
        // A listener is set because performClick returns true only when one is called.
        button.setOnClickListener(v -> { });
        assertTrue(button.performClick());
        assertFalse(button.performClick());
    }
}
