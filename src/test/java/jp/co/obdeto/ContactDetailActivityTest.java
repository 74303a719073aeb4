/*
 * Tests the mail detail screen. setUp logs in, opens the first group's mail list, and then builds
 * the detail screen with only position 0, as a row tap would. Progress is judged from two sides:
 * the ViewPager's current item and the text on its pages, and the backend's mails array, where
 * rdread, rdmark and whether an rseq is still present show reads, stars and deletes. Each wait
 * runs the main looper through Backend.waitUntil.
 */
package jp.co.obdeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.BackendStandIn;
import jp.co.obdeto.entity.FontSize;
import jp.co.obdeto.utils.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A mail opened from the list. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {

    /**
     * Its data holds the mails array that mailField searches.
     */
    private BackendStandIn backend;
    private ContactDetailActivity detail;

    @Before
    public void setUp() {
        backend = Backend.start();
        Backend.logIn();
        Backend.openMailList();
        // The list's first mail, as a tap on its row opens it
        detail = Robolectric.buildActivity(ContactDetailActivity.class, new Intent().putExtra("position", 0)).setup().get();
        // Opening a mail marks it read on the server; waiting for it lets no request outlive the test
        waitUntilRead("1004");
    }

    /**
     * Polls until the mail with this rseq has rdread "1" in the backend's data. Writing "1".equals
     * also copes with the null that mailField returns for a missing mail.
     */
    private void waitUntilRead(String rseq) {
        Backend.waitUntil(() -> "1".equals(mailField(rseq, "rdread")));
    }

    private ViewPager pager() {
        return detail.findViewById(R.id.vp_contact_detail);
    }

    /** The pager's page that shows this text, once its detail has come, or null. */
    private View pageWith(String text) {
        // ViewPager keeps only the current page and its neighbours as children, so this returns
        // null until the wanted page exists and its detail text has arrived.
        for (int i = 0; i < pager().getChildCount(); i++) {
            TextView content = pager().getChildAt(i).findViewById(R.id.tv_contact_detail_content);
            if (content != null && content.getText().toString().equals(text)) return pager().getChildAt(i);
        }
        return null;
    }

    /**
     * Both checks are needed: the current item proves the pager moved, and the text proves that
     * page's detail has loaded.
     */
    private void waitForPage(int position, String text) {
        Backend.waitUntil(() -> pager().getCurrentItem() == position && pageWith(text) != null);
    }

    @Test
    public void mailOpensWithItsTextAndNextAndPrevMove() {
        waitForPage(0, "冬休みのしおりを配りました。");
        detail.findViewById(R.id.btn_next).performClick();
        waitForPage(1, "学級閉鎖はありません。");
        detail.findViewById(R.id.btn_prev).performClick();
        waitForPage(0, "冬休みのしおりを配りました。");
        // Showing mail 1003 through btn_next marks it read too, so this waits for that request to
        // finish before the test ends.
        waitUntilRead("1003");
    }

    @Test
    public void theOnlyMailOfASiteHasNoPrevOrNext() {
        // Opens the second site's mail list; its mail 2001 at position 0 is expected to have no
        // neighbours, so both arrows are disabled.
        ViewGroup sites = Backend.openTop().get().findViewById(R.id.ll_top_list_view);
        sites.getChildAt(1).findViewById(R.id.ll_maillist).performClick();
        Robolectric.buildActivity(ContactListActivity.class, Backend.nextStarted()).setup();
        ContactDetailActivity only = Robolectric.buildActivity(ContactDetailActivity.class, new Intent().putExtra("position", 0)).setup().get();
        waitUntilRead("2001");
        assertFalse(only.findViewById(R.id.btn_prev).isEnabled());
        assertFalse(only.findViewById(R.id.btn_next).isEnabled());
    }

    /**
     * Searches the backend's mails array by rseq. It returns the field as a string, with optString
     * giving an empty string for a missing key, or null when no mail has that rseq; the delete
     * check relies on that null.
     */
    private String mailField(String rseq, String key) {
        JSONArray mails = backend.data.optJSONArray("mails");
        for (int i = 0; i < mails.length(); i++) {
            JSONObject mail = mails.optJSONObject(i);
            if (mail.optString("rseq").equals(rseq)) return mail.optString(key);
        }
        return null;
    }

    @Test
    public void starAndDeleteReachTheBackend() {
        waitForPage(0, "冬休みのしおりを配りました。");
        View page = pageWith("冬休みのしおりを配りました。");
        ImageButton star = page.findViewById(R.id.btn_detail_mark);
        star.performClick();
        // The wait ends once the button's drawable comes from ic_star_detail_on; by then rdmark is
        // expected to be "1" in the data.
        Backend.waitUntil(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.ic_star_detail_on);
        assertEquals("1", mailField("1004", "rdmark"));

        page.findViewById(R.id.btn_detail_delete).performClick();
        // Delete asks for confirmation first; the positive button confirms, and the mail dropping
        // out of the data (rseq null) ends the wait.
        Backend.answerDialog(DialogInterface.BUTTON_POSITIVE);
        Backend.waitUntil(() -> mailField("1004", "rseq") == null);
    }

    @Test
    public void chosenFontSizeIsKept() {
        // The font size button opens an action sheet; idling the looper lets it show before
        // getLatestDialog reads it.
        detail.findViewById(R.id.btn_font_size).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView sizes = sheet.findViewById(R.id.myRecyclerview);
        // Measuring and laying out the RecyclerView by hand, 480 px wide, makes it create its row
        // views so they can be clicked.
        sizes.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        sizes.layout(0, 0, 480, 2000);
        // The label of the first FontSize constant. Rows are matched by prefix, so every row whose
        // text starts with it is clicked.
        String largest = detail.getString(FontSize.values()[0].getResId());
        for (int i = 0; i < sizes.getChildCount(); i++) {
            if (((TextView) sizes.getChildAt(i)).getText().toString().startsWith(largest)) sizes.getChildAt(i).performClick();
        }
        assertEquals(FontSize.values()[0], PreferenceUtils.getFontSize());
        // Picking a row closes the sheet, because MCActionSheet dismisses before calling back.
        assertTrue(!sheet.isShowing());
    }
}
