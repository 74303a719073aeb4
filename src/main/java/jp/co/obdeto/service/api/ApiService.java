/*
 * Sends one form-encoded POST per ApiType on the ThreadPool and reports the parsed JSON or a
 * failure kind to a Callback on the main thread. Each instance collects fields through addParam,
 * and send then adds the auth fields the type needs and writes them all as the body. A static map
 * of running Futures, keyed by ApiType, lets only one request per type be in flight. Entries are
 * removed when a result is delivered or the task fails, and cancelAllRequest clears them. The
 * activity-bound send also drives the loading indicator and checks for error code 910, while the
 * plain send only posts results to the main looper.
 */
package jp.co.obdeto.service.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

import jp.co.obdeto.BaseActivity;
import jp.co.obdeto.ObdetoApplication;
import jp.co.obdeto.entity.ApiAuthRequestKey;
import jp.co.obdeto.entity.ApiResultType;
import jp.co.obdeto.entity.ApiType;
import jp.co.obdeto.entity.TimeOut;
import jp.co.obdeto.utils.ApiUtils;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.ThreadPool;
import jp.co.obdeto.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiService {

    /**
     * On every failure path the json is the shared empty object, so callers must check
     * apiResultType or test fields with has().
     */
    public interface Callback {
        void onResult(@NonNull JSONObject json, @NonNull ApiResultType apiResultType);
    }
    /**
     * Receives the index of the button pressed in the error dialog. It is passed through to
     * showApiErrorDialog.
     */
    public interface ApiErrorDialogCallback {
        void onClick(int which);
    }

    /**
     * A single object with no fields, passed with OFFLINE, TIMEOUT and OTHER_FAILURE results.
     * Anything a caller put into it would be seen by every later failure.
     */
    private static final JSONObject emptyErrorJson = new JSONObject();
    /**
     * Holds one Future per ApiType. While an entry exists, send for that type returns with no
     * request and no callback. The map is synchronized because worker threads and the main thread
     * both remove from it.
     */
    private static final Map<ApiType, Future<String>> runningApis = Collections.synchronizedMap(new HashMap<>());
    private static final long DUPLICATE_CALL_SECONDS = 5;
    /**
     * Time in epoch milliseconds of the last accepted GET_TOP_NOTICE call. Zero means none has
     * been accepted yet.
     */
    private static long duplicateCallGetTopNoticeApi = 0;

    /**
     * Fields for this instance's request body only.
     */
    private final HashMap<String, String> params = new HashMap<>();
    private final ApiType apiType;

    public ApiService(@NonNull ApiType apiType) {
        this.apiType = apiType;
    }

    /**
     * Only GET_TOP_NOTICE is throttled. A call is accepted if none was accepted before or if more
     * than 5 whole seconds have passed, and acceptance restarts the window. Because of integer
     * division, 5999 ms gives 5, which is not greater than 5, so the call is rejected; 6000 ms
     * gives 6 and is accepted. A rejected call gets no callback.
     */
    private boolean isDuplicateCall() {
        // duplicate check
        if (apiType == ApiType.GET_TOP_NOTICE) {
            if (duplicateCallGetTopNoticeApi == 0 || ((System.currentTimeMillis() - duplicateCallGetTopNoticeApi) / 1000) > DUPLICATE_CALL_SECONDS) {
                duplicateCallGetTopNoticeApi = System.currentTimeMillis();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * A key already present keeps its first value. A later call with the same key is ignored, not
     * treated as an update.
     */
    public void addParam(String key, String value) {
        if (!params.containsKey(key)) {
            params.put(key, value);
        }
    }

    /**
     * Uses the enum's toString as the form key and likewise never overwrites a value that is
     * already set.
     */
    public void addAuthParam(ApiAuthRequestKey apiAuthRequestKey, String value) {
        String key = apiAuthRequestKey.toString();
        if (!params.containsKey(key)) {
            params.put(key, value);
        }
    }

    /**
     * Variant for callers without an activity. The checks run in this order: a type already
     * running is dropped silently, being offline is reported as OFFLINE on the main looper, then
     * the GET_TOP_NOTICE throttle applies, then the URL is parsed. Auth fields are added and the
     * task is submitted only after all of these pass.
     */
    public void send(@NonNull Callback callback) {
        Log.d("SEND API", apiType.getUrl());

        if (runningApis.containsKey(apiType)) {
            Log.d("SKIP API", "DUPLICATE CALL : " + apiType);
            return;
        }
        if (!Utils.isNetwokAvailable(ObdetoApplication.getInstance().getApplicationContext())) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                runningApis.remove(apiType);
                callback.onResult(emptyErrorJson, ApiResultType.OFFLINE);
            });
            return;
        }
        // This runs after the network test, so an offline call does not start the 5-second window.
        if (isDuplicateCall()) return;

        URL url;
        try {
            url = new URL(apiType.getUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            runningApis.remove(apiType);
            Log.d("SKIP API", "INVALID URL : " + apiType.getUrl());
            return;
        }
        // Auth fields are added on the calling thread, before the worker builds the body from
        // params.
        setAuthRequestParam();

        runningApis.put(apiType, ThreadPool.submit(() -> {
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("User-Agent", Utils.getUserAgent());
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setDoOutput(true);
                // A chunk length of 0 selects the default chunk size, so the body is streamed
                // without first computing its length.
                urlConnection.setChunkedStreamingMode(0);
                // GET_MAINTENANCE and GET_ERROR_MESSAGE have their own timeout values. Every other
                // type uses TimeOut.API for both connect and read.
                switch (apiType) {
                    case GET_MAINTENANCE:
                        urlConnection.setReadTimeout(TimeOut.MAINTENANCE_API.getTimeoutMilliseconds());
                        urlConnection.setConnectTimeout(TimeOut.MAINTENANCE_API.getTimeoutMilliseconds());
                        break;
                    case GET_ERROR_MESSAGE:
                        urlConnection.setReadTimeout(TimeOut.ERROR_MESSAGE_API.getTimeoutMilliseconds());
                        urlConnection.setConnectTimeout(TimeOut.ERROR_MESSAGE_API.getTimeoutMilliseconds());
                        break;
                    default:
                        urlConnection.setReadTimeout(TimeOut.API.getTimeoutMilliseconds());
                        urlConnection.setConnectTimeout(TimeOut.API.getTimeoutMilliseconds());
                        break;
                }

                OutputStream out = urlConnection.getOutputStream();
                BufferedWriter writer =
                        new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
                writer.write(requestParamToString(params));
                writer.flush();
                writer.close();
                out.close();
                // Thread.interrupted also clears the flag. A cancel that arrived while the body
                // was being written ends the task here with no callback.
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                // Any status other than 200, such as 500, is reported as TIMEOUT. An actual
                // connect or read timeout throws instead and reaches the generic catch as
                // OTHER_FAILURE.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                    StringBuilder result = new StringBuilder();
                    String line;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    // readLine strips line terminators, so the lines are joined with nothing
                    // between them before parsing.
                    while((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    reader.close();

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        // The entry is removed just before the callback, so a new send of the same
                        // type made inside the callback is accepted.
                        runningApis.remove(apiType);

                        JSONObject json;
                        try {
                            Log.d("API SUCCESS", apiType.getUrl());
                            Log.d("RESPONSE", result.toString());
                            json = new JSONObject(result.toString());
                            callback.onResult(json, ApiResultType.SUCCESS);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.onResult(emptyErrorJson, ApiResultType.OTHER_FAILURE);
                        }
                    });
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        runningApis.remove(apiType);
                        callback.onResult(emptyErrorJson, ApiResultType.TIMEOUT);
                    });
                }
            } catch (InterruptedException interruptedException) {
                interruptedException.printStackTrace();
                runningApis.remove(apiType);
            } catch (Exception e) {
                e.printStackTrace();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    runningApis.remove(apiType);
                    callback.onResult(emptyErrorJson, ApiResultType.OTHER_FAILURE);
                });
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // The Future's value is never used. Results reach callers only through the callback.
            return "";
        }));
    }

    /**
     * Activity-bound variant with the same skip checks as the plain send. Results are delivered
     * through runOnUiThread on the captured activity, a loading indicator is shown for most types,
     * and a successful response passes through handleCommonError first. If the activity is
     * collected before the worker finishes, the result is dropped.
     */
    public void send(@NonNull BaseActivity activity, @NonNull Callback callback) {
        Log.d("SEND API", apiType.getUrl());

        if (runningApis.containsKey(apiType)) {
            Log.d("SKIP API", "DUPLICATE CALL : " + apiType);
            return;
        }
        if (!Utils.isNetwokAvailable(activity)) {
            activity.runOnUiThread(() -> {
                runningApis.remove(apiType);
                callback.onResult(emptyErrorJson, ApiResultType.OFFLINE);
            });
            return;
        }
        if (isDuplicateCall()) return;

        URL url;
        try {
            url = new URL(apiType.getUrl());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            runningApis.remove(apiType);
            Log.d("SKIP API", "INVALID URL : " + apiType.getUrl());
            return;
        }
        // Shown only after every skip check has passed, so a dropped or offline call never shows
        // an indicator.
        activity.runOnUiThread(() -> showLoading(activity, apiType));
        setAuthRequestParam();

        // Hold the activity weakly to avoid a memory leak
        WeakReference<BaseActivity> weakReference = new WeakReference<>(activity);

        // The lock of a synchronizedMap is the map itself, so submit-and-put is a single step with
        // respect to cancelAllRequest, which takes the same lock before cancelling and clearing.
        synchronized (runningApis) {
        runningApis.put(apiType, ThreadPool.submit(() -> {
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("User-Agent", Utils.getUserAgent());
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setDoOutput(true);
                urlConnection.setChunkedStreamingMode(0);
                switch (apiType) {
                    case GET_MAINTENANCE:
                        urlConnection.setReadTimeout(TimeOut.MAINTENANCE_API.getTimeoutMilliseconds());
                        urlConnection.setConnectTimeout(TimeOut.MAINTENANCE_API.getTimeoutMilliseconds());
                        break;
                    case GET_ERROR_MESSAGE:
                        urlConnection.setReadTimeout(TimeOut.ERROR_MESSAGE_API.getTimeoutMilliseconds());
                        urlConnection.setConnectTimeout(TimeOut.ERROR_MESSAGE_API.getTimeoutMilliseconds());
                        break;
                    default:
                        urlConnection.setReadTimeout(TimeOut.API.getTimeoutMilliseconds());
                        urlConnection.setConnectTimeout(TimeOut.API.getTimeoutMilliseconds());
                        break;
                }

                OutputStream out = urlConnection.getOutputStream();
                BufferedWriter writer =
                        new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
                writer.write(requestParamToString(params));
                writer.flush();
                writer.close();
                out.close();
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK){
                    StringBuilder result = new StringBuilder();
                    String line;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    while((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    reader.close();
                    // Unlike the plain send, the entry is removed here on the worker thread,
                    // before the result is posted.
                    runningApis.remove(apiType);
                    BaseActivity currentActivity = weakReference.get();
                    // If the activity has been collected, the response is discarded and no
                    // callback runs.
                    if (currentActivity != null) {
                        currentActivity.runOnUiThread(() -> {
                            hideLoading(currentActivity);

                            JSONObject json;
                            try {
                                json = new JSONObject(result.toString());
                                // On most types a 910 error code calls returnSplash and the
                                // callback is not run.
                                if (handleCommonError(currentActivity, apiType, json)) return;
                                Log.d("API SUCCESS", apiType.getUrl());
                                Log.d("RESPONSE", result.toString());
                                callback.onResult(json, ApiResultType.SUCCESS);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onResult(emptyErrorJson, ApiResultType.OTHER_FAILURE);
                            }
                        });
                    }
                } else {
                    runningApis.remove(apiType);
                    if (weakReference.get() != null) {
                        weakReference.get().runOnUiThread(() -> {
                            hideLoading(weakReference.get());
                            callback.onResult(emptyErrorJson, ApiResultType.TIMEOUT);
                        });
                    }
                }
            } catch (InterruptedException interruptedException) {
                // As in the plain send, an interrupt only drops the map entry. There is no
                // callback and no hideLoading.
                interruptedException.printStackTrace();
                runningApis.remove(apiType);
            } catch (Exception e) {
                e.printStackTrace();
                runningApis.remove(apiType);
                if (weakReference.get() != null) {
                    weakReference.get().runOnUiThread(() -> {
                        hideLoading(weakReference.get());
                        callback.onResult(emptyErrorJson, ApiResultType.OTHER_FAILURE);
                    });
                }
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return "";
        }));
        }
    }

    /**
     * Reads the stored identifiers and adds the ones each type's request needs. GET_ERROR_MESSAGE
     * and unlisted types get none. Because addAuthParam never overwrites, a caller's own value for
     * the same key is sent instead.
     */
    private void setAuthRequestParam() {
        String keyId = Utils.KEY_ID;
        String gcmToken = PreferenceUtils.getRegistrationId();
        String hostId = PreferenceUtils.getHostId();
        String authToken = PreferenceUtils.getAuthToken();
        String clientId = Utils.CLIENT_ID;
        switch (apiType) {
            case PUT_PUSH_TOKEN: {
                addAuthParam(ApiAuthRequestKey.KEY_ID, keyId);
                addAuthParam(ApiAuthRequestKey.CLIENT_ID, clientId);
                addAuthParam(ApiAuthRequestKey.REGISTRATION_ID, gcmToken);
                // The DEVICE_TOKEN key is always present, with an empty value.
                addAuthParam(ApiAuthRequestKey.DEVICE_TOKEN, "");

                break;
            }
            case LOGIN_AUTH:
            case CHECK_LOGIN_AUTH: {
                addAuthParam(ApiAuthRequestKey.KEY_ID, keyId);
                addAuthParam(ApiAuthRequestKey.REGISTRATION_ID, gcmToken);

                break;
            }
            case GET_TOP_NOTICE: {
                addAuthParam(ApiAuthRequestKey.HOST_ID, hostId);
                addAuthParam(ApiAuthRequestKey.TOKEN, authToken);
                addAuthParam(ApiAuthRequestKey.KEY_ID, keyId);

                break;
            }
            case GET_MAINTENANCE: {
                addAuthParam(ApiAuthRequestKey.HOST_ID, hostId);

                break;
            }
            case GET_OPG_INFO: {
                addAuthParam(ApiAuthRequestKey.HOST_ID, hostId);
                addAuthParam(ApiAuthRequestKey.KEY_ID, keyId);

                break;
            }
            case GET_INDEX: {
                addAuthParam(ApiAuthRequestKey.KEY_ID, keyId);
                addAuthParam(ApiAuthRequestKey.HOST_ID, hostId);
                addAuthParam(ApiAuthRequestKey.REGISTRATION_ID, gcmToken);
                addAuthParam(ApiAuthRequestKey.TOKEN, authToken);

                break;
            }
            case LOGOUT:
                addAuthParam(ApiAuthRequestKey.KEY_ID, keyId);
                addAuthParam(ApiAuthRequestKey.HOST_ID, hostId);
                addAuthParam(ApiAuthRequestKey.REGISTRATION_ID, gcmToken);
                addAuthParam(ApiAuthRequestKey.TOKEN, authToken);

                break;

            case GET_ERROR_MESSAGE:
            default:
                break;
        }
    }

    /**
     * Builds form-urlencoded text: each key and value is encoded as UTF-8 and the pairs are joined
     * with "&". For example {a=1, b=x y} becomes a=1&b=x+y, in HashMap iteration order rather than
     * insertion order. An empty map gives "". A null value makes URLEncoder.encode throw
     * NullPointerException, which the worker reports as OTHER_FAILURE.
     */
    private String requestParamToString(HashMap<String, String> requestParams) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();

        boolean first = true;

        for (Map.Entry<String, String> entry : requestParams.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * No indicator is shown for PUT_PUSH_TOKEN, CHECK_LOGIN_AUTH, GET_TOP_NOTICE or
     * GET_MAINTENANCE. hideLoading is still called for them when their results arrive.
     */
    private void showLoading(@NonNull BaseActivity activity, @NonNull ApiType type) {
        if (type == ApiType.PUT_PUSH_TOKEN || type == ApiType.CHECK_LOGIN_AUTH || type == ApiType.GET_TOP_NOTICE || type == ApiType.GET_MAINTENANCE) {
            return;
        }
        if (activity != null) {
            activity.showApiLoading();
        }
    }
    private void hideLoading(@NonNull BaseActivity activity) {
        if (activity != null) {
            activity.hideApiLoading();
        }
    }
    /**
     * Returns true only when the type is not one of the five excluded here and
     * ApiUtils.getErrorCode gives "910", compared ignoring case, after calling returnSplash. A
     * true result tells the caller to skip its callback.
     */
    private boolean handleCommonError(@NonNull BaseActivity activity, @NonNull ApiType type, @NonNull JSONObject response) throws JSONException {
        if (type != ApiType.CHECK_LOGIN_AUTH && type != ApiType.LOGIN_AUTH && type != ApiType.GET_MAINTENANCE && type != ApiType.PUT_PUSH_TOKEN && type != ApiType.GET_ERROR_MESSAGE) {
            if (ApiUtils.getErrorCode(response).equalsIgnoreCase("910")) {
                activity.returnSplash();
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels with interruption, then clears the map so new sends are accepted at once. A task
     * checks for interruption only after writing its body, so a task further along can still
     * finish and deliver a result.
     */
    public static void cancelAllRequest() {
        synchronized (runningApis) {
            for (Future<String> f : runningApis.values()) {
                f.cancel(true);
            }
            runningApis.clear();
        }
    }
}
