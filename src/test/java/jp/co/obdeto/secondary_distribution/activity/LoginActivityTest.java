/*
 * Fills in LoginActivity's form and presses its login button after Backend.start has run for each
 * test. A correct mail and password must store the host id, a token and the logged-in flag, and
 * must start TopActivity. Empty or malformed input must show the matching error string, and a
 * wrong password must show the server's message without logging in.
 */
package jp.co.obdeto.secondary_distribution.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import jp.co.obdeto.Backend;
import jp.co.obdeto.R;
import jp.co.obdeto.TopActivity;
import jp.co.obdeto.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging in against the backend stand-in, and the checks made before and after. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        Backend.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Each call overwrites both fields, so one activity can be used for several attempts in a row,
     * as inputIsCheckedBeforeTheRequest does.
     */
    private void logIn(String mail, String password) {
        ((EditText) activity.findViewById(R.id.et_mail_address)).setText(mail);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // The login button takes one click in 500 ms of real time; its listener is called directly
        activity.findViewById(R.id.btn_login).callOnClick();
    }

    /**
     * The error view holds only its latest text, so each check has to follow its own logIn.
     */
    private String error() {
        return ((TextView) activity.findViewById(R.id.tv_error)).getText().toString();
    }

    @Test
    public void goodLoginSavesHostIdAndTokenAndOpensTop() {
        logIn(Backend.MAIL, Backend.PASSWORD);
        assertEquals(TopActivity.class.getName(), Backend.nextStarted().getComponent().getClassName());
        // The same host id that BackendApiTest expects for Backend.MAIL.
        assertEquals("100001", PreferenceUtils.getHostId());
        // The token's value isn't fixed by the test; it only has to be stored.
        assertFalse(PreferenceUtils.getAuthToken().isEmpty());
        assertTrue(PreferenceUtils.hasLoggedIn());
    }

    @Test
    public void inputIsCheckedBeforeTheRequest() {
        // Three cases in order: no mail, a mail that isn't an address, then a valid mail with no
        // password, each with its own error string.
        logIn("", Backend.PASSWORD);
        assertEquals(activity.getString(R.string.error_please_input_email), error());
        logIn("hanako", Backend.PASSWORD);
        assertEquals(activity.getString(R.string.error_please_input_valid_email), error());
        logIn(Backend.MAIL, "");
        assertEquals(activity.getString(R.string.error_please_input_password), error());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        logIn(Backend.MAIL, "wrong");
        // Unlike the input checks, this text comes from the server's answer, so the test waits
        // until the error view shows it.
        Backend.waitUntil(() -> error().equals("メールアドレスまたはパスワードが正しくありません。"));
        assertFalse(PreferenceUtils.hasLoggedIn());
    }
}
