package jp.co.obdeto.service.google;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import jp.co.obdeto.R;
import jp.co.obdeto.utils.L;

/**
 * Gets the push token for the splash. It first creates the notification channel that push
 * notifications are posted to (id app_tag). When Google Play services are there it starts
 * RegistrationWorker (tag fetch-and-register-token), which saves the token and broadcasts
 * REGISTRATION_COMPLETE. The callback runs once, on that broadcast, when the worker ends without
 * a token, or at once when Google Play services can't be had, so the start always goes on.
 */
public class GooglePlayService {
    private static final String TAG = "GooglePlayService";

    public interface Callback {
        void onFinished();
    }

    private final Callback mCallback;
    private boolean mCalledBack = false;
    private BroadcastReceiver mReceiver;
    private LiveData<WorkInfo> mWorkInfo;
    private Observer<WorkInfo> mWorkObserver;

    public GooglePlayService(Callback callback) {
        mCallback = callback;
    }

    public void checkAvailable(Activity activity) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel(activity.getString(R.string.app_tag),
                    activity.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        L.d(TAG, "isGooglePlayServicesAvailable:" + result);
        if (result != ConnectionResult.SUCCESS) {
            callBack();
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callBack();
            }
        };
        LocalBroadcastManager.getInstance(activity).registerReceiver(mReceiver,
                new IntentFilter(activity.getString(R.string.intent_name_REGISTRATION_COMPLETE)));
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(RegistrationWorker.class)
                .addTag(RegistrationWorker.Tags.FETCH_AND_REGISTER_TOKEN.getRawValue())
                .build();
        WorkManager workManager = WorkManager.getInstance(activity);
        workManager.enqueue(request);
        mWorkInfo = workManager.getWorkInfoByIdLiveData(request.getId());
        mWorkObserver = info -> {
            if (info != null && info.getState().isFinished()) callBack();
        };
        mWorkInfo.observeForever(mWorkObserver);
    }

    public void destroy(Activity activity) {
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mWorkInfo != null) {
            mWorkInfo.removeObserver(mWorkObserver);
            mWorkInfo = null;
        }
    }

    private void callBack() {
        if (mCalledBack) return;
        mCalledBack = true;
        mCallback.onFinished();
    }
}
