/*
 * Reads error codes from JSON API responses and reacts to two of them through a BaseActivity.
 * getErrorCode takes error.code from a response and returns an empty string when it is absent or
 * malformed. handleCommonError and handleLoginAuth build on it and return true only after
 * redirecting the activity, which tells the caller to stop its own handling. Both return false for
 * a null result or a context that is not a BaseActivity.
 */
package jp.co.obdeto.utils;

import android.content.Context;

import jp.co.obdeto.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiUtils {

    private ApiUtils() {
    }

    public static String getErrorCode(final JSONObject json) {
        try {
            if (json.has("error")) {
                // The error value is parsed again from its string form, so it may come as a nested
                // object or as a string holding JSON; an unparsable value ends in the catch and
                // yields the empty string.
                JSONObject error = new JSONObject(json.getString("error"));
                if (error.has("code")) {
                    return error.getString("code");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    //共通エラー処理
    public static synchronized boolean handleCommonError(Context context, final String result) {
        if (result == null) {
            return false;
        }
        try {
            BaseActivity activity = null;
            if (context instanceof BaseActivity) {
                activity = (BaseActivity) context;
            }

            if (activity == null) {
                return false;
            }
            JSONObject json = new JSONObject(result);
            String error = getErrorCode(json);
            // Code 910, in any letter case, sends the activity back to the splash screen; any
            // other code or JSON that cannot be parsed returns false.
            if (error.equalsIgnoreCase("910")) {
                activity.returnSplash();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean handleLoginAuth(Context context, final String result) {
        if (result == null) {
            return false;
        }
        BaseActivity activity = null;
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        if (activity == null) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(result);
            String error = getErrorCode(json);
            // An empty code counts as success: the token is stored if present and the logged-in
            // flag is set, but the method still returns false so the caller goes on as normal.
            if (error.isEmpty()) {
                json = new JSONObject(result);
                if (json.has("token")) {
                    PreferenceUtils.putAuthToken(json.getString("token"));
                }

                PreferenceUtils.putLoggedIn();
            } else if (error.equalsIgnoreCase("402")) {
                activity.logoutReturnStartUp();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
