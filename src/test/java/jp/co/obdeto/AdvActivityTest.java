/*
 * Logs in, opens the ad with adid 301, and checks the backend's JSON data at each step. The ad's
 * adgetflg is still 0 when the title appears and turns 1 after the viewing time, when the point
 * message shows. Going back brings up a rating popup, and the chosen four stars reach the data as
 * adstarcnt.
 */
package jp.co.obdeto;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.BackendStandIn;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An ad's detail, its points after the viewing time, and a star rating. */
@RunWith(RobolectricTestRunner.class)
public class AdvActivityTest {

    /**
     * The backend's live data, which the app's requests change and the assertions read.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        Backend.logIn();
    }

    /**
     * Reads an integer field of the first ad in the backend's ads array. Any JSON error is turned
     * into an AssertionError, so this can be called inside the BooleanSupplier lambdas given to
     * waitUntil, which cannot throw checked exceptions.
     */
    private int adField(String key) {
        try {
            JSONObject ad = backend.data.getJSONArray("ads").getJSONObject(0);
            return ad.getInt(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void detailShownPointsGrantedAfterTheViewingTimeAndRatingSent() {
        AdvActivity activity = Robolectric.buildActivity(AdvActivity.class, new Intent().putExtra("adid", "301")).setup().get();
        TextView title = activity.findViewById(R.id.tv_title);
        Backend.waitUntil(() -> title.getText().toString().equals("パン屋さんの新メニュー"));
        // Right after the title arrives the flag is still 0, so opening the ad alone does not
        // grant the points.
        assertEquals(0, adField("adgetflg"));

        // adtime is 3 seconds
        Backend.waitUntil(() -> adField("adgetflg") == 1);
        TextView message = activity.findViewById(R.id.tv_point_message);
        Backend.waitUntil(() -> message.getText().toString().equals(activity.getString(R.string.adv_point_get_message)));

        // Back does not leave the screen here; the rating popup is expected to be visible instead.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rating_popup).getVisibility());
        activity.findViewById(R.id.rating_star_4).performClick();
        activity.findViewById(R.id.rating_popup_suru).performClick();
        // Star 4 followed by the popup's rating_popup_suru button should leave adstarcnt at 4 in
        // the data.
        Backend.waitUntil(() -> adField("adstarcnt") == 4);
    }
}
