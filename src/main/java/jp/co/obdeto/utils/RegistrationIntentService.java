/*
 * Handles two kinds of start request on its worker thread: one without EXTRA_UID asks Firebase for
 * the current token, and one carrying EXTRA_UID stores that token and announces completion.
 * requestToken restarts this same service with the token as EXTRA_UID, so a successful lookup ends
 * in sendRegistrationToServer.
 */
package jp.co.obdeto.utils;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;

import jp.co.obdeto.R;

public class RegistrationIntentService extends IntentService {

    private final static String TAG = RegistrationIntentService.class.getSimpleName();

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (!intent.hasExtra(Intent.EXTRA_UID)) {
            // ここにくるときはregister
            requestToken();
        } else {
            String token = intent.getStringExtra(Intent.EXTRA_UID);
            Log.i(TAG, "FCM Registration token received");
            sendRegistrationToServer(token);
        }
    }

    /**
     * 登録トークンを保存し、登録完了をブロードキャストする
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // The token is stored in both places before the broadcast goes out, so receivers of the
        // completion broadcast can read it.
        Utils.REGISTRATION_ID = token;
        PreferenceUtils.putRegistrationId(token);

        // Registration を投げる
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getString(R.string.intent_name_REGISTRATION_COMPLETE)));
    }

    private void requestToken() {

        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener((task) -> {
            // A failed lookup only logs, with no retry and no completion broadcast.
            if (!task.isSuccessful()) {
                L.e(TAG, "getInstanceId failed");
                return;
            }
            Intent intent = new Intent(this, RegistrationIntentService.class);
            intent.putExtra(Intent.EXTRA_UID, task.getResult().getToken());
            startService(intent);
        });
    }

}
