/*
 * Runs the app's startup and login screen. onCreate clears pending notifications and calls
 * registerPush, which gets READ_PHONE_STATE permission and a client ID, then waits for a local
 * registration-complete broadcast. mMessageReceiver answers that broadcast with a request through
 * Utils.LoadJSON, and mHandler receives the JSON replies: first for registration (code 0), then
 * for login (code 3). Stored credentials lead to automatic login through checkAuthentication;
 * otherwise loadUI inflates the layout for manual login, and a successful login forwards to the
 * screen named by the moveTo extra and finishes this activity. Boolean guards, reset in onStop,
 * keep repeated taps from opening the same page twice.
 */
package jp.co.obdeto;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.HashMap;

import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.CustomDialog;
import jp.co.obdeto.utils.DLog;
import jp.co.obdeto.utils.LoadingDialog;
import jp.co.obdeto.utils.RegistrationIntentService;
import jp.co.obdeto.utils.Utils;

import org.json.JSONObject;

/**
 * Holds the views of two login designs that are inflated together from activity_startup: the older
 * email and password frame, and the newer top panel (rootTop) that switches to a login panel
 * (rootLoginNew). The view fields stay null until loadUI or an error path calls setContentView and
 * loadFindByID, so code that can run before that checks tvLoginErrorNew for null.
 */
public class StartupActitity extends Activity {

    /**
     * Request code shared by the permission request and the app-settings screen.
     * onRequestPermissionsResult and onActivityResult react only to this value, and both retry
     * registerPush.
     */
    private static final int REQUEST_READ_PHONE_STATE = 0;

    // view
    private TextView mTvAskQuestion;
    private Button mBtnLogin;
    private EditText mTxtEmailAuthorization;
    private EditText mTxtPasswordAuthorization;
    private Button mBtnStart;
    private TextView mTvForgotPassword;
    private ImageView mImgLogo;

    private TextView mTvVersion;
    private View mSpaceLogoTop;
    private View mSpaceLogoBottom;
    private TextView mTvStartupHint;
    private View mSpaceTermTop;
    private LinearLayout mLLLoginFrame;
    private LinearLayout mLLForgetPass;
    private ImageView mImgWarning;
    private Activity mActivity;

    //
    private View.OnClickListener mOnClickListener;
    /**
     * Guards against opening the same page twice from repeated taps. Each flag is set when its
     * page is started, and onStop clears all of them, so the links work again once the user comes
     * back.
     */
    private boolean mStartForgotPass;
    private boolean mStartTerm;
    private boolean mStartRegInfo;

    // Start TOP
    private boolean mStartTop;
    /**
     * Shown from onCreate until a reply reaches mHandler, whose finally block dismisses it.
     * onPause also dismisses it, and each login request shows it again.
     */
    LoadingDialog mLoadingDialog;
    /**
     * Target screen name read from the launch intent's moveTo extra. It is compared
     * case-insensitively after a successful login, and an empty or unknown value sends the user to
     * TopActitity.
     */
    String moveTo = "";
    /**
     * News id from the push extra. An empty value is replaced by the text NULL when the news URL
     * is built.
     */
    String newsid = "";
    int mResult;

    //new top views
    private LinearLayout rootLoginNew = null;
    private ImageView btnBackNew = null;
    private Button btnLoginNew = null;
    private TextView tvForgotNew = null;
    private TextView tvLoginErrorNew = null;
    private ImageView imgNarrowNew = null;
    private EditText etEmailNew = null;
    private EditText etPasswordNew = null;

    private LinearLayout rootTop = null;
    private Button btnSelectLogin = null;
    private Button btnSelectRegist = null;

    /**
     * Set in onStop from Utils.isApplicationBroughtToBackground. When it is true, onResume clears
     * notifications, restarts push registration if no registration ID is stored, and then resets
     * it.
     */
    private boolean isApplicationBackground = false;

