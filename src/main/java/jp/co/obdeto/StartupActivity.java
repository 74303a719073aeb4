/*
 * On creation it cancels the app's notifications, clears the notification preferences and leaves
 * itself as the only tracked activity. Its three buttons open the login screen with this intent's
 * extras, the registration page in a browser, or the FAQ in WebViewActivity when the network is
 * up. After one of them starts a screen, mStartTerm blocks further taps until this screen resumes.
 */
package jp.co.obdeto;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import jp.co.obdeto.databinding.ActivityStartupBinding;
import jp.co.obdeto.secondary_distribution.activity.LoginActivity;
import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.Utils;

/**
 * The start screen for a user who is not logged in: log in, register, or read the FAQ. The
 * extras it is started with (moveTo, push ids) are handed on to the login screen.
 */
public class StartupActivity extends BaseActivity {

    private ActivityStartupBinding mBinding;
    /**
     * Set once a button has started another screen and reset in onResume.
     */
    private boolean mStartTerm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityStartupBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        // Mode 0 is MODE_PRIVATE. Clearing this file with commit writes synchronously, before the
        // screen goes on.
        SharedPreferences sharedPref = getSharedPreferences(
                "SHARE_REFERENCE_NOTIFICATION", 0);
        NotificationManager m = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted.
        m.cancelAll();
        SharedPreferences.Editor sharedEditor = sharedPref.edit();
        sharedEditor.clear();
        sharedEditor.commit();

        // Empties the tracked list, then adds only this screen.
        ActivityManagement.getInstance().removeAll();
        ActivityManagement.getInstance().add(this);
        createOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a started screen re-enables the buttons.
        mStartTerm = false;
    }

    /**
     * One listener serves all three buttons and tells them apart by view id.
     */
    private synchronized void createOnClick() {
        View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Keeps double taps from launching two screens.
                if (mStartTerm) return;
                int id = v.getId();
                if (id == R.id.btn_login) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    final Bundle extras = getIntent().getExtras();
                    // The whole extras bundle goes along, so the login screen sees every key this
                    // screen was started with.
                    if (extras != null) intent.putExtras(extras);
                    startActivity(intent);
                    mStartTerm = true;
                } else if (id == R.id.btn_register) {
                    Intent it2 = new Intent(Intent.ACTION_VIEW);
                    it2.setData(Uri.parse("http://register.example/?d=a"));
                    startActivity(it2);
                    mStartTerm = true;
                } else if (id == R.id.btn_faq) {
                    // Only the FAQ checks the network; without it an error dialog shows and
                    // mStartTerm stays false, so taps remain allowed.
                    if (Utils.isNetwokAvailable(StartupActivity.this)) {
                        Intent itReg = new Intent(getApplicationContext(), WebViewActivity.class);
                        itReg.putExtra("url", Utils.URL_ASK_QUESTION);
                        itReg.putExtra("FOOTER_TYPE", 2);
                        itReg.putExtra("title", "");
                        startActivity(itReg);
                        mStartTerm = true;
                    } else {
                        Utils.dialogNetworkFail(StartupActivity.this, null, Utils.JsonType.DO_NOTHING);
                    }
                }
            }
        };
        mBinding.btnLogin.setOnClickListener(mOnClickListener);
        mBinding.btnRegister.setOnClickListener(mOnClickListener);
        mBinding.btnFaq.setOnClickListener(mOnClickListener);
    }
}
