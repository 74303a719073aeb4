/*
 * Tests the first group's mail list by reading the rows its adapter produces: titles() turns each
 * row into its title, with an asterisk added when the state icon is new_email. setUp logs in,
 * opens the list and waits for three mails. The tests then cover paging at the end of the list,
 * the star filter and search, replies that bring no mails, and the select mode's mark-read and
 * delete actions. Each step waits through Backend.waitUntil until the rows show the result.
 */
package jp.co.obdeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A group's mail list from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    private BackendStandIn backend;
    private ContactListActivity activity;

    @Before
    public void setUp() {
        backend = Backend.start();
        Backend.logIn();
        activity = Backend.openMailList();
        Backend.waitUntil(() -> titles().size() == 3);
    }

    private ListView list() {
        // PullToRefreshListView wraps the real ListView, whose adapter holds the rows.
        return ((PullToRefreshListView) activity.findViewById(R.id.lst_contact)).getRefreshableView();
    }

    /** The mails the list shows, with "*" after an unread one's title. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Asks the adapter for a fresh view for each position rather than reading on-screen
            // children, so rows count even when they have not been laid out.
            View row = adapter.getView(i, null, list());
            TextView title = row == null ? null : row.findViewById(R.id.tv_contact_list_title);
            // Rows with no title view or an empty title are skipped and never counted.
            if (title == null || title.getText().length() == 0) continue;
            ImageView state = row.findViewById(R.id.img_contact_list_email_state);
            // Compares the resource the state icon was created from, as recorded by Robolectric's
            // shadow, with new_email.
            boolean unread = shadowOf(state.getDrawable()).getCreatedFromResId() == R.drawable.new_email;
            titles.add(title.getText() + (unread ? "*" : ""));
        }
        return titles;
    }

    @Test
    public void listsTheGroupsMailsAndLoadsMoreAtTheEnd() {
        // All three start unread, in the order the list shows them.
        assertEquals(List.of("冬休みの過ごし方*", "インフルエンザ情報*", "保護者会の日程*"), titles());

        PullToRefreshListView refresh = activity.findViewById(R.id.lst_contact);
        int count = list().getAdapter().getCount();
        // Passing first 0 and a visible count equal to the total marks the last row as visible;
        // the idle scroll state that follows lets the list act on that and load the next page,
        // which adds a fourth mail.
        refresh.onScroll(list(), 0, count, count);
        refresh.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Backend.waitUntil(() -> titles().size() == 4);
        assertEquals("遠足のお知らせ", titles().get(3));
    }

    @Test
    public void starFilterAndSearchNarrowTheList() {
        // The star button toggles: the first press leaves only starred mails, and the second
        // brings all three back.
        activity.findViewById(R.id.starButton).performClick();
        Backend.waitUntil(() -> titles().equals(List.of("保護者会の日程*")));

        activity.findViewById(R.id.starButton).performClick();
        Backend.waitUntil(() -> titles().size() == 3);
        ((TextView) activity.findViewById(R.id.findEditText)).setText("冬休み");
        // The search takes its words from findEditText when findButton is pressed.
        activity.findViewById(R.id.findButton).performClick();
        Backend.waitUntil(() -> titles().equals(List.of("冬休みの過ごし方*")));
    }

    /**
     * Same two calls as in the first test: report the last row as visible, then an idle scroll
     * state.
     */
    private void scrollToTheEnd() {
        PullToRefreshListView refresh = activity.findViewById(R.id.lst_contact);
        int count = list().getAdapter().getCount();
        refresh.onScroll(list(), 0, count, count);
        refresh.onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void repliesWithoutMailsLeaveTheListUsable() {
        View star = activity.findViewById(R.id.starButton);
        View find = activity.findViewById(R.id.findEditText);
        // A search that matches nothing: no paging key, so scrolling to the end loads nothing more
        ((TextView) find).setText("運動会");
        activity.findViewById(R.id.findButton).performClick();
        Backend.waitUntil(() -> find.isEnabled() && titles().isEmpty());
        scrollToTheEnd();
        // ll_load_more stays GONE after reaching the end, so no further page was requested.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_load_more).getVisibility());

        // The group is gone from the server, so the star filter's reply holds no mail list
        backend.data.remove("sites");
        star.performClick();
        // The button is disabled while its request is out, and both controls must be enabled again
        // after a reply that holds no mail list.
        assertFalse(star.isEnabled());
        Backend.waitUntil(() -> star.isEnabled() && find.isEnabled());
    }

    /**
     * Enters select mode with btn_right, ticks the first row that has a btn_select view, presses
     * the given action button, and confirms its dialog with the positive button.
     */
    private void selectFirstAndPress(int button) {
        activity.findViewById(R.id.btn_right).performClick();
        ListAdapter adapter = list().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list());
            if (row != null && row.findViewById(R.id.btn_select) != null) {
                row.findViewById(R.id.btn_select).performClick();
                break;
            }
        }
        activity.findViewById(button).performClick();
        Backend.answerDialog(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void markReadAndDeleteChangeWhatTheListShows() {
        selectFirstAndPress(R.id.btn_contact_read);
        // Once marked read, the first mail's title loses its asterisk.
        Backend.waitUntil(() -> titles().contains("冬休みの過ごし方"));

        selectFirstAndPress(R.id.btn_contact_delete);
        // The deleted title is gone while the list still shows three rows, so the reload brings in
        // a further mail.
        Backend.waitUntil(() -> !titles().contains("冬休みの過ごし方") && titles().size() == 3);
    }
}