    private Button mBtnFAQ = null;
    /**
     * Receives every JSON reply from Utils.LoadJSON. It is created as a field while the activity
     * is constructed, so it is bound to the main thread's looper, which is why it can call
     * setContentView and update views directly.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                try {
                    String result = "";
                    JSONObject jsonObj;

                    // A null obj leaves result empty. Parsing an empty string throws
                    // JSONException, and the catch block turns that into the generic
                    // invalid-account message.
                    if (msg.obj != null) {
                        DLog.e("url: " + msg.what, msg.obj.toString());
                        result = msg.obj.toString();
                    }
                    jsonObj = new JSONObject(result);
                    // A reply without a result key is an error reply: the layout is rebuilt and
                    // the nested error object decides the message. The error value is read as a
                    // string and parsed again, so a missing error key also ends in the catch
                    // block.
                    if (!jsonObj.has("result")) {
                        setContentView(R.layout.activity_startup);
                        loadFindByID();
                        loadDefault();
                        tvLoginErrorNew.setVisibility(View.VISIBLE);
                        correctLogoPos();
                        JSONObject error = new JSONObject(jsonObj.getString("error"));
                        DLog.e("---error:", error.toString(3));
                        tvLoginErrorNew.setText(
                                getApplicationContext().getResources().getString(R.string.check_account_authentication_false));
                        // Server codes are examined only when an email is stored, meaning a saved
                        // account was used. In that case both the old and new input fields are
                        // refilled from SHARE_REFERENCE_LOGIN so the user can correct them.
                        if (error.has("code")) {
                            SharedPreferences data = getApplicationContext().getSharedPreferences(
                                    "SHARE_REFERENCE_LOGIN", 0);
                            if (data.contains("email")) {
                                if (error.getString("code").equalsIgnoreCase("402")) {
                                    tvLoginErrorNew.setText(getApplicationContext().getResources().getString(
                                            R.string.check_account_authentication_false));
                                }
                                if (error.getString("code").equalsIgnoreCase("903")) {
                                    String erText = "";
                                    // Text supplied by the server takes priority; the built-in
                                    // string is used only when the error carries no text field.
                                    if (error.has("text")) {
                                        erText = error.getString("text");
                                    }else{
                                        erText = "\uff83\uff63\uff86\u505c\ufffd\u4f5a\uff63\uff86\u9673\uff69\uff83\uff63\uff86\u9673\uff61\uff83\uff63\uff86\u9673\uff7c\uff83\uff63\u7ab6\u580b\uff7f\uff83\uff63\ufffd\uff7f\uff7d\uff82\uff6b\uff83\uff64\uff82\uff7a\uff8b\ufffd\uff83\uff66\uff85\u6bd2\uff78\uff83\uff63\ufffd\uff7f\uff7d\u7ab6\u6c3e\uff63\ufffd\uff7f\uff7d\uff82\uff6a\uff83\uff63\ufffd\uff7f\uff7d\u7ab6\u69b2\uff65\u7ac4\uff6c\uff82\uff64\uff83\uff63\ufffd\uff7f\uff7d\uff85\u6d25\uff65\ufffd\uff7f\uff7d\uff82\uff6b\uff83\uff63\ufffd\uff7f\uff7d\uff82\uff7e\uff83\uff63\u7ab6\u5872\u6d25\uff63\ufffd\uff7f\uff7d\uff82\uff66\uff83\uff63\ufffd\uff7f\uff7d\u7ab6\u69b2\uff63\ufffd\uff7f\uff7d\uff82\uff7e\uff83\uff63\ufffd\uff7f\uff7d\u9083\uff62\uff83\uff63\u7ac4\uff6c\u7ab6\ufffd";
                                    }

                                    tvLoginErrorNew.setText(erText);
                                }

                                mTxtEmailAuthorization.setText(data.getString("email", ""));
                                mTxtPasswordAuthorization.setText(data.getString("password", ""));
                                etEmailNew.setText(data.getString("email", ""));
                                etPasswordNew.setText(data.getString("password", ""));
                            }
                        }
                    } else {
                        // Code 0 is the request number that mMessageReceiver passes to
                        // Utils.LoadJSON for the registration call, so this branch handles that
                        // reply and returns. Login replies, sent with code 3, continue to the
                        // result checks below. The return still runs the finally block, which
                        // dismisses the loading dialog.
                        if (msg.what == 0) {
                            // Without a hostid, a user with a stored email goes to TopActitity
                            // with TopActitity.isConnectTimeout set, and a user without one sees
                            // the login screen.
                            if(!jsonObj.has("hostid")) {
                                SharedPreferences spReference = getApplicationContext().getSharedPreferences(
                                        "SHARE_REFERENCE_LOGIN",
                                        Context.MODE_PRIVATE);
                                boolean isCheckLogin = spReference.contains("email");
                                if(isCheckLogin){
                                    TopActitity.isConnectTimeout = true;
                                    moveToTop();
                                }else
                                    loadUI();
                                return;
                            }else{
                                // The host ID is kept both in the static Utils.HOST_ID and in
                                // storage. Later requests read the stored value, such as the
                                // registration page URL built in loadDefault.
                                String hostIdValue = jsonObj.getString("hostid");
                                Utils.HOST_ID = hostIdValue;
                                DLog.e("get hostid push sucess: ",hostIdValue);
                                Utils.saveHostIDStore(getApplicationContext(), hostIdValue);
                                // A non-null array from Utils.getFlagUrlRegister sends the user to
                                // the web authentication page, built from its second element,
                                // instead of logging in. Otherwise checkAuthentication tries the
                                // stored account, if there is one.
                                String[] urlRegister = Utils.getFlagUrlRegister(StartupActitity.this);
                                if(urlRegister != null){
                                    Intent intentWebvew = new Intent(getApplicationContext(), WebviewActivity.class);
                                    intentWebvew.putExtra("url", Utils.URL_WEB_AUTHEN_SEND + urlRegister[1]);
                                    intentWebvew.putExtra("FOOTER_TYPE", 2);
                                    startActivity(intentWebvew);
                                }else{
                                    checkAuthentication();
                                }
                                return;
                            }
                        }
                        // From here on the reply is a login result. 402 shows the
                        // authentication-failed string, 903 shows server text, 1 is success, and
                        // any other value shows the generic invalid-account message.
                        String resultType = jsonObj.getString("result");

                        if (resultType.equalsIgnoreCase("402")) {
                            // The login may have been automatic and run before any layout was
                            // inflated, so the views are created first when tvLoginErrorNew is
                            // still null.
                            if (tvLoginErrorNew == null) {
                                setContentView(R.layout.activity_startup);
                                loadFindByID();
                                loadDefault();
                            }
                            tvLoginErrorNew.setText(
                                    getResources().getString(R.string.check_account_authentication_false));
                            tvLoginErrorNew.setVisibility(View.VISIBLE);
                        } else if (resultType.equalsIgnoreCase("903")) {
                            // If the code key is missing, getString throws and the catch block
                            // shows the generic message instead.
                            if (jsonObj.getString("code").equalsIgnoreCase("903")) {
                                String erText = "";
                                if (jsonObj.has("text")) {
                                    erText = jsonObj.getString("text");
                                }else{
                                    erText = "\uff83\uff63\uff86\u505c\ufffd\u4f5a\uff63\uff86\u9673\uff69\uff83\uff63\uff86\u9673\uff61\uff83\uff63\uff86\u9673\uff7c\uff83\uff63\u7ab6\u580b\uff7f\uff83\uff63\ufffd\uff7f\uff7d\uff82\uff6b\uff83\uff64\uff82\uff7a\uff8b\ufffd\uff83\uff66\uff85\u6bd2\uff78\uff83\uff63\ufffd\uff7f\uff7d\u7ab6\u6c3e\uff63\ufffd\uff7f\uff7d\uff82\uff6a\uff83\uff63\ufffd\uff7f\uff7d\u7ab6\u69b2\uff65\u7ac4\uff6c\uff82\uff64\uff83\uff63\ufffd\uff7f\uff7d\uff85\u6d25\uff65\ufffd\uff7f\uff7d\uff82\uff6b\uff83\uff63\ufffd\uff7f\uff7d\uff82\uff7e\uff83\uff63\u7ab6\u5872\u6d25\uff63\ufffd\uff7f\uff7d\uff82\uff66\uff83\uff63\ufffd\uff7f\uff7d\u7ab6\u69b2\uff63\ufffd\uff7f\uff7d\uff82\uff7e\uff83\uff63\ufffd\uff7f\uff7d\u9083\uff62\uff83\uff63\u7ac4\uff6c\u7ab6\ufffd";
                                }

                                tvLoginErrorNew.setText(erText);
                            }
                        } else if (resultType.equalsIgnoreCase("1")) {
                            // Picks the next screen from moveTo. Example: moveTo "NewsActivity"
                            // with no newsid extra opens NewsActivity with URL_NEW_FOOTER plus
                            // /?newsid=NULL. An empty moveTo opens TopActitity with timeout20s set
                            // and clears the pending registration URL.
                            Intent intent = null;
                            if (moveTo.equalsIgnoreCase("NewsActivity")) {
                                intent = new Intent(getApplicationContext(), NewsActivity.class);
                                if (newsid.equals("")) {
                                    newsid = "NULL";
                                }
                                intent.putExtra("url", Utils.URL_NEW_FOOTER + "/?newsid=" + newsid);
                            } else if (moveTo.equalsIgnoreCase("ResearchListActivity")) {
                                intent = new Intent(getApplicationContext(), ResearchListActivity.class);
                            } else if (moveTo.equalsIgnoreCase("GetIndexActivity")) {
                                intent = new Intent(getApplicationContext(), GetIndexActivity.class);

                                // A push that carries an empty site falls back to TopActitity, as
                                // in the default case. A non-empty site is passed on to
                                // GetIndexActivity.
                                if (getIntent().hasExtra(Utils.PUSH_SITE)) {
                                    String getSite = "";
                                    if (getIntent().hasExtra(Utils.PUSH_SITE)) {
                                        getSite = getIntent().getExtras().getString(Utils.PUSH_SITE);
                                    }
                                    if (getSite.equals("")) {
                                        Utils.removeUrlRegister(StartupActitity.this);
                                        intent = new Intent(getApplicationContext(), TopActitity.class);
                                        intent.putExtra("timeout20s", true);
                                    } else
                                        intent.putExtra(Utils.PUSH_SITE, getSite);
                                }

                            } else {
                            	Utils.removeUrlRegister(StartupActitity.this);
                                intent = new Intent(getApplicationContext(), TopActitity.class);
                                intent.putExtra("timeout20s", true);
                            }
                            // A hostid in the login reply replaces the current one, both in memory
                            // and in SHARE_REFERENCE_HOST_ID. An option1 value of "1" marks the
                            // target intent with LOGIN_EXISTED.
                            if (jsonObj.has("hostid")) {
                                Utils.HOST_ID = jsonObj.getString("hostid");
                                DLog.e("-new Host ID after Login:", Utils.HOST_ID);
                                SharedPreferences data = getApplicationContext().getSharedPreferences("SHARE_REFERENCE_HOST_ID", 0);
                                SharedPreferences.Editor editor = data.edit();
                                editor.putString(Utils.PROPERTIES_HOST_ID, Utils.HOST_ID);
                                // Applying the change
                                editor.commit();


                                DLog.e("AppLog", "result : " + jsonObj.toString(5));

                                if (jsonObj.has("option1")) {
                                    String option = jsonObj.getString("option1");
                                    if (option != null) {
                                        if (option.equals("1")) {
                                            intent.putExtra(Utils.LOGIN_EXISTED, "1");
                                        }
                                    }

                                }
                            }
                            intent.putExtra("login", true);
                            // SINGLE_TOP reuses the target activity if it is already at the top of
                            // the stack, instead of creating a second copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                            String group = "";
                            String site = "";
                            String rseq = "";

                            // Push payload fields are copied from the launch intent. PUSH_UPDATE
                            // is set whenever an rseq extra exists, but group, site and rseq are
                            // forwarded only when rseq is non-empty. They are then removed from
                            // this activity's intent, so later reads of getIntent() no longer see
                            // them.
                            if (getIntent().hasExtra(Utils.PUSH_GROUP)) {
                                group = getIntent().getExtras().getString(Utils.PUSH_GROUP);
                            }
                            if (getIntent().hasExtra(Utils.PUSH_SITE)) {
                                site = getIntent().getExtras().getString(Utils.PUSH_SITE);
                            }
                            if (getIntent().hasExtra(Utils.PUSH_RSEQ)) {
                                rseq = getIntent().getExtras().getString(Utils.PUSH_RSEQ);
                            }

                            if (getIntent().hasExtra(Utils.PUSH_RSEQ)) {
                                intent.putExtra(Utils.PUSH_UPDATE, true);
                            }

                            if (!rseq.equals("")) {
                                intent.putExtra(Utils.PUSH_GROUP, group);
                                intent.putExtra(Utils.PUSH_SITE, site);
                                intent.putExtra(Utils.PUSH_RSEQ, rseq);

                                getIntent().removeExtra(Utils.PUSH_GROUP);
                                getIntent().removeExtra(Utils.PUSH_SITE);
                                getIntent().removeExtra(Utils.PUSH_RSEQ);

                            }
                            startActivity(intent);
                            // Finishing removes the startup screen, so pressing back in the target
                            // screen does not return here.
                            StartupActitity.this.finish();

                        } else {
                            // If no layout has been inflated yet, the message has nowhere to go,
                            // and the finally block only dismisses the loading dialog.
                            if (tvLoginErrorNew != null) {
                                tvLoginErrorNew.setText(getResources().getString(R.string.error_please_valid_account));
                                tvLoginErrorNew.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or missing-key failure ends here. The layout is created if needed,
                    // and the generic message is shown unless a specific one is already visible.
                    if (tvLoginErrorNew == null) {
                        setContentView(R.layout.activity_startup);
                        loadFindByID();
                        loadDefault();
                    }
                    if (tvLoginErrorNew.getVisibility() != View.VISIBLE) {
                        tvLoginErrorNew.setText(getResources().getString(R.string.error_please_valid_account));
                        tvLoginErrorNew.setVisibility(View.VISIBLE);
                    }
                } finally {
                    try {
                        // When an error is visible, the layout is rebuilt from scratch, which
                        // discards the old error view, so its text is saved in s first and written
                        // back afterwards. With stored credentials, the login panel replaces the
                        // top panel and the fields are refilled; the authentication-failed text
                        // set there is then overwritten by s.
                        if (tvLoginErrorNew != null && tvLoginErrorNew.getVisibility() == View.VISIBLE) {
                            String s = tvLoginErrorNew.getText().toString();
                            setContentView(R.layout.activity_startup);
                            loadFindByID();
                            loadDefault();
                            SharedPreferences data = getApplicationContext().getSharedPreferences(
                                    "SHARE_REFERENCE_LOGIN", 0);
                            if (data.contains("email")) {
                                tvLoginErrorNew.setText(
                                        getApplicationContext().getResources().getString(R.string.check_account_authentication_false));
                                mTxtEmailAuthorization.setText(data.getString("email", ""));
                                mTxtPasswordAuthorization.setText(data.getString("password", ""));
                                etEmailNew.setText(data.getString("email", ""));
                                etPasswordNew.setText(data.getString("password", ""));
                                rootLoginNew.setVisibility(View.VISIBLE);
                                rootTop.setVisibility(View.GONE);
                            }
                            tvLoginErrorNew.setVisibility(View.VISIBLE);
                            tvLoginErrorNew.setText(s);
                            correctLogoPos();
                        }
                        // Runs after every reply, including the early returns, so the loading
                        // dialog shown at startup or at login is dismissed here unless an earlier
                        // statement in this block threw.
                        mLoadingDialog.dismiss();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }


    };
    /**
     * Runs when the registration-complete local broadcast arrives. This class sends that broadcast
     * in debug builds, when Google Play services cannot be fixed, and from onResume. The handler
     * sends the client and registration IDs to URL_311 with request code 0, and mHandler handles
     * the reply.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put(Utils.PROPERTIES_KEY_ID, Utils.KEY_ID);
            requestMap.put(Utils.PROPERTIES_CLIENT_ID, Utils.CLIENT_ID);
            requestMap.put(Utils.PROPERTIES_REGISTRATION_ID, Utils.getRegIDStatic(context));
            requestMap.put(Utils.PROPERTIES_DEVICE_TOKEN, "");
            requestMap.put("url", Utils.URL_311);

            // The timeout20s flag is added only while no host ID has been stored yet.
            if (Utils.getHostIDStore(StartupActitity.this).equals("")) {
                requestMap.put("timeout20s", "true");
            }
            // When offline, a user with stored credentials goes straight to TopActitity, and a new
            // user gets the error dialog, whose OK button shows the login screen.
            if (Utils.isNetwokAvailable(context)) {
                Utils.LoadJSON(mActivity, mHandler, mLoadingDialog, requestMap, 0);
            } else {
                SharedPreferences spReference = getApplicationContext().getSharedPreferences(
                        "SHARE_REFERENCE_LOGIN",
                        Context.MODE_PRIVATE);
                boolean isCheckLogin = spReference.contains("email");
                if(isCheckLogin)
                    moveToTop();
                else
                    showNetworkErrorDialog();
            }
        }
    };
    /**
     * Keeps a second network error dialog from being stacked while one is open; it is cleared when
     * that dialog's OK button is pressed.
     */
    private boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading dialog stays up through the permission check and registration until
        // mHandler's finally block or onPause dismisses it.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();

