/*
 * Starts ImageInputActivity with type 1 and id 3 and takes the camera intent it launches. It then
 * answers as a camera that also puts the photo's uri in the result data. The activity must still
 * return the EXTRA_OUTPUT uri it chose as picture_uri.
 */
package jp.co.obdeto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The camera and gallery picker screen, when it is started. */
@RunWith(RobolectricTestRunner.class)
public class ImageInputActivityTest {

    @Test
    public void aCameraThatAnswersWithDataStillHandsBackThePhotosUri() {
        ImageInputActivity input = Robolectric.buildActivity(ImageInputActivity.class,
                new Intent().putExtra("type", 1).putExtra("id", 3)).setup().get();
        Intent camera = shadowOf(input).getNextStartedActivityForResult().intent;
        // The uri the activity told the camera to write to; the reply echoes it so the two are
        // equal.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(input).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo.toString(), shadowOf(input).getResultIntent().getStringExtra("picture_uri"));
    }
}
