/*
 * Runs the app's two request paths against the backend: ApiManager.requestLoginAuth with a
 * callback, and Utils.LoadJSON, which delivers its answer as a message to a Handler. Both helpers
 * collect answers into a list, wait until one arrives and return the first as a JSONObject. A
 * StartupActivity set up before each test is the context the calls are given.
 */
package jp.co.obdeto.service.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.obdeto.Backend;
import jp.co.obdeto.StartupActivity;
import jp.co.obdeto.entity.ApiResultType;
import jp.co.obdeto.utils.ApiUtils;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's two ways to the backend reach the stand-in through the hosts the code names. */
@RunWith(RobolectricTestRunner.class)
public class BackendApiTest {

    private StartupActivity activity;

    @Before
    public void setUp() {
        Backend.start();
        activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
    }

    private JSONObject login(String password) {
        Map<String, String> params = new HashMap<>();
        params.put("mailadr", Backend.MAIL);
        params.put("passwd", password);
        List<JSONObject> answers = new ArrayList<>();
        // The callback asserts SUCCESS even for the wrong password: the test expects the rejection
        // as an error object inside a successful answer.
        ApiManager.requestLoginAuth(activity, params, (json, type) -> {
            assertEquals(ApiResultType.SUCCESS, type);
            answers.add(json);
        });
        // answers.get(0) below needs the callback to have run, so this wait must not end before
        // answers holds an entry.
        Backend.waitUntil(() -> !answers.isEmpty());
        return answers.get(0);
    }

    @Test
    public void loginThroughApiManagerChecksThePassword() throws Exception {
        JSONObject ok = login(Backend.PASSWORD);
        assertEquals("100001", ok.getString("hostid"));
        assertFalse(ok.getString("token").isEmpty());

        JSONObject wrong = login("wrong");
        // Code 903 is read through ApiUtils.getErrorCode and the text straight from error.text, so
        // both the helper and the raw shape are checked.
        assertEquals("903", ApiUtils.getErrorCode(wrong));
        assertFalse(wrong.getJSONObject("error").getString("text").isEmpty());
    }

    private JSONObject load(String url, Map<String, String> extra, Utils.JsonType type) throws Exception {
        // Copies extra, since the caller may pass an immutable Map.of; url, keyid, hostid and
        // siteid are then added, replacing any same keys.
        HashMap<String, String> map = new HashMap<>(extra);
        map.put("url", url);
        map.put("keyid", Utils.KEY_ID);
        // hostid is read from preferences when load is called, so a test must log in first; here
        // Backend.logIn comes before it.
        map.put("hostid", PreferenceUtils.getHostId());
        map.put("siteid", "11");
        List<String> answers = new ArrayList<>();
        // List.add returns true, which tells the Handler the message was handled; msg.obj must
        // hold the answer's JSON text.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> answers.add(msg.obj.toString()));
        // The third argument is null; the answer is taken only from the handler.
        Utils.LoadJSON(activity, handler, null, map, type);
        Backend.waitUntil(() -> !answers.isEmpty());
        // Only the first message is parsed; an obj that isn't JSON text makes this throw
        // JSONException.
        return new JSONObject(answers.get(0));
    }

    @Test
    public void loadJsonMailListChangesAfterSetMailRead() throws Exception {
        Backend.logIn();
        Map<String, String> list = new HashMap<>();
        // The same three params go with both list reads, so the two answers differ only by the
        // read mark.
        list.put("lastseq", "");
        list.put("kind", "0");
        list.put("search", "");
        JSONObject before = load(Utils.URL_API_GET_MAIL, list, Utils.JsonType.GET_MAIL).getJSONObject("maillist");
        // maillist entries are keyed by position as strings, "0" being the first; mail 1004 must
        // be first and unread.
        assertEquals("1004", before.getJSONObject("0").getString("rseq"));
        assertEquals("0", before.getJSONObject("0").getString("rdread"));

        // Mails to mark are listed as rseq[0], rseq[1] and so on; here only 1004.
        JSONObject read = load(Utils.URL_API_SET_MAIL_READ, Map.of("rseq[0]", "1004"), Utils.JsonType.SET_MAIL_READ);
        assertEquals("1", read.getString("result"));

        JSONObject after = load(Utils.URL_API_GET_MAIL, list, Utils.JsonType.GET_MAIL).getJSONObject("maillist");
        assertEquals("1", after.getJSONObject("0").getString("rdread"));
        // length() counts the keys of maillist, so this needs at least two mails in the page.
        assertTrue(after.length() > 1);
    }
}
