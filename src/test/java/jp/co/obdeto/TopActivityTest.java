/*
 * Runs TopActivity against the backend data. The tests cover the group list with its unread counts
 * and links, the list kept for offline use, and the popup the index asks for, shown inline or as a
 * fragment. They also cover adding a group through the entry page and reloading on return,
 * deleting a group through SiteEditActivity, and logging out. Several tests edit backend.data
 * before opening Top, because Top reads it when it loads.
 */
package jp.co.obdeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

import backend.BackendStandIn;
import jp.co.obdeto.utils.DialogPushFlag;
import jp.co.obdeto.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The top screen with its groups, adding and deleting groups, logging out. */
@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {

    /**
     * Its data JSON holds the index and sites that Top loads; tests change it to shape what Top
     * receives.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        Backend.logIn();
    }

    /**
     * Every text shown in the list, in screen order, flattened across rows.
     */
    private static List<String> groups(TopActivity top) {
        return Backend.texts(top.findViewById(R.id.ll_top_list_view));
    }

    @Test
    public void showsTheGroupsWithTheirUnreadCountsAndOfflineTheSavedOnes() {
        // The dialog field is static, so the current value is kept and the wait below only passes
        // once a new notice is shown.
        DialogPushFlag earlier = DialogPushFlag.dialog;
        List<String> shown = groups(Backend.openTop().get());
        // Each row: site and group names, the unread count, then the group's links
        List<String> links = List.of("メール", "タイムライン", "ホームページ", "施設HP");
        // Each group takes seven texts: three names and a count, then four links. Two groups give
        // fourteen, with the second starting at index 7.
        assertEquals(List.of("みなと小学校", "5年2組", "3"), shown.subList(0, 3));
        assertEquals(links, shown.subList(3, 7));
        assertEquals(List.of("さくら保育園", "ひまわり組", "1"), shown.subList(7, 10));
        assertEquals(links, shown.subList(10, 14));
        // The index asks for push and none is registered here: the notice says so, in words
        Backend.waitUntil(() -> DialogPushFlag.dialog != earlier && DialogPushFlag.dialog.isShowing());
        List<String> notice = Backend.texts(DialogPushFlag.dialog.findViewById(R.id.rl_push_body));
        // An empty string would mean a text view in the notice was left without words.
        assertFalse(notice.toString(), notice.contains(""));
        DialogPushFlag.dialog.findViewById(R.id.btn_push_read).performClick();

        Backend.goOffline();
        // Offline, a new Top opened after login must show the groups saved from the load above.
        TopActivity offline = Robolectric.buildActivity(TopActivity.class, new Intent().putExtra("login", true)).setup().get();
        Backend.waitUntil(() -> groups(offline).containsAll(shown));
    }

    @Test
    public void popupThatTheIndexAsksForShowsItsPageOverTheList() throws Exception {
        String page = "https://apiv2.townmail.example/webview/popup.php?id=7";
        // Added to the index before Top opens, so the popup's page is part of the first load.
        backend.data.getJSONObject("index").put("popup_id", "7").put("popup_url", page);
        TopActivity top = Backend.openTop().get();
        View popup = top.findViewById(R.id.popup_layout);
        Backend.waitUntil(() -> popup != null && popup.getVisibility() == View.VISIBLE);
        assertEquals(page, shadowOf((WebView) top.findViewById(R.id.popup_web_content)).getLastLoadedUrl());

        top.findViewById(R.id.popup_close).performClick();
        // Closing hides the inline popup at once, with no wait.
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void fullscreenPopupClosesOnBack() throws Exception {
        // popup_kind "1" shows the popup as a fragment in the container instead of the inline
        // layout.
        backend.data.getJSONObject("index").put("popup_id", "8").put("popup_kind", "1")
                .put("popup_url", "https://apiv2.townmail.example/webview/popup.php?id=8");
        TopActivity top = Backend.openTop().get();
        FragmentManager fragments = top.getSupportFragmentManager();
        Backend.waitUntil(() -> fragments.findFragmentById(R.id.fragment_container_view) != null);
        // Back removes the fragment first, and Top stays open.
        top.getOnBackPressedDispatcher().onBackPressed();
        Backend.waitUntil(() -> fragments.findFragmentById(R.id.fragment_container_view) == null);
        assertFalse(top.isFinishing());
    }

    @Test
    public void addGroupOpensTheEntryPageAndTopReloadsOnReturn() throws Exception {
        ActivityController<TopActivity> controller = Backend.openTop();
        controller.get().findViewById(R.id.header_add_group_text).performClick();
        Intent entry = Backend.nextStarted();
        assertEquals(GenericWebViewActivity.class.getName(), entry.getComponent().getClassName());
        // The link may come as the intent's data or as its url extra. The Base64 lies between
        // "Href=" (five characters, hence +5) and "&f=", and is decoded with DEFAULT.
        String href = entry.getData() != null ? entry.getDataString() : entry.getStringExtra("url");
        String page = new String(Base64.decode(href.substring(href.indexOf("Href=") + 5, href.indexOf("&f=")), Base64.DEFAULT),
                StandardCharsets.UTF_8);
        assertTrue(page, page.endsWith("/webview/group_entry.php"));

        // The entry page adds a group at the backend; back on Top it shows
        backend.data.getJSONArray("sites").put(new JSONObject(backend.data.getJSONArray("sites").getJSONObject(1).toString())
                .put("siteid", "13").put("groupid", "23").put("sitename", "みどり児童館"));
        // Leaving and returning through restart is what makes Top reload its list.
        controller.pause().stop().restart().start().resume();
        Backend.waitUntil(() -> groups(controller.get()).contains("みどり児童館"));
    }

    /**
     * Opens the edit screen from Top's header and selects the row at index 1, the second group. It
     * then presses execute and confirms the first dialog, leaving the outcome dialog for the
     * caller.
     */
    private SiteEditActivity editGroups(TopActivity top) {
        top.findViewById(R.id.header_edit_text).performClick();
        SiteEditActivity edit = Robolectric.buildActivity(SiteEditActivity.class, Backend.nextStarted()).setup().get();
        ListView rows = edit.findViewById(R.id.site_list);
        // Select the second group's row
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.site_edit_row).performClick();
        edit.findViewById(R.id.btn_site_edit_execute).performClick();
        Backend.answerDialog(DialogInterface.BUTTON_POSITIVE);
        return edit;
    }

    @Test
    public void deletedGroupIsGoneAfterTheReload() {
        TopActivity top = Backend.openTop().get();
        editGroups(top);
        // The outcome dialog must carry the completion message before Top reloads without the
        // second group.
        assertEquals("削除完了しました。", Backend.answerDialog(DialogInterface.BUTTON_POSITIVE));
        Backend.waitUntil(() -> !groups(top).contains("さくら保育園") && groups(top).contains("みなと小学校"));
    }

    @Test
    public void refusedDeleteShowsItsMessage() throws Exception {
        TopActivity top = Backend.openTop().get();
        // Another device has already removed the group
        backend.data.getJSONArray("sites").remove(1);
        editGroups(top);
        assertEquals("削除失敗しました。", Backend.answerDialog(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToStartup() {
        TopActivity top = Backend.openTop().get();
        // Called directly instead of through the menu; it starts StartupActivity and clears the
        // login flag.
        top.requestLogout();
        Intent startup = Backend.nextStarted();
        assertEquals(StartupActivity.class.getName(), startup.getComponent().getClassName());
        assertFalse(PreferenceUtils.hasLoggedIn());
    }
}
