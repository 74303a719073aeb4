package jp.co.obdeto.service.api;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;

import jp.co.obdeto.BaseActivity;
import jp.co.obdeto.R;
import jp.co.obdeto.entity.ApiResultType;
import jp.co.obdeto.entity.ApiType;
import jp.co.obdeto.utils.Globals;
import jp.co.obdeto.utils.Utils;

import org.json.JSONException;

public class ApiManager {
    private static final String TAG = "ApiManager";

    public static void requestPutPushToken(@NonNull BaseActivity activity, @NonNull ApiService.Callback callback) {
        new ApiService(ApiType.PUT_PUSH_TOKEN).send(activity, callback);
    }

    public static void requestGetTopNotice(@NonNull BaseActivity activity, @NonNull ApiService.Callback callback) {
        new ApiService(ApiType.GET_TOP_NOTICE).send(activity, callback);
    }

    public static void requestGetTopNoticeWithUpdateFooter(@NonNull BaseActivity baseActivity) {
        WeakReference<BaseActivity> weakReference = new WeakReference<>(baseActivity);
        new ApiService(ApiType.GET_TOP_NOTICE).send(baseActivity, (json, apiResultType) -> {
            BaseActivity activity = weakReference.get();
            if (activity != null) {
                TextView footerTodoBadge = activity.getFooterTodoBadge();
                // The activity may have no footer badge, in which case nothing is updated.
                if (footerTodoBadge == null) return;
                try {
                    if (json.has("user_work") && !Utils.isNullOrEmpty(json.getString("user_work"))) {
                        String userWork = json.getString("user_work");
                        if (userWork.equals("0")) {
                            footerTodoBadge.setVisibility(View.GONE);
                            Globals.INSTANCE.todoCount = "";
                        } else {
                            footerTodoBadge.setVisibility(View.VISIBLE);
                            footerTodoBadge.setText(userWork);
                            Globals.INSTANCE.todoCount = userWork;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    footerTodoBadge.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each map entry becomes a form field. ApiService keeps the first value for a key, so a
     * caller-supplied key also wins over the auth parameter of the same name that is added at send
     * time.
     */
    public static void requestLoginAuth(@NonNull BaseActivity activity, @NonNull Map<String, String> params, @NonNull ApiService.Callback callback) {
        ApiService apiService = new ApiService(ApiType.LOGIN_AUTH);
        for (Map.Entry<String, String> param : params.entrySet()) {
            apiService.addParam(param.getKey(), param.getValue());
        }
        apiService.send(activity, callback);
    }

    public static void requestCheckLoginAuth(@NonNull BaseActivity activity, @NonNull Map<String, String> params, @NonNull ApiService.Callback callback) {
        ApiService apiService = new ApiService(ApiType.CHECK_LOGIN_AUTH);
        for (Map.Entry<String, String> param : params.entrySet()) {
            apiService.addParam(param.getKey(), param.getValue());
        }
        apiService.send(activity, callback);
    }

    public static void requestGetIndex(@NonNull BaseActivity activity, @NonNull Map<String, String> params, @Nullable ApiService.Callback callback) {
        ApiService apiService = new ApiService(ApiType.GET_INDEX);
        for (Map.Entry<String, String> param : params.entrySet()) {
            apiService.addParam(param.getKey(), param.getValue());
        }
        apiService.send(activity, callback);
    }

    /**
     * Sent without an activity, so there is no loading indicator and no 910 check, and the
     * callback runs on the main looper.
     */
    public static void requestGetOpgInfo(@NonNull ApiService.Callback callback) {
        new ApiService(ApiType.GET_OPG_INFO).send(callback);
    }

    public static void requestGetMaintenance(@NonNull ApiService.Callback callback) {
        new ApiService(ApiType.GET_MAINTENANCE).send(callback);
    }

    public static void requestLogout(@NonNull ApiService.Callback callback) {
        new ApiService(ApiType.LOGOUT).send(callback);
    }

    /**
     * The dialog title is always dialog_title_error. OFFLINE shows the offline message and TIMEOUT
     * the generic message, both at once. Any other type asks the server through GET_ERROR_MESSAGE
     * and shows its "message" field.
     */
    public static void mightRequestGetErrorMessageWithShowDialog(@NonNull BaseActivity baseActivity, @NonNull ApiResultType apiResultType, @Nullable ApiService.ApiErrorDialogCallback callback) {
        String title = baseActivity.getResources().getString(R.string.dialog_title_error);
        String topMessage = baseActivity.getResources().getString(R.string.dialog_top_error_message);
        switch (apiResultType) {
            case OFFLINE:
                String offlineMessage = baseActivity.getResources().getString(R.string.dialog_offline_message);
                baseActivity.showApiErrorDialog(title, offlineMessage, callback);
                break;
            case TIMEOUT:
                String errorMessage = baseActivity.getResources().getString(R.string.dialog_top_error_message);
                baseActivity.showApiErrorDialog(title, errorMessage, callback);
                break;
            default:
                // If GET_ERROR_MESSAGE fails, its callback gets the empty object with no
                // "message", so the generic text is shown. If the call is skipped because one is
                // already running, this call shows no dialog.
                WeakReference<BaseActivity> weakReference = new WeakReference<>(baseActivity);
                new ApiService(ApiType.GET_ERROR_MESSAGE).send(baseActivity, (json, type) -> {
                    try {
                        if (weakReference.get() != null) {
                            if (json.has("message")) {
                                weakReference.get().showApiErrorDialog(title, json.getString("message"), callback);
                            } else {
                                weakReference.get().showApiErrorDialog(title, topMessage, callback);
                            }
                        } else {
                            // The activity was collected before the reply arrived, so there is
                            // nothing to show it on.
                            Log.e(TAG, "activity is null");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (weakReference.get() != null) {
                            weakReference.get().showApiErrorDialog(title, topMessage, callback);
                        } else {
                            Log.e(TAG, "activity is null");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Delegates to ApiService, which cancels every stored Future and empties the running map, so
     * new requests of any type can start.
     */
    public static void cancelAllRequest() {
        ApiService.cancelAllRequest();
    }

    private ApiManager() {
    }
}
