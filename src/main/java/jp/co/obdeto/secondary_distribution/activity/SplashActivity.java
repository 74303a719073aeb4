/*
 * Runs the launch screen: it checks for maintenance, fades the logo in, sets up the device key,
 * registers the push token, optionally re-authenticates with stored credentials, and then fades
 * out and opens the next screen. Each step records a SplashProgress that only moves forward and is
 * shown as text. The Google Play service is given requestPutPushToken as its callback, so control
 * passes from initializeApp through that service into the token request, then the login check, and
 * finally one of the two transition methods. onStop cancels all API requests, and onResume
 * restarts the flow from the last recorded stage.
 */
package jp.co.obdeto.secondary_distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import jp.co.obdeto.BaseActivity;
import jp.co.obdeto.GetIndexActivity;
import jp.co.obdeto.NewsActivity;
import jp.co.obdeto.R;
import jp.co.obdeto.ResearchListActivity;
import jp.co.obdeto.StartupActivity;
import jp.co.obdeto.TopActivity;
import jp.co.obdeto.TutorialActivity;
import jp.co.obdeto.WebViewActivity;
import jp.co.obdeto.entity.ApiResultType;
import jp.co.obdeto.entity.SplashProgress;
import jp.co.obdeto.service.api.ApiManager;
import jp.co.obdeto.service.google.GooglePlayService;
import jp.co.obdeto.utils.Globals;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the progress stage and any deep-link target across lifecycle callbacks, so that a stop and
 * resume can pick the flow up again.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Milliseconds used for both the fade-in and the fade-out animation.
     */
    private static final long FADE_DURATION = 1000L;

    private AppCompatImageView mIvLogo;
    private AppCompatTextView mTvProgress;

    /**
     * Starts at INIT, and only updateProgress changes it. resume() reads it to decide which step
     * to run again.
     */
    private SplashProgress mCurProgressStatus = SplashProgress.INIT;

    /**
     * The destination screen name from the launch intent. It defaults to the empty string so that
     * the equalsIgnoreCase checks fall through to TopActivity when no extra is given.
     */
    private String moveTo = "";
    /**
     * The news id from a push launch. It is used only when moveTo selects NewsActivity.
     */
    private String newsId = "";

    /**
     * GooglePlayServiceの管理を行うインスタンス
     */
    private final GooglePlayService mGooglePlayService = new GooglePlayService(this::requestPutPushToken);

    /**
     * Callback run when the fade-out animation ends. The transition methods use it to start the
     * next activity and finish this one.
     */
    interface Listener {
        void onFinishedFadeOut();
    }

    /**
     * Sets global launch flags and reads the deep-link extras before building the UI. The network
     * flow itself starts from onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Globals.INSTANCE.isAppLaunched = true;
        Globals.INSTANCE.isSplashLaunched = true;
        Log.d("onCreate", getClass().getSimpleName());
        TopActivity.isStarted = true;
        Utils.getDefaultUserAgent(this);

        Intent intent = getIntent();
        if (intent.hasExtra("moveTo")) {
            moveTo = intent.getStringExtra("moveTo");
        }
        if(intent.hasExtra("push_newsid")){
            newsId = intent.getStringExtra("push_newsid");
        }

        setupUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mGooglePlayService.destroy(this);

        // Clears the flag that onCreate set, so the global state reflects that the splash screen
        // is gone.
        Globals.INSTANCE.isSplashLaunched = false;
    }

    private void setupUI() {
        mIvLogo = findViewById(R.id.iv_logo);
        mTvProgress = findViewById(R.id.tv_progress);

        // Shows the initial progress text. INIT is also the starting value of the field, so the
        // update passes the forward-only check.
        updateProgress(SplashProgress.INIT);
    }

    /**
     * Only three stages trigger work. INIT starts the whole flow. The two in-flight API stages
     * re-run initializeApp, because stop() cancelled their requests. Any other stage does nothing
     * on resume.
     */
    private void resume() {
        switch (mCurProgressStatus) {
            case INIT:
                checkMaintenanceWithFadeIn();
                break;
            case PUT_PUSH_TOKEN_START:
            case CHECK_LOGIN_AUTH_START:
                initializeApp();
                break;
        }
    }

    /**
     * Cancels every pending API request, which is why resume() has to restart the stages that were
     * interrupted.
     */
    private void stop() {
        ApiManager.cancelAllRequest();
    }

    /**
     * With no network there is nothing to ask the maintenance API, so the flow goes straight to
     * the fade-in.
     */
    private void checkMaintenanceWithFadeIn() {
        if (!isNetworkAvailable()) {
            fadeIn();
        } else {
            requestGetMaintenance();
        }
    }

    /**
     * Makes both views visible but animates only the logo from alpha 0 to 1. fillAfter keeps the
     * final alpha once the animation is done. When the animation ends, the code records
     * FADE_IN_FINISH and starts initializeApp.
     */
    private void fadeIn() {
        mIvLogo.setVisibility(View.VISIBLE);
        mTvProgress.setVisibility(View.VISIBLE);

        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(FADE_DURATION);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateProgress(SplashProgress.FADE_IN_FINISH);

                initializeApp();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mIvLogo.startAnimation(animation);

        // Recorded after startAnimation returns. The end callback, which records FADE_IN_FINISH,
        // fires later.
        updateProgress(SplashProgress.FADE_IN_START);
    }

    /**
     * The reverse of the fade-in, from alpha 1 to 0 on the logo. The listener runs only after the
     * animation ends, so the next activity starts once the logo has faded.
     */
    private void fadeOut(Listener listener) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(FADE_DURATION);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                listener.onFinishedFadeOut();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mIvLogo.startAnimation(animation);

        updateProgress(SplashProgress.FADE_OUT_START);
    }

    /**
     * Forward-only rule: an update whose value is lower than the current one is dropped, and an
     * equal value is accepted. For example, with a current value of 5, an update of 3 is ignored
     * and leaves the text unchanged, while 5 or 7 is applied.
     */
    private void updateProgress(SplashProgress progress) {
        if (mCurProgressStatus.value > progress.value) {
            // 進捗を戻す更新は無視する
            return;
        }
        mCurProgressStatus = progress;
        mTvProgress.setText(getString(R.string.splash_progress, progress.value));
    }

    /**
     * Makes sure a device key exists in Utils.KEY_ID. It is read from preferences or created once
     * and stored, and then the Google Play check is started, which leads on to
     * requestPutPushToken.
     */
    private void initializeApp() {
        updateProgress(SplashProgress.APP_INIT_START);

        String uuidKeyId = PreferenceUtils.getUuidKeyId();
        if (Utils.isNullOrEmpty(uuidKeyId)) {
            // The key is the day formatted as yyyyMMdd_ followed by the Android ID. If that ID is
            // null, a "D" is prefixed and 16 random characters from the 62-character alphabet are
            // used instead. That gives 1 + 9 + 16 = 26 characters.
            String dayStr = new SimpleDateFormat("yyyyMMdd_", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
            final String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String secId = androidId;
            if (androidId == null) {
                dayStr = "D" + dayStr;
                String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
                int strLen = 16;
                secId = "";
                Random rand = new Random();
                for (int i = 0; i < strLen; i++) {
                    int next = rand.nextInt(str.length());
                    secId = secId + str.substring(next, next + 1);
                }
            }

            final String keyId = String.format("%s%s", dayStr, secId);
            // The key is stored only on this first creation. Later launches take the else branch
            // and reuse the saved value, so the key stays the same across days.
            PreferenceUtils.putUuidKeyId(keyId);
            Utils.KEY_ID = keyId;
        } else {
            Utils.KEY_ID = uuidKeyId;
        }

        mGooglePlayService.checkAvailable(this);

        updateProgress(SplashProgress.APP_INIT_FINISH);
    }

    /**
     * Chooses the target screen from moveTo, with TopActivity as the default, and sends the login
     * response's option1 flag along. It then copies all extras from the launch intent, which
     * overwrite any keys set earlier with the same name. Finally it adds the login flag and
     * reorders the target to the front.
     */
    private void transitionToNextForLoggedIn(final JSONObject json) {
        fadeOut(() -> {
            Intent intent = null;

            if(moveTo.equalsIgnoreCase("NewsActivity")){
                intent = new Intent(getApplicationContext(), NewsActivity.class);
                // An empty news id is replaced with the literal NULL before it is put into the
                // query string.
                if(newsId.equals("")){
                    newsId = "NULL";
                }
                intent.putExtra("url", "http://press.service.example/?newsid=" + newsId);

            }else if(moveTo.equalsIgnoreCase("ResearchListActivity")){
                intent = new Intent(getApplicationContext(), ResearchListActivity.class);
            }else if(moveTo.equalsIgnoreCase("GetIndexActivity")){
                intent = new Intent(getApplicationContext(), GetIndexActivity.class);
                // With no siteid extra, GetIndexActivity opens without one. An empty siteid
                // switches the target to TopActivity, with the same setup as the default branch.
                if (getIntent().hasExtra("siteid")) {

                    String siteId = "";
                    if (getIntent().hasExtra("siteid")) {
                        siteId = getIntent().getExtras().getString("siteid");
                    }
                    if (siteId.equals("")) {
                        Utils.removeUrlRegister(this);
                        intent = new Intent(getApplicationContext(), TopActivity.class);
                        intent.putExtra("timeout20s", true);
                    } else {
                        intent.putExtra("siteid", siteId);
                    }
                }
            }else {
                // Topへ遷移
                Utils.removeUrlRegister(this);
                intent = new Intent(getApplicationContext(), TopActivity.class);
                intent.putExtra("timeout20s", true);
            }
            if (json.has("option1")) {
                try {
                    if (json.getString("option1").equals("1")) {
                        intent.putExtra("login_existed", "1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // Set after putExtras, so this value wins over any "login" extra from the launch
            // intent.
            intent.putExtra("login", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            String groupid = "";
            if (getIntent().hasExtra("groupid")) {
                groupid = getIntent().getExtras().getString("groupid");
            }
            String siteid = "";
            if (getIntent().hasExtra("siteid")) {
                siteid = getIntent().getExtras().getString("siteid");
            }
            String rseq = "";
            if (getIntent().hasExtra("rseq")) {
                rseq = getIntent().getExtras().getString("rseq");
            }
            // The mere presence of rseq marks a push update, even when its value is empty.
            if(getIntent().hasExtra("rseq")) {
                intent.putExtra("push_update", true);
            }
            // For a non-empty rseq, the three push keys are written explicitly and removed from
            // this activity's own intent, so a later read of getIntent() no longer sees them.
            if(!rseq.equals("")) {
                intent.putExtra("groupid", groupid);
                intent.putExtra("siteid", siteid);
                intent.putExtra("rseq", rseq);
                getIntent().removeExtra("groupid");
                getIntent().removeExtra("siteid");
                getIntent().removeExtra("rseq");
            }

            startActivity(intent);
            finish();
        });
    }

    /**
     * Users who have finished the tutorial go to StartupActivity, and others go to
     * TutorialActivity. In both cases all launch extras are passed along.
     */
    private void transitionToNextForNotLoggedIn() {
        fadeOut(() -> {
            Intent intent;
            if (PreferenceUtils.hasPassedTutorial()) {
                intent = new Intent(getApplicationContext(), StartupActivity.class);
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
            } else {
                intent = new Intent(getApplicationContext(), TutorialActivity.class);
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
            }
            startActivity(intent);
            finish();
        });
    }

    /**
     * Invoked through the Google Play service callback. It waits 500 ms and then sends the push
     * token. Whatever the result, it continues to the login check when a login is recorded, or to
     * the not-logged-in transition otherwise.
     */
    private void requestPutPushToken() {
        Log.d("Splash", "requestPutPushToken");

        updateProgress(SplashProgress.PUT_PUSH_TOKEN_START);

        Handler handler = new Handler();
        handler.postDelayed(() -> ApiManager.requestPutPushToken(SplashActivity.this, (jsonObject, resultType) -> {
            try {
                if (resultType == ApiResultType.SUCCESS) {
                    updateProgress(SplashProgress.PUT_PUSH_TOKEN_FINISH);
                    if (jsonObject.has("hostid")) {
                        String hostId = jsonObject.getString("hostid");
                        // The host id is assigned to Utils.HOST_ID and saved to preferences in the
                        // same expression.
                        PreferenceUtils.putHostId(Utils.HOST_ID = hostId);

                        // When a URL-register flag is present, its second element is appended as
                        // the host id, and a WebView opens with footer type 2 in place of the
                        // login routing.
                        String[] urlRegisters = Utils.getFlagUrlRegister(SplashActivity.this);
                        if (urlRegisters != null) {
                            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                            String url = "https://regview.service.example/?Dtpl=mail_send&Dhostid="
                                    + urlRegisters[1];
                            intent.putExtra("url", url);
                            intent.putExtra("FOOTER_TYPE", 2);
                            startActivity(intent);
                        } else {
                            if (PreferenceUtils.hasLoggedIn()) {
                                requestCheckLoginAuth();
                            } else {
                                transitionToNextForNotLoggedIn();
                            }
                        }
                        
                    } else {
                        if (Utils.hasLoggedIn()) {
                            requestCheckLoginAuth();
                        } else {
                            transitionToNextForNotLoggedIn();
                        }
                    }
                } else {
                    updateProgress(SplashProgress.PUT_PUSH_TOKEN_FINISH);
                    if (Utils.hasLoggedIn()) {
                        requestCheckLoginAuth();
                    } else {
                        transitionToNextForNotLoggedIn();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }), 500);
    }
    
    /**
     * Re-authenticates with the email and password saved in preferences. The callback decides
     * between the logged-in and the not-logged-in path.
     */
    private void requestCheckLoginAuth() {
        String mailadr = PreferenceUtils.getEmail();
        String passwd = PreferenceUtils.getPassword();
        HashMap<String, String> params = new HashMap<>();
        params.put("mailadr", mailadr);
        params.put("passwd", passwd);

        updateProgress(SplashProgress.CHECK_LOGIN_AUTH_START);

        ApiManager.requestCheckLoginAuth(SplashActivity.this, params, (jsonObject, resultType) -> {
            try {
                if (resultType == ApiResultType.SUCCESS) {
                    updateProgress(SplashProgress.CHECK_LOGIN_AUTH_FINISH);
                    // A response without an "error" key counts as a successful login. Host id and
                    // token are stored only when present, and then the login state is saved before
                    // the transition.
                    if (!jsonObject.has("error")) {
                        if (jsonObject.has("hostid")) {
                            String hostId = jsonObject.getString("hostid");
                            PreferenceUtils.putHostId(Utils.HOST_ID = hostId);
                        }
                        if (jsonObject.has("token")) {
                            PreferenceUtils.putAuthToken(jsonObject.getString("token"));
                        }
                        PreferenceUtils.putLoggedIn();
                        transitionToNextForLoggedIn(jsonObject);
                    } else {
                        // The error value is a string that holds JSON, so it is parsed a second
                        // time. Only code 402 clears the stored login, and every error leads to
                        // the not-logged-in transition.
                        JSONObject error = new JSONObject(jsonObject.getString("error"));
                        if (error.has("code")) {
                            if (error.getString("code").equalsIgnoreCase("402")) {
                                PreferenceUtils.clearLogin();
                            }
                        }
                        transitionToNextForNotLoggedIn();
                    }
                } else {
                    updateProgress(SplashProgress.CHECK_LOGIN_AUTH_FINISH);
                    // On a failed request, the error dialog is shown, and dismissing it finishes
                    // this activity.
                    ApiManager.mightRequestGetErrorMessageWithShowDialog(SplashActivity.this, resultType, which -> finish());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The loading indicator covers only this request. A status of "0" opens the maintenance
     * screen, while any other status, or no status at all, continues with the fade-in.
     */
    private void requestGetMaintenance() {
        showApiLoading();
        ApiManager.requestGetMaintenance((jsonObject, resultType) -> {
            hideApiLoading();
            try {
                boolean isException = true;
                if (jsonObject.has("status")) {
                    if (jsonObject.getString("status").equalsIgnoreCase("0")) {
                        isException = false;
                    }
                }
                if (isException) {
                    fadeIn();
                } else {
                    String title = "";
                    if (jsonObject.has("title")) {
                        title = jsonObject.getString("title");
                    }
                    String body = "";
                    if (jsonObject.has("body")) {
                        // Turns the literal backslash-n sequences in the body into real line
                        // breaks before it is displayed.
                        body = jsonObject.getString("body").replace("\\n", "\n");
                    }
                    transitionToMaintenance(title, body);
                }
            } catch (JSONException e) {
                // A JSON error is only logged, and no further step of the flow is started.
                e.printStackTrace();
            }
        });
    }
}