        SharedPreferences sharedPref = getSharedPreferences(
                "SHARE_REFERENCE_NOTIFICATION", 0);
        // Opening the app cancels all of its notifications and clears the stored notification
        // state.
        NotificationManager m = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        m.cancelAll();
        SharedPreferences.Editor sharedEditor = sharedPref.edit();
        sharedEditor.clear();
        sharedEditor.commit();


        // A non-empty obdeto_currentstate in SHARE_REFERENCE_HOST_ID opens the forgot-password web
        // page on top of this screen, and startup continues underneath it.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("SHARE_REFERENCE_HOST_ID", 0);
        String currentState = pref.getString("obdeto_currentstate", "");
        if (!currentState.equals("")) {
            Utils clearCache = new Utils(this);
            Intent intentWebvew = new Intent(getApplicationContext(), WebviewActivity.class);
            intentWebvew.putExtra("url", Utils.URL_22);
            intentWebvew.putExtra("FOOTER_TYPE", 2);
            intentWebvew.putExtra("title", getResources().getString(R.string.start_up_forgot_password_title));
            startActivity(intentWebvew);
        }
        // Assign current Activity to mActivity
        mActivity = this;

        try {

            // Push routing extras are read before registration starts, so they are in place when
            // the login reply arrives.
            Intent getIntent = getIntent();
            if (getIntent.hasExtra("moveTo")) {
                moveTo = getIntent.getStringExtra("moveTo");
            }

            if (getIntent.hasExtra(Utils.PUSH_NEWSID)) {
                newsid = getIntent.getStringExtra(Utils.PUSH_NEWSID);
            }
            DLog.e("---------", moveTo);
            registerPush();
            // Clears ActivityManagement's list and records this activity in it.
            ActivityManagement.getManagement().removeAll();
            ActivityManagement.getManagement().add(this);
        } catch (Exception e) {
            e.printStackTrace();
            new CustomDialog(StartupActitity.this, "Error:" + e.getMessage()).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is shown again by onActivityResult or the permission callback before they
        // retry registration.
        mLoadingDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the guards here lets the forgot-password, terms, ask-question and
        // registration-info links open again after the user comes back from the page they
        // launched.
        mStartForgotPass = false;
        mStartTerm = false;
        mStartTop = false;
        mStartRegInfo = false;
        isApplicationBackground = Utils.isApplicationBroughtToBackground(StartupActitity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added by registerPush, clears the stored registration ID and
        // releases the drawables of the body view before leaving ActivityManagement's list.
        LocalBroadcastManager.getInstance(StartupActitity.this).unregisterReceiver(mMessageReceiver);
        Utils.removeRegIDStore(this);
        ActivityCommon.unbindDrawables(findViewById(R.id.ll_start_up_top_body));
        ActivityManagement.getManagement().remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Any error left from before is hidden on return. INVISIBLE rather than GONE keeps its
        // space in the layout.
        if (tvLoginErrorNew != null) {
            tvLoginErrorNew.setVisibility(View.INVISIBLE);
            correctLogoPos();
        }
        // After the app was in the background, notifications are cleared again. If no registration
        // ID is stored, registration is triggered the same way registerPush does it.
        if (isApplicationBackground) {
            SharedPreferences sharedPref = getSharedPreferences(
                    "SHARE_REFERENCE_NOTIFICATION", 0);
            NotificationManager m = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            m.cancelAll();
            SharedPreferences.Editor sharedEditor = sharedPref.edit();
            sharedEditor.clear();
            sharedEditor.commit();
            isApplicationBackground = false;
            if (TextUtils.isEmpty(Utils.getRegID(this))) {

                if (getResources().getBoolean(R.bool.isDebug)) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(
                            new Intent(getString(R.string.intent_name_REGISTRATION_COMPLETE)));

                } else {
                    checkGooglePlayServicesAvailable();
                }

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the app settings screen retries registerPush, which asks for the
        // permission again if it is still denied.
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            mLoadingDialog.show();
            registerPush();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If the permission is granted, registration is retried. If it is denied, the app asks
        // again while the system still allows a rationale. Once the user has chosen not to be
        // asked again, a dialog sends them to this app's settings page, and returning from it
        // lands in onActivityResult.
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            // Received permission result for read phone state permission.

            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mLoadingDialog.show();
                registerPush();

            } else {
                if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)){
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            REQUEST_READ_PHONE_STATE);
                }else {
                    new AlertDialog.Builder(StartupActitity.this)
                            .setTitle(getString(R.string.permission_required_title, "電話"))
                            .setMessage(getString(R.string.permission_required_msg, "電話"))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent i = new Intent(Settings
                                            .ACTION_APPLICATION_DETAILS_SETTINGS);
                                    i.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivityForResult(i, REQUEST_READ_PHONE_STATE);
                                }
                            })
                            .create()
                            .show();
                }
            }

        }
    }

    /**
     * Must run after each setContentView(R.layout.activity_startup), because every call replaces
     * the views and old references would point to discarded ones. loadDefault relies on these
     * fields being filled.
     */
    private void loadFindByID() {
        mTvAskQuestion = (TextView) findViewById(R.id.txt_top_ask_question);
        mBtnLogin = (Button) findViewById(R.id.btn_login_account);
        mBtnStart = (Button) findViewById(R.id.btn_start_terms);
        mTvForgotPassword = (TextView) findViewById(R.id.txt_forgot_password);
        mTxtEmailAuthorization = (EditText) findViewById(R.id.txt_email_authentication_login);
        mTxtPasswordAuthorization = (EditText) findViewById(R.id.txt_password_authentication_login);
        mImgLogo = (ImageView) findViewById(R.id.img_logo);

        mTvVersion = (TextView) findViewById(R.id.tv_version_text);
        mSpaceLogoTop = findViewById(R.id.space_logo_top);
        mSpaceLogoBottom = findViewById(R.id.space_logo_bottom);
        mTvStartupHint = (TextView) findViewById(R.id.txt_start_up_hint);
        mSpaceTermTop = findViewById(R.id.space_terms_top);
        mLLLoginFrame = (LinearLayout) findViewById(R.id.ll_login_frame);
        mImgWarning = (ImageView) findViewById(R.id.img_warning);
        //new findById
        rootTop = (LinearLayout) findViewById(R.id.ll_top);
        btnSelectLogin = (Button) findViewById(R.id.btn_top_login);
        btnSelectRegist = (Button) findViewById(R.id.btn_top_regist);
        rootLoginNew = (LinearLayout) findViewById(R.id.ll_login_new);
        btnBackNew = (ImageView) findViewById(R.id.btn_previousActivity);
        btnLoginNew = (Button) findViewById(R.id.btn_login_new);
        tvForgotNew = (TextView) findViewById(R.id.tv_login_forgot);
        tvLoginErrorNew = (TextView) findViewById(R.id.tv_login_up_error);
        imgNarrowNew = (ImageView) findViewById(R.id.img_login_narrow_blue);
        etEmailNew = (EditText) findViewById(R.id.et_login_email);
        etPasswordNew = (EditText) findViewById(R.id.et_login_password);
        mBtnFAQ = (Button) findViewById(R.id.btn_faq);
    }


    /**
     * createOnClick must run before its listener is attached below. resizeView sets the sizes and
     * builds the link texts.
     */
    private void loadDefault() {
        // create onclick Listener
        createOnClick();
        resizeView();

        mImgLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mTvAskQuestion.setOnClickListener(mOnClickListener);
        mBtnLogin.setOnClickListener(mOnClickListener);
        mBtnStart.setOnClickListener(mOnClickListener);
        mTvForgotPassword.setOnClickListener(mOnClickListener);
        mBtnLogin.setOnTouchListener(ActivityCommon.createOnTouch());
        mBtnStart.setOnTouchListener(ActivityCommon.createOnTouch());
        mTvAskQuestion.setOnTouchListener(ActivityCommon.createOnTouch());

        //for new create account
        btnSelectLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootTop.setVisibility(View.GONE);
                rootLoginNew.setVisibility(View.VISIBLE);
                etEmailNew.requestFocus();
                tvLoginErrorNew.setText("");
            }
        });

        btnSelectRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentWebvew = new Intent(getApplicationContext(), WebviewActivity.class);
                // The registration page URL ends with the stored host ID, which may still be empty
                // if no registration reply has provided one.
                intentWebvew.putExtra("url", Utils.URL_REGIST_NEW + Utils.getHostIDStore(StartupActitity.this));
                intentWebvew.putExtra("FOOTER_TYPE", 2);
                intentWebvew.putExtra("title", "");
                startActivity(intentWebvew);
            }
        });

        btnBackNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootTop.setVisibility(View.VISIBLE);
                rootLoginNew.setVisibility(View.GONE);
            }
        });

        // The checks run in order and stop at the first failure: empty email, invalid email, then
        // empty password, each with its own message. Valid input is saved to SHARE_REFERENCE_LOGIN
        // before checkAccount runs, so mHandler's error paths and checkAuthentication can reuse
        // it.
        btnLoginNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = etEmailNew.getText().toString();
                String password = etPasswordNew.getText().toString();

                if (ActivityCommon.isEmptyString(email)) {
                    tvLoginErrorNew.setVisibility(View.VISIBLE);
                    tvLoginErrorNew.setText(getResources().getString(R.string.error_please_input_email));
                    return;
                }
                if (!ActivityCommon.validEmail(email)) {
                    tvLoginErrorNew.setVisibility(View.VISIBLE);
                    tvLoginErrorNew.setText(
                            getResources().getString(R.string.error_please_input_valid_email));

                    correctLogoPos();
                    return;
                }
                if (ActivityCommon.isEmptyString(password)) {
                    tvLoginErrorNew.setVisibility(View.VISIBLE);
                    tvLoginErrorNew.setText(
                            getResources().getString(R.string.error_please_input_password));
                    return;
                }
                // The login is sent only while mStartTop is false; onStop resets it.
                if (!mStartTop) {

                    SharedPreferences data = getApplicationContext().getSharedPreferences(
                            "SHARE_REFERENCE_LOGIN", 0);
                    SharedPreferences.Editor editor = data.edit();
                    editor.putString("email", email);
                    editor.putString("password", password);
                    editor.commit();
                    checkAccount(email, password);
                }
            }
        });

        View.OnClickListener unUse = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        imgNarrowNew.setOnClickListener(unUse);

        mBtnFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentWebvew = new Intent(getApplicationContext(), WebviewActivity.class);
                intentWebvew.putExtra("url", Utils.URL_FAQ);
                intentWebvew.putExtra("FOOTER_TYPE", 2);
                startActivity(intentWebvew);
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Pressing back on the login panel returns to the top panel through the back button's own
        // handler, instead of leaving the activity.
        if (rootLoginNew != null && rootLoginNew.getVisibility() == View.VISIBLE) {
            btnBackNew.performClick();
        } else
            super.onBackPressed();
    }


    /**
     * Looks up the platform status_bar_height dimension by name. It returns 0 when the resource is
     * not found, which leaves the full screen height for the layout.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Spreads the difference between the usable height and a height derived from the width across
     * the three spacer views, in proportion to their current heights.
     */
    private void reduceSpaceScreen() {
        float scale = Utils.screenScale();
        Integer[] sizes = Utils.screenSize();
        int screenWidth = sizes[0];

        int offset = getStatusBarHeight(); //ステータスバー高
        int screenHeight = sizes[1] - offset;

        DLog.e("AppLog", "topOffset : " + offset);

        // Logo大きさより縦横比を割合出す
        int correctHeight = Math.round(1.5833334F * screenWidth);
        DLog.e("AppLog", "width : " + screenWidth);
        DLog.e("AppLog", "height : " + screenHeight);
        DLog.e("AppLog", "correctHeight : " + correctHeight);
        DLog.e("AppLog", "mSpaceLogoTop.getLayoutParams().height : " + mSpaceLogoTop.getLayoutParams().height);
        // 全画面をLogoサイズ変え、特限制余る場合は余るスペースを拡大する。
        int differentHeight = Math.round((screenHeight - correctHeight) / scale);
        DLog.e("AppLog", "differentHeight : " + differentHeight);

        int totalSpace = mSpaceLogoTop.getLayoutParams().height + mSpaceLogoBottom.getLayoutParams().height
                + mSpaceTermTop.getLayoutParams().height;
        DLog.e("AppLog", "totalSpace : " + totalSpace);

        // Each spacer changes by its share of differentHeight. Example: heights 40, 20 and 40
        // (total 100) with differentHeight 92 become round(40 + 36.8) = 77, round(20 + 18.4) = 38
        // and 77. If all three heights were 0, the share would be 0/0, which is NaN, and
        // Math.round turns the result into 0.
        mSpaceLogoTop.getLayoutParams().height = Math.round(mSpaceLogoTop.getLayoutParams().height
                + differentHeight * (mSpaceLogoTop.getLayoutParams().height * 1F / totalSpace));

        mSpaceLogoBottom.getLayoutParams().height = Math.round(mSpaceLogoBottom.getLayoutParams().height
                + differentHeight * (mSpaceLogoBottom.getLayoutParams().height * 1F / totalSpace));

        mSpaceTermTop.getLayoutParams().height = Math.round(mSpaceTermTop.getLayoutParams().height
                + differentHeight * (mSpaceTermTop.getLayoutParams().height * 1F / totalSpace));

        // ログインフレームサイズ
        mLLLoginFrame.getLayoutParams().height = Math.round((screenWidth - 24 * scale) * 528 / 1026 / scale);
    }

    /**
     * Adjusts the spacer heights first, then passes every view of both login designs through
     * Utils.reSizeViewPx. It also sets pixel text sizes from Utils.screenScale, shows the version
     * and turns the HTML link texts into in-app links.
     */
    private void resizeView() {
        @SuppressWarnings("unused")
        Utils clearcache = new Utils(this);

        //差異幅
        reduceSpaceScreen();

        final float scale = Utils.screenScale();
        Utils.fontSizebyWindow();

        LinearLayout llStartUpLogo = (LinearLayout) findViewById(R.id.ll_start_up_logo);
        LinearLayout llStartupBody = (LinearLayout) findViewById(R.id.ll_start_up_body);

        Utils.reSizeViewPx(mTvAskQuestion);
        Utils.reSizeViewPx(llStartUpLogo);
        Utils.reSizeViewPx(mImgLogo);
        // ログインアカウント
        Utils.reSizeViewPx(mBtnLogin);
        Utils.reSizeViewPx(mTvForgotPassword);
        Utils.reSizeViewPx(mBtnStart);
        Utils.reSizeViewPxNoMargin(mTxtEmailAuthorization);
        Utils.reSizeViewPxNoMargin(mTxtPasswordAuthorization);
        Utils.reSizeViewPx(llStartupBody);
        Utils.reSizeViewPx(mTvVersion);
        Utils.reSizeViewPx(mSpaceLogoTop);
        Utils.reSizeViewPx(mSpaceLogoBottom);
        Utils.reSizeViewPx(mTvStartupHint);
        Utils.reSizeViewPx(mSpaceTermTop);
        Utils.reSizeViewPx(mLLLoginFrame);
        Utils.reSizeViewPx(mLLForgetPass);
        Utils.reSizeViewPx(mImgWarning);

        //Resize new log in
        Utils.reSizeViewPx(rootTop);
        Utils.reSizeViewPx(btnSelectLogin);
        Utils.reSizeViewPx(btnSelectRegist);
        Utils.reSizeViewPx(mBtnFAQ);
        Utils.reSizeViewPx(findViewById(R.id.ll_top_choose_box));
        Utils.reSizeViewPx(rootLoginNew);
        Utils.reSizeViewPx(btnBackNew);
        Utils.reSizeViewPx(btnLoginNew);
        Utils.reSizeViewPx(tvForgotNew);
        Utils.reSizeViewPx(tvLoginErrorNew);
        Utils.reSizeViewPx(imgNarrowNew);
        Utils.reSizeViewPx(etEmailNew);
        Utils.reSizeViewPx(etPasswordNew);
        //Header
        Utils.reSizeViewPx(findViewById(R.id.relative_header));
        Utils.reSizeViewPx(findViewById(R.id.tv_activityTitle));
        //Content
        Utils.reSizeViewPx(findViewById(R.id.sv_login));
        Utils.reSizeViewPx(findViewById(R.id.ll_login_top));
        Utils.reSizeViewPx(findViewById(R.id.ll_login_infor_box));
        Utils.reSizeViewPx(findViewById(R.id.ll_login_infor_box));
        Utils.reSizeViewPx(findViewById(R.id.tv_login_input_infor));
        Utils.reSizeViewPx(findViewById(R.id.tv_login_hint));
        Utils.reSizeViewPx(findViewById(R.id.tv_login_input_email));
        Utils.reSizeViewPx(findViewById(R.id.tv_login_input_password));
        Utils.reSizeViewPx(findViewById(R.id.ll_login_forgot_pass_box));
        Utils.reSizeViewPx(findViewById(R.id.tv_login_line_1));
        Utils.reSizeViewPx(findViewById(R.id.tv_login_line_2));

        TextView tvAll = (TextView) findViewById(R.id.tv_login_input_infor);
        // Text sizes are set in pixels as the base size times the scale, rounded. Example: 21 at
        // scale 1.5 is 31.5, which rounds to 32 px.
        tvAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(27f * scale));


        tvAll = (TextView) findViewById(R.id.tv_login_hint);
        tvAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(21f * scale));

        tvAll = (TextView) findViewById(R.id.tv_login_input_email);
        tvAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(21f * scale));

        etEmailNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(24f * scale));

        tvAll = (TextView) findViewById(R.id.tv_login_input_password);
        tvAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(21f * scale));

        etPasswordNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(24f * scale));

        tvForgotNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(18f * scale));

        tvLoginErrorNew.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(21f * scale));

        // メール認証ログイン先
        mTxtEmailAuthorization.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                Math.round(19f * Utils.screenScale()));
        mTxtPasswordAuthorization.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                Math.round(19f * Utils.screenScale()));

        //アプリ利用開始ボタン
        mBtnStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(24.7f * Utils.screenScale()));

        // お問い合わせ
        mTvAskQuestion.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                Math.round(19f * Utils.screenScale()));


        mTvVersion.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                Math.round(19f * Utils.screenScale()));

        // ログインアカウント
        mBtnLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(22f * scale));

        mTvStartupHint.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                Math.round(17f * scale));

        mTvForgotPassword.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                Math.round(16f * scale));

        // Get current version
        PackageInfo manager;
        // Falls back to showing Ver.1.0 when the package info cannot be read.
        String version = "1.0";
        try {
            PackageManager pkgManager = getPackageManager();
            manager = pkgManager.getPackageInfo("jp.co.obdeto", 0);
            version = manager.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mTvVersion.setText("Ver." + version);

        String msg = getResources().getString(R.string.start_up_hint_first) + "<a href=\"" + "http://portal.example/faq_app/reginfo.html" + "\">" + getResources().getString(R.string.start_up_hint_last) + "</a>";
        // Html.fromHtml turns the anchor into a URLSpan, and LinkMovementMethod makes that span
        // respond to taps.
        mTvStartupHint.setText(Html.fromHtml(msg), TextView.BufferType.SPANNABLE);
        mTvStartupHint.setMovementMethod(LinkMovementMethod.getInstance());
        // The link colour switches between the pressed and normal blues. The negated attribute
        // matches every state that is not pressed.
        ColorStateList _csl = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed}
        }, new int[]{
                getResources().getColor(R.color.startup_link_text_blue_press),
                getResources().getColor(R.color.startup_link_text_blue)
        }
        );

        mTvStartupHint.setLinkTextColor(_csl);
        // setup onClick
        CharSequence text = mTvStartupHint.getText();
        // Rebuilds the text with the same characters but replaces each URLSpan with a UrlTextClick
        // over the same range. A tap then opens the page in WebviewActivity instead of firing the
        // URLSpan's own view intent. clearSpans also drops any other spans produced from the HTML.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sph = (Spannable) mTvStartupHint.getText();
            URLSpan[] urls = sph.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                UrlTextClick temp = new UrlTextClick(url.getURL());
                style.setSpan(temp, sph.getSpanStart(url), sph.getSpanEnd(url),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvStartupHint.setText(style);
        }

        // Both forgot-password texts link to URL_22, which is the address UrlTextClick recognises
        // to open the forgot-password page.
        msg = getResources().getString(R.string.start_up_forgot_password_first)
                + "<a href=\"" + Utils.URL_22 + "\">"
                + getResources().getString(R.string.start_up_forgot_password_last) + "</a>";
        mTvForgotPassword.setText(Html.fromHtml(msg), TextView.BufferType.SPANNABLE);
        mTvForgotPassword.setMovementMethod(LinkMovementMethod.getInstance());

        msg = "<a href=\"" + Utils.URL_22 + "\">"
                + getResources().getString(R.string.start_login_forgot_pass) + "</a>";
        tvForgotNew.setText(Html.fromHtml(msg), TextView.BufferType.SPANNABLE);
        tvForgotNew.setMovementMethod(LinkMovementMethod.getInstance());

        _csl = new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed}
        }, new int[]{
                getResources().getColor(R.color.startup_link_text_blue_press),
                getResources().getColor(R.color.startup_link_text_blue)
        }
        );
        mTvForgotPassword.setLinkTextColor(_csl);
        tvForgotNew.setLinkTextColor(_csl);
        //setup onClick
        text = mTvForgotPassword.getText();
        // The same span replacement as above, so both forgot-password links go through
        // UrlTextClick's network check and guard.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sph = (Spannable) mTvForgotPassword.getText();
            URLSpan[] urls = sph.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                UrlTextClick temp = new UrlTextClick(url.getURL());
                style.setSpan(temp, sph.getSpanStart(url), sph.getSpanEnd(url),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTvForgotPassword.setText(style);
        }

        text = tvForgotNew.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sph = (Spannable) tvForgotNew.getText();
            URLSpan[] urls = sph.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                UrlTextClick temp = new UrlTextClick(url.getURL());
                style.setSpan(temp, sph.getSpanStart(url), sph.getSpanEnd(url),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvForgotNew.setText(style);
        }

    }

    /**
     * Builds the one listener shared by the older design's controls and dispatches on the view id;
     * ids without a case are ignored.
     */
    private synchronized void createOnClick() {
        mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                int id = v.getId();
                switch (id) {
                    case R.id.btn_login_account:
                        // メールアドレス取得
                        String email = mTxtEmailAuthorization.getText().toString();
                        String password = mTxtPasswordAuthorization.getText().toString();
                        // The older login button fails silently: an empty email, an invalid email
                        // or an empty password just returns with no message. Valid input is stored
                        // and sent the same way as from the newer login button.
                        if (ActivityCommon.isEmptyString(email)) {

                            return;
                        }
                        if (!ActivityCommon.validEmail(email)) {

                            return;
                        }
                        if (ActivityCommon.isEmptyString(password)) {

                            return;
                        }
                        if (!mStartTop) {

                            SharedPreferences data = getApplicationContext().getSharedPreferences(
                                    "SHARE_REFERENCE_LOGIN", 0);
                            SharedPreferences.Editor editor = data.edit();
                            editor.putString("email", email);
                            editor.putString("password", password);
                            editor.commit();
                            checkAccount(email, password);
                        }
                        break;
                    case R.id.btn_start_terms:
                        // Opens the terms page with ACTION_VIEW, outside the app, once until
                        // onStop clears mStartTerm.
                        if (!mStartTerm) {
                            Intent it2 = new Intent(Intent.ACTION_VIEW);
                            it2.setData(Uri.parse("http://register.example/?d=a"));
                            startActivity(it2);
                            mStartTerm = true;
                        }
                        break;
                    case R.id.txt_top_ask_question:
                        // The ask-question link shares the mStartTerm guard with the terms button,
                        // so opening either one blocks the other until onStop. With no network, a
                        // failure dialog is shown and no guard is set.
                        if (!mStartTerm) {

                            if (Utils.isNetwokAvailable(StartupActitity.this)) {
                                mStartRegInfo = true;
                                Intent itReg = new Intent(getApplicationContext(), WebviewActivity.class);
                                itReg.putExtra("url", Utils.URL_ASK_QUESTION);
                                itReg.putExtra("FOOTER_TYPE", 2);
                                itReg.putExtra("title", "");
                                startActivity(itReg);
                                mStartTerm = true;

                            } else {
                                Utils.dialogNetworkFail(StartupActitity.this, null, -1);
                            }


                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Logs in with the stored account, or shows the start screen when none is stored.
     */
    private void checkAuthentication() {
        DLog.e("StartupActitiy", "checkAuthentication");
        // Without a network it returns and leaves the screen as it is. When called from mHandler,
        // the finally block there still dismisses the loading dialog.
        if (!Utils.isNetwokAvailable(StartupActitity.this)) {
            return;
        }
        SharedPreferences data = getApplicationContext().getSharedPreferences("SHARE_REFERENCE_LOGIN", 0);
        if (data.contains("email")) {
            // Stored values default to the text "null". An email equal to that text, in any letter
            // case, stops the automatic login without showing the layout.
            String getID = data.getString("email", "null");
            String pw = data.getString("password", "null");
            DLog.e("LOG start up load ", getID);
            if (getID.equalsIgnoreCase("null")) {
                return;
            }
            checkAccountAuthen(getID, pw);
        } else {
            loadUI();
        }
    }

    /**
     * Sends the email and password to URL_34 as mailadr and passwd, along with the key and
     * registration IDs, using request code 3, so the reply reaches mHandler's login-result branch.
     * Utils.removeReadAnswerCount runs first on each attempt.
     */
    public void checkAccount(String email, String password) {
        Utils.removeReadAnswerCount();
        String url = Utils.URL_34;
        HashMap<String, String> requestMap = new HashMap<String, String>();
        requestMap.put("url", url);
        requestMap.put(Utils.PROPERTIES_KEY_ID, Utils.KEY_ID);
        requestMap.put("mailadr", email);
        requestMap.put("passwd", password);
        requestMap.put(Utils.PROPERTIES_REGISTRATION_ID, Utils.getRegIDStatic(this));
        mLoadingDialog.show();
        Utils.LoadJSON(this, mHandler, mLoadingDialog, requestMap, 3);

    }

    /**
     * Sends the same request as checkAccount but is used for automatic login from stored
     * credentials. It passes mActivity as the context and logs any exception instead of letting it
     * propagate.
     */
    public void checkAccountAuthen(String email, String password) {
        try {
            Utils.removeReadAnswerCount();
            String url = Utils.URL_34;
            HashMap<String, String> requestMap = new HashMap<String, String>();
            requestMap.put("url", url);
            requestMap.put(Utils.PROPERTIES_KEY_ID, Utils.KEY_ID);
            requestMap.put("mailadr", email);
            requestMap.put("passwd", password);
            requestMap.put(Utils.PROPERTIES_REGISTRATION_ID, Utils.getRegIDStatic(this));
            mLoadingDialog.show();
            Utils.LoadJSON(mActivity, mHandler, mLoadingDialog, requestMap, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public synchronized void registerPush() {
        // Without READ_PHONE_STATE it only requests the permission and returns; the permission and
        // settings callbacks call it again.
        if (ContextCompat.checkSelfPermission(StartupActitity.this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }else {
            SharedPreferences data = getSharedPreferences("SHARE_REFERENCE_UUID", Context.MODE_PRIVATE);
            // The client ID is the uuid saved in SHARE_REFERENCE_UUID. On the first run it is
            // taken from the device ID, falling back to ANDROID_ID when that is null, and saved
            // for later runs.
            if (data.contains("uuid")) {
                Utils.CLIENT_ID = data.getString("uuid", "");
            } else {
                final TelephonyManager tm = (TelephonyManager) StartupActitity.this
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String uuid = tm.getDeviceId();
                if (uuid == null) {
                    uuid = Settings.Secure.getString(StartupActitity.this.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
                Utils.CLIENT_ID = uuid;
                SharedPreferences.Editor editor = data.edit();
                editor.putString("uuid", uuid);
                editor.commit();
            }
            DLog.e("uuid:--", "--" + Utils.CLIENT_ID);


            // The stored registration ID is cleared and mMessageReceiver is registered before
            // anything sends the completion broadcast. Debug builds send that broadcast at once;
            // other builds check Google Play services first.
            Utils.removeRegIDStore(this);
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                    new IntentFilter(getString(R.string.intent_name_REGISTRATION_COMPLETE)));

            if (getResources().getBoolean(R.bool.isDebug)) {
                LocalBroadcastManager.getInstance(this).sendBroadcast(
                        new Intent(getString(R.string.intent_name_REGISTRATION_COMPLETE)));

            } else {
                checkGooglePlayServicesAvailable();
            }
            // Notification channels exist only from API level 26. The channel uses the app tag as
            // its ID and the app name as its label.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel notificationChannel = new NotificationChannel(getString(R.string.app_tag),
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * SUCCESS starts RegistrationIntentService. A user-resolvable problem shows the
     * GoogleApiAvailability error dialog, and cancelling it finishes this activity. An
     * unresolvable one shows a toast and sends the completion broadcast so startup goes on. Other
     * result codes do nothing.
     */
    private void checkGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
        Log.d(getString(R.string.app_tag), "isGooglePlayServicesAvailable:" + resultCode);
        switch (resultCode) {
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
            case ConnectionResult.SERVICE_INVALID:
                if (googleApiAvailability.isUserResolvableError(resultCode) ) {
                    // The first getErrorDialog call only tests whether a dialog can be built; a
                    // second one is then created with the cancel listener and shown.
                    if (googleApiAvailability.getErrorDialog(this, resultCode,
                            0) != null) {
                        googleApiAvailability.getErrorDialog(this, resultCode,
                                1, new DialogInterface.OnCancelListener() {
                                    public void onCancel(DialogInterface dialog) {
                                        finish();
                                    }
                                }).show();
                    }
                } else {
                    Toast.makeText(this, "Google Play Services is not available.",
                            Toast.LENGTH_LONG).show();
                    LocalBroadcastManager
                            .getInstance(this)
                            .sendBroadcast(
                                    new Intent(getString(R.string.intent_name_REGISTRATION_COMPLETE)));
                }
                break;
            case ConnectionResult.SUCCESS:
                startService(new Intent(this, RegistrationIntentService.class));
                break;
        }
    }

    /**
     * Order matters: the layout must exist before loadFindByID, and loadDefault uses the views it
     * found. showTutorial then opens the tutorial on top unless the show_tutorial key is stored.
     */
    public void loadUI() {

        setContentView(R.layout.activity_startup);
        loadFindByID();
        loadDefault();
        showTutorial();
    }

    private synchronized void showNetworkErrorDialog() {
        // Can be reached from the broadcast receiver, so the dialog is built on the UI thread. It
        // cannot be cancelled, and OK, the only way out, shows the login screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                if (!isShowDialog) {
                    isShowDialog = true;
                    final AlertDialog.Builder builder = new AlertDialog.Builder(StartupActitity.this);
                    builder.setTitle(getResources().getString(R.string.dialog_title_error));
                    builder.setMessage(getResources().getString(R.string.dialog_top_error_message));
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            getResources().getString(R.string.dialog_button_text_OK),
                            new DialogInterface.OnClickListener() {

                                public synchronized void onClick(DialogInterface dialog, int which) {
                                    isShowDialog = false;
                                    dialog.dismiss();
                                    loadUI();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
    }

    /**
     * Goes straight to TopActitity with timeout20s and login set, reusing it if it is already on
     * top, and finishes this screen.
     */
    private void moveToTop() {
        Intent intent = new Intent(getApplicationContext(),
                TopActitity.class);
        intent.putExtra("timeout20s", true);
        intent.putExtra("login", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        StartupActitity.this.finish();
    }

    /**
     * Opens the forgot-password and registration-info links inside the app.
     */
    private class UrlTextClick extends ClickableSpan {
        private String mUrl;

        UrlTextClick(String url) {
            this.mUrl = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Links keep their colour but lose the underline.
            ds.setUnderlineText(false);
        }

        @Override
        public synchronized void onClick(View widget) {

            // The forgot-password page needs a network and shows the failure dialog otherwise; the
            // registration-info page opens without that check. Each one has its own guard flag,
            // which onStop clears.
            if (mUrl.equals(Utils.URL_22)) {
                if (!mStartForgotPass) {
                    if (Utils.isNetwokAvailable(StartupActitity.this)) {

                        Intent itReg = new Intent(getApplicationContext(), WebviewActivity.class);
                        itReg.putExtra("url", Utils.URL_22);
                        itReg.putExtra("FOOTER_TYPE", 2);
                        itReg.putExtra("title", getResources().getString(R.string.start_up_forgot_password_title));
                        startActivity(itReg);
                        mStartForgotPass = true;
                    } else {
                        Utils.dialogNetworkFail(StartupActitity.this, null, -1);
                    }
                }
            }

            if (mUrl.equals("http://portal.example/faq_app/reginfo.html")) {
                if (!mStartRegInfo) {
                    Intent itReg = new Intent(getApplicationContext(), WebviewActivity.class);
                    itReg.putExtra("url", "http://portal.example/faq_app/reginfo.html");
                    itReg.putExtra("FOOTER_TYPE", 2);
                    itReg.putExtra("title", getResources().getString(R.string.start_up_reginfo_title));
                    startActivity(itReg);
                    mStartRegInfo = true;
                }
            }
        }
    }


    /**
     * Skips the tutorial once the show_tutorial key exists in share_reference_startup. Exceptions
     * are logged and startup continues.
     */
    private void showTutorial() {
        try {
            SharedPreferences preference = getSharedPreferences("share_reference_startup",
                    MODE_PRIVATE);
            if (preference.contains("show_tutorial")) {
                return;
            }
            Intent intent = new Intent(this, TutorialActivity.class);
            startActivity(intent);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void correctLogoPos() {
    }
}
