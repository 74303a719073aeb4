/*
 * Signs a user in with a mail address and password, saves what the server returns in preferences,
 * then opens the screen named by the launching intent. A login tap strips spaces from the address
 * and runs validateLoginAuth. Only if that passes does it call requestLoginAuth, whose callback
 * either stores host id, token, mail and password and hands the response to
 * transitionToNextForLoggedIn, or shows a message through updateError. The keep-login checkbox and
 * the pre-filled fields both read PreferenceUtils. The forgot-password and help links open only
 * while the network is available.
 */
package jp.co.obdeto.secondary_distribution.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;

import jp.co.obdeto.BaseActivity;
import jp.co.obdeto.GetIndexActivity;
import jp.co.obdeto.NewsActivity;
import jp.co.obdeto.R;
import jp.co.obdeto.ResearchListActivity;
import jp.co.obdeto.TopActivity;
import jp.co.obdeto.WebViewActivity;
import jp.co.obdeto.entity.ApiResultType;
import jp.co.obdeto.service.api.ApiManager;
import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Error banner that updateError shows with text or hides for null or empty text.
     */
    private AppCompatTextView mTvError;
    /**
     * Checkbox image for the stored keep-login flag; a tap toggles the stored value, not a state
     * held by this view.
     */
    private AppCompatImageView mIvLoginKeep;

    private AppCompatEditText mEtMailAddress;
    private AppCompatEditText mEtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupUI();
    }

    /**
     * Called once from onCreate. The login listener reads mEtMailAddress and mEtPassword only when
     * tapped, so those fields are assigned in time even though the listener is registered before
     * them.
     */
    private void setupUI() {
        findViewById(R.id.btn_header_back).setOnClickListener(v -> finish());
        mTvError = findViewById(R.id.tv_error);

        findViewById(R.id.btn_login).setOnClickListener(v -> {
            // Removes ASCII spaces and full-width spaces anywhere in the address, so " ab "
            // becomes "ab". A null Editable gives an empty string, which validation then rejects
            // as missing.
            String mailAddress = mEtMailAddress.getText() != null ? mEtMailAddress.getText().toString().replace(" ", "").replace("　", "") : "";
            // The password is used exactly as typed, with no trimming.
            String password = mEtPassword.getText() != null ? mEtPassword.getText().toString() : "";
            if (validateLoginAuth(mailAddress, password)) requestLoginAuth(mailAddress, password);
        });

        mEtMailAddress = findViewById(R.id.et_mail_address);
        findViewById(R.id.btn_mail_address_delete).setOnClickListener(v -> mEtMailAddress.setText(""));

        mEtPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_password_delete).setOnClickListener(v -> mEtPassword.setText(""));

        // Read once here, both to draw the checkbox and to decide whether the saved mail and
        // password are filled in.
        boolean keepLogin = PreferenceUtils.isKeepLogIn();
        mIvLoginKeep = findViewById(R.id.iv_login_keep_check);
        mIvLoginKeep.setImageResource(keepLogin ? R.drawable.checkbox_on : R.drawable.checkbox_off);
        // The new value is the negation of the stored flag, so the image and the preference cannot
        // drift apart.
        mIvLoginKeep.setOnClickListener(v -> updateLoginKeepState(!PreferenceUtils.isKeepLogIn()));

        // Fields are pre-filled only with keep-login on; an empty saved value leaves its field
        // untouched.
        if (keepLogin) {
            String mail = PreferenceUtils.getEmail();
            if (!Utils.isNullOrEmpty(mail)) mEtMailAddress.setText(mail);

            String pass = PreferenceUtils.getPassword();
            if (!Utils.isNullOrEmpty(pass)) mEtPassword.setText(pass);
        }

        findViewById(R.id.lyt_forgot_password).setOnClickListener(v -> {
            if (!isNetworkAvailable()) {
                showOfflineDialog();
                return;
            }
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", "http://api.app-service.example/webview/pass_forget.php");
            intent.putExtra("FOOTER_TYPE", 2);
            intent.putExtra("title", getResources().getString(R.string.start_up_forgot_password_title));
            // Copies every extra this activity was started with onto the web view intent after
            // url, footer and title are set, so an incoming extra with one of those keys replaces
            // it.
            final Bundle extras = getIntent().getExtras();
            if (extras != null) intent.putExtras(extras);
            startActivity(intent);
        });

        findViewById(R.id.lyt_login_problem).setOnClickListener(v -> {
            if (!isNetworkAvailable()) {
                showOfflineDialog();
                return;
            }
            // Opens the support page in whichever app handles a browsable VIEW intent, not in an
            // in-app web view.
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help-desk.example/support.php?446168"));
            myIntent.addCategory(Intent.CATEGORY_DEFAULT);
            myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(myIntent);
        });

        findViewById(R.id.lyt_login_problem_other).setOnClickListener(v -> {
            if (!isNetworkAvailable()) {
                showOfflineDialog();
                return;
            }
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help-desk.example/support.php?508366"));
            myIntent.addCategory(Intent.CATEGORY_DEFAULT);
            myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(myIntent);
        });
    }

    /**
     * Persists the flag first, then redraws the checkbox from the same argument.
     */
    private void updateLoginKeepState(boolean isKeepLogin) {
        PreferenceUtils.putKeepLogin(isKeepLogin);
        mIvLoginKeep.setImageResource(isKeepLogin ? R.drawable.checkbox_on : R.drawable.checkbox_off);
    }

    private void updateError(String text) {
        if (Utils.isNullOrEmpty(text)) mTvError.setVisibility(View.GONE);
        else {
            mTvError.setVisibility(View.VISIBLE);
            mTvError.setText(text);
        }
    }

    /**
     * Checks empty address, then address format, then empty password, stopping at the first
     * failure and showing its message. An empty address with an empty password therefore reports
     * only the address.
     */
    private boolean validateLoginAuth(String mailAddress, String password) {
        if (ActivityCommon.isEmptyString(mailAddress)) {
            updateError(getResources().getString(R.string.error_please_input_email));
            return false;
        }

        if (!ActivityCommon.validEmail(mailAddress)) {
            updateError(getResources().getString(R.string.error_please_input_valid_email));
            return false;
        }

        if (ActivityCommon.isEmptyString(password)) {
            updateError(getResources().getString(R.string.error_please_input_password));
            return false;
        }

        return true;
    }

    /**
     * Picks the next screen from this intent's moveTo extra, ignoring case: NewsActivity,
     * ResearchListActivity, GetIndexActivity, or TopActivity for anything else, including no
     * moveTo. It then adds login flags and any push data, starts that screen and finishes this
     * one, so login does not stay on the back stack.
     */
    private void transitionToNextForLoggedIn(JSONObject json) {
        String moveTo = getIntent().hasExtra("moveTo") ? getIntent().getStringExtra("moveTo") : "";
        String pushNewsId = getIntent().hasExtra("push_newsid") ? getIntent().getStringExtra("push_newsid") : "";

        Intent intent;

        if (moveTo.equalsIgnoreCase("NewsActivity")) {
            intent = new Intent(getApplicationContext(), NewsActivity.class);
            // An absent or empty push_newsid is sent as the literal NULL, so no id gives
            // newsid=NULL and id 42 gives newsid=42.
            intent.putExtra("url", "http://press.app-service.example/?newsid=" + (pushNewsId.equals("") ? "NULL" : pushNewsId));
        } else if (moveTo.equalsIgnoreCase("ResearchListActivity")) {
            intent = new Intent(getApplicationContext(), ResearchListActivity.class);
        } else if (moveTo.equalsIgnoreCase("GetIndexActivity")) {
            intent = new Intent(getApplicationContext(), GetIndexActivity.class);
            if (getIntent().hasExtra("siteid")) {
                final String site_id = getIntent().hasExtra("siteid") ? getIntent().getExtras().getString("siteid") : "";
                // An empty siteid swaps the target for TopActivity; a non-empty one is passed on.
                // With no siteid extra at all, GetIndexActivity opens without one.
                if (site_id.equals("")) {
                    Utils.removeUrlRegister(this);
                    intent = new Intent(getApplicationContext(), TopActivity.class);
                    intent.putExtra("timeout20s", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent.putExtra("siteid", site_id);
                }
            }
        } else {
            // The default route clears the URL registration and opens TopActivity as the root of a
            // new task.
            Utils.removeUrlRegister(this);
            intent = new Intent(getApplicationContext(), TopActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("timeout20s", true);
        }

        // Only an option1 of exactly "1" is forwarded as login_existed; any other value, or a JSON
        // error, leaves it out.
        if (json.has("option1")) {
            try {
                final String option1 = json.getString("option1");
                if (option1.equals("1")) {
                    intent.putExtra("login_existed", "1");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Every route carries login=true. REORDER_TO_FRONT brings an existing instance of the
        // target forward instead of stacking another.
        intent.putExtra("login", true);

        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        final String groupId = getIntent().hasExtra("groupid") ? getIntent().getExtras().getString("groupid") : "";
        final String siteId = getIntent().hasExtra("siteid") ? getIntent().getExtras().getString("siteid") : "";
        final String rseq = getIntent().hasExtra("rseq") ? getIntent().getExtras().getString("rseq") : "";

        // push_update depends only on the rseq key being present, even with an empty value. The
        // group, site and rseq values below are forwarded only when rseq is non-empty.
        if (getIntent().hasExtra("rseq")) {
            intent.putExtra("push_update", true);
        }

        if (!rseq.equals("")) {
            intent.putExtra("groupid", groupId);
            intent.putExtra("siteid", siteId);
            intent.putExtra("rseq", rseq);
            // Removing them means later reads of this activity's intent no longer see the push
            // keys.
            getIntent().removeExtra("groupid");
            getIntent().removeExtra("siteid");
            getIntent().removeExtra("rseq");
        }

        startActivity(intent);
        finish();
    }

    /**
     * Sends mailadr and passwd to the login API. Stored credentials are written only when the
     * result type is SUCCESS and the body has no error key, and they are written before
     * navigating.
     */
    public void requestLoginAuth(final String mailAddress, final String password) {
        // set saved reading answer empty.
        Utils.removeReadAnswerCount(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("mailadr", mailAddress);
        params.put("passwd", password);
        // Generic failure text, shown first for any error object that carries a code.
        String connectionCheckMessage = getResources().getString(R.string.check_account_authentication_false);

        ApiManager.requestLoginAuth(this, params, (object, type) -> {

            try {
                if (type == ApiResultType.SUCCESS) {
                    if (!object.has("error")) {

                        // hostid is kept both in the static Utils.HOST_ID and in preferences. A
                        // missing hostid or token leaves the previously stored value in place.
                        if (object.has("hostid")) {
                            Utils.HOST_ID = object.getString("hostid");
                            PreferenceUtils.putHostId(Utils.HOST_ID);
                        }

                        if (object.has("token")) PreferenceUtils.putAuthToken(object.getString("token"));

                        PreferenceUtils.putEmail(mailAddress);
                        PreferenceUtils.putPassword(password);
                        PreferenceUtils.putLoggedIn();

                        transitionToNextForLoggedIn(object);

                    } else {

                        // The error value is itself JSON text and is parsed a second time; a
                        // non-JSON value throws into the catch below.
                        JSONObject jsonError = new JSONObject(object.getString("error"));

                        if (jsonError.has("code")) {
                            String message;

                            String code = jsonError.getString("code");
                            message = connectionCheckMessage;
                            updateError(message);

                            // Code 903 replaces the generic message with the server's text field,
                            // and other codes keep the generic one. An error object without a code
                            // shows nothing.
                            if (code.equalsIgnoreCase("903")) {
                                String text = jsonError.getString("text");
                                message = text;
                                updateError(message);
                            }
                        }
                    }
                } else {
                    // Non-success result types go to ApiManager with an empty callback, so any
                    // dialog is left to that call.
                    ApiManager.mightRequestGetErrorMessageWithShowDialog(this, type, errorMessage -> {
                    });
                }
            } catch (JSONException e) {
                // A JSONException from either branch ends in the same ApiManager call, passing the
                // original result type, even SUCCESS.
                e.printStackTrace();
                ApiManager.mightRequestGetErrorMessageWithShowDialog(this, type, errorMessage -> {
                });
            }
        });
    }
}
