/*
 * Inflates each ViewBinding class by reflection, one class for each source file in the databinding
 * folder. Each class of the same name is loaded and its static inflate method is called. Failures
 * are collected rather than thrown, so they are all reported together before the count of inflated
 * bindings is checked.
 */
package jp.co.obdeto.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jp.co.obdeto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {

    /** Every binding class finds each view it binds in its layout. */
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        // The path is relative to the working directory, so the test must run from the module
        // root; listFiles returns null when the folder isn't found, which the next line catches.
        File[] sources = new File("src/main/java/jp/co/obdeto/databinding").listFiles();
        assertNotNull(sources);
        // Inflated in an activity, since the map layout holds a fragment
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        // The theme is set before any inflation, so layouts that use theme attributes can resolve
        // them.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        // The parent only supplies layout params; with attachToRoot false the views are never
        // added to it, so one parent serves every layout.
        ViewGroup parent = new FrameLayout(inflater.getContext());
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (File source : sources) {
            // Maps a file name to a class name, e.g. FooBinding.java to FooBinding; any other file
            // in the folder fails Class.forName and is listed as a failure.
            String name = source.getName().replace(".java", "");
            try {
                Class<?> type = Class.forName("jp.co.obdeto.databinding." + name);
                Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                // The receiver is null because inflate is static; Method.invoke wraps any
                // exception thrown during inflation in InvocationTargetException.
                ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater, parent, false);
                assertNotNull(binding.getRoot());
                count++;
            } catch (Exception e) {
                // Unwraps InvocationTargetException so that the message shows the inflation error
                // itself. An AssertionError from assertNotNull is an Error, not an Exception, so
                // it isn't caught here.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                failures.add(name + ": " + cause);
            }
        }
        // The joined failures are the assertion message, so every broken binding shows in one run.
        assertEquals(String.join("\n", failures), 0, failures.size());
        // Pins the number of binding classes at 54; adding or removing one means changing this
        // number.
        assertEquals(54, count);
    }
}
