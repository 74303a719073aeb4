/*
 * Opens ResearchListActivity against the backend and finds the list rows by their titles. It
 * checks that each row's label follows the item's open or closed state, and that tapping a row
 * starts GenericWebViewActivity on that item's answer page.
 */
package jp.co.obdeto;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The research list from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResearchListActivityTest {

    /**
     * Built anew before each test, after the backend is started and logged in, since the list
     * loads from it as the activity starts.
     */
    private ResearchListActivity activity;

    @Before
    public void setUp() {
        Backend.start();
        Backend.logIn();
        activity = Robolectric.buildActivity(ResearchListActivity.class, new Intent()).setup().get();
    }

    /** The row that shows this title, or null. */
    private View row(String title) {
        // The pull-to-refresh widget wraps a plain ListView, and the adapter is read from that
        // inner list.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lst_on_research_list)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // With a null convertView the adapter builds a new row on each call, so rows are found
            // from the adapter's data even before they are drawn. A null adapter or row is
            // skipped, so row returns null until the data arrives.
            View row = adapter.getView(i, null, list);
            TextView shown = row == null ? null : row.findViewById(R.id.tv_title_on_research);
            if (shown != null && shown.getText().toString().equals(title)) return row;
        }
        return null;
    }

    private String label(String title) {
        return ((TextView) row(title).findViewById(R.id.enq_kind_text)).getText().toString();
    }

    @Test
    public void itemsAreListedAndARowOpensItsPage() {
        // The list fills after the request returns, so the test waits until both titles are
        // present.
        Backend.waitUntil(() -> row("給食アンケート") != null && row("運動会の感想") != null);
        // 給食アンケート is open (enqstatus "1"), 運動会の感想 closed and answered: closed wins.
        assertEquals("投票", label("給食アンケート"));
        assertEquals("投票終了", label("運動会の感想"));
        // The click goes to the row's body layout, the view that carries the listener, not to the
        // row itself.
        row("給食アンケート").findViewById(R.id.rl_research_on_body).performClick();
        Intent page = Backend.nextStarted();
        assertEquals(GenericWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page is built from the item's enqid, 502 here.
        assertEquals("https://apiv2.townmail.example/webview/question/answer.php?enqid=502", page.getStringExtra("url"));
    }
}
