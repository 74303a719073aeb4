/*
 * Static accessors keep app state in Android SharedPreferences across three stores. Keys from the
 * inner enum go to the application's popup store. Most Preference entries go to a private file
 * named by Preference.getName(), and entries with an empty name fall back to the application's
 * default store. Setters write with commit(), which saves to disk synchronously, and most return
 * its result. initialize() resets popup and launch state, clearLogin() empties login-related files
 * while optionally keeping credentials, and migrate() runs once to mark a user as logged in when
 * an email is already stored.
 */
package jp.co.obdeto.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;

import jp.co.obdeto.ObdetoApplication;
import jp.co.obdeto.entity.FontSize;
import jp.co.obdeto.entity.Preference;

public final class PreferenceUtils {

    /**
     * Keys for the popup store. Each constant's rawValue is the literal key string, so renaming a
     * constant is harmless, but changing a rawValue orphans values already saved under the old
     * string.
     */
    private enum PrefKeys {
        ON_STOP_TIME("pref_key_on_stop_time"),
        IS_RESUME_FROM_BACKGROUND("pref_key_is_resume_from_background"),
        IS_LAUNCH_TOP_FROM_FOOTER("pref_key_is_launch_top_from_footer"),
        FONT_SIZE("pref_key_font_size"),
        IS_LAUNCH_APP_FROM_NOTIFY("pref_key_is_launch_app_from_notify"),
        POP_URL_LAUNCH_APP_FROM_NOTIFY("pref_key_pop_url_launch_app_from_notify"),
        POP_ID_LAUNCH_APP_FROM_NOTIFY("pref_key_pop_id_launch_app_from_notify"),
        IS_SHOW_POPUP_FROM_MAIL("pref_key_is_show_popup_from_mail"),
        UUID_KEY_ID("pref_key_uuid_key_id"),
        POP_ID("pref_key_pop_id"),
        POP_URL("pref_key_pop_url"),
        POP_KIND("pref_key_pop_kind"),
        POP_BUTTON_URL("pref_key_pop_button_url"),
        STORED_POP_ID("pref_key_stored_pop_id");

        final String rawValue;

        PrefKeys(String val) {
            this.rawValue = val;
        }
    }

    private PreferenceUtils() {
    }

    /**
     * Resets transient state: the four launch and popup flags and the bottom-sheet flag become
     * false, and pop ID, pop URL and registration ID become empty. Pop kind and button URL are
     * passed null, which SharedPreferences.Editor treats as removing the key, so getPopKind() then
     * yields "" and getPopButtonUrl() yields null. On-stop time, font size, the stored pop ID and
     * the notify pop URL and ID are left untouched. Each put commits separately, so an
     * interruption can leave the keys partly reset.
     */
    public static void initialize() {
        putIsLaunchTopFromFooter(false);
        putIsResumeFromBackground(false);
        putIsShowPopupFromMail(false);
        putIsLaunchAppFromNotify(false);
        putKeepBottomSheet(false);
        putPopId("");
        putPopUrl("");
        putPopKind(null);
        putPopButtonUrl(null);
        putRegistrationId("");
    }

    /**
     * getOnStopTime() returns 0 when nothing was saved, so callers cannot tell an unset value from
     * a stored 0.
     */
    public static boolean putOnStopTime(long onStopTime) {
        return ObdetoApplication.getInstance().getPopupSharedPreferences().edit()
                .putLong(PrefKeys.ON_STOP_TIME.rawValue, onStopTime).commit();
    }

    /**
     * The result is a boxed Long but is never null, because the primitive default 0 is auto-boxed.
     */
    public static Long getOnStopTime() {
        return ObdetoApplication.getInstance().getPopupSharedPreferences()
                .getLong(PrefKeys.ON_STOP_TIME.rawValue, 0L);
    }

    /**
     * Each boolean flag in the popup store defaults to false when unset, which matches what
     * initialize() writes.
     */
    public static boolean putIsResumeFromBackground(boolean isResumeFromBackground) {
        return ObdetoApplication.getInstance().getPopupSharedPreferences().edit()
                .putBoolean(PrefKeys.IS_RESUME_FROM_BACKGROUND.rawValue, isResumeFromBackground).commit();
    }

    public static boolean isResumeFromBackground() {
        return ObdetoApplication.getInstance().getPopupSharedPreferences()
                .getBoolean(PrefKeys.IS_RESUME_FROM_BACKGROUND.rawValue, false);
    }

    public static boolean putIsLaunchTopFromFooter(boolean isLaunchFromFooter) {
        return ObdetoApplication.getInstance().getPopupSharedPreferences().edit()
                .putBoolean(PrefKeys.IS_LAUNCH_TOP_FROM_FOOTER.rawValue, isLaunchFromFooter).commit();
    }

    public static boolean isLaunchTopFromFooter() {
        return ObdetoApplication.getInstance().getPopupSharedPreferences()
                .getBoolean(PrefKeys.IS_LAUNCH_TOP_FROM_FOOTER.rawValue, false);
    }

    /**
     * Saves the enum through toString(), and getFontSize() turns the string back through
     * FontSize.stringToEnum, so the two must stay symmetric. A null fontSize throws
     * NullPointerException before anything is written.
     */
    public static boolean setFontSize(FontSize fontSize) {
        return ObdetoApplication.getInstance().getPopupSharedPreferences().edit()
                .putString(PrefKeys.FONT_SIZE.rawValue, fontSize.toString()).commit();
    }

    /**
     * With no saved value, the default is NORMAL's string form, which goes through the same
     * stringToEnum conversion as a stored value.
     */
    public static FontSize getFontSize() {
        String fontSizeRawValue = ObdetoApplication.getInstance().getPopupSharedPreferences()
                .getString(PrefKeys.FONT_SIZE.rawValue, FontSize.NORMAL.toString());
        return FontSize.stringToEnum(fontSizeRawValue);
    }

    public static boolean putIsLaunchAppFromNotify(boolean isLaunchAppFromNotify) {
        return ObdetoApplication.getInstance().getPopupSharedPreferences().edit()
                .putBoolean(PrefKeys.IS_LAUNCH_APP_FROM_NOTIFY.rawValue, isLaunchAppFromNotify).commit();
    }

    public static boolean isLaunchAppFromNotify() {
        return ObdetoApplication.getInstance().getPopupSharedPreferences()
                .getBoolean(PrefKeys.IS_LAUNCH_APP_FROM_NOTIFY.rawValue, false);
    }

    /**
     * The notify-launch pop URL and pop ID have keys of their own, apart from POP_URL and POP_ID.
     * initialize() does not clear them, so they survive a reset until they are overwritten.
     */
    public static boolean putPopUrlLaunchAppFromNotify(String popUrlLaunchAppFromNotify) {
        return ObdetoApplication.getInstance().getPopupSharedPreferences().edit()
                .putString(PrefKeys.POP_URL_LAUNCH_APP_FROM_NOTIFY.rawValue, popUrlLaunchAppFromNotify).commit();
    }

    public static String getPopUrlLaunchAppFromNotify() {
        return ObdetoApplication.getInstance().getPopupSharedPreferences()
                .getString(PrefKeys.POP_URL_LAUNCH_APP_FROM_NOTIFY.rawValue, "");
    }

    public static boolean putPopIdLaunchAppFromNotify(String popIdLaunchAppFromNotify) {
        return ObdetoApplication.getInstance().getPopupSharedPreferences().edit()
                .putString(PrefKeys.POP_ID_LAUNCH_APP_FROM_NOTIFY.rawValue, popIdLaunchAppFromNotify).commit();
    }

    public static String getPopIdLaunchAppFromNotify() {
        return ObdetoApplication.getInstance().getPopupSharedPreferences()
                .getString(PrefKeys.POP_ID_LAUNCH_APP_FROM_NOTIFY.rawValue, "");
    }

    public static boolean putIsShowPopupFromMail(boolean isShowPopupFromMail) {
        return ObdetoApplication.getInstance().getPopupSharedPreferences().edit()
                .putBoolean(PrefKeys.IS_SHOW_POPUP_FROM_MAIL.rawValue, isShowPopupFromMail).commit();
    }

    public static boolean isShowPopupFromMail() {
        return ObdetoApplication.getInstance().getPopupSharedPreferences()
                .getBoolean(PrefKeys.IS_SHOW_POPUP_FROM_MAIL.rawValue, false);
    }


    public static boolean putPopId(String popId) {
        return ObdetoApplication.getInstance().getPopupSharedPreferences().edit()
                .putString(PrefKeys.POP_ID.rawValue, popId).commit();
    }

    public static String getPopId() {
        return ObdetoApplication.getInstance().getPopupSharedPreferences()
                .getString(PrefKeys.POP_ID.rawValue, "");
    }

    /**
     * The stored pop ID is held apart from POP_ID. initialize() empties POP_ID but leaves this
     * one.
     */
    public static boolean putStoredPopId(String popId) {
        return ObdetoApplication.getInstance().getPopupSharedPreferences().edit()
                .putString(PrefKeys.STORED_POP_ID.rawValue, popId).commit();
    }

    public static String getStoredPopId() {
        return ObdetoApplication.getInstance().getPopupSharedPreferences()
                .getString(PrefKeys.STORED_POP_ID.rawValue, "");
    }

    /**
     * A null popKind removes the key instead of storing a value, and initialize() relies on this.
     */
    public static boolean putPopKind(String popKind) {
        return ObdetoApplication.getInstance().getPopupSharedPreferences().edit()
                .putString(PrefKeys.POP_KIND.rawValue, popKind).commit();
    }

    public static String getPopKind() {
        return ObdetoApplication.getInstance().getPopupSharedPreferences()
                .getString(PrefKeys.POP_KIND.rawValue, "");
    }

    public static boolean putPopUrl(String popUrl) {
        return ObdetoApplication.getInstance().getPopupSharedPreferences().edit()
                .putString(PrefKeys.POP_URL.rawValue, popUrl).commit();
    }

    public static String getPopUrl() {
        return ObdetoApplication.getInstance().getPopupSharedPreferences()
                .getString(PrefKeys.POP_URL.rawValue, "");
    }

    public static boolean putPopButtonUrl(String popButtonUrl) {
        return ObdetoApplication.getInstance().getPopupSharedPreferences().edit()
                .putString(PrefKeys.POP_BUTTON_URL.rawValue, popButtonUrl).commit();
    }

    /**
     * Unlike the other string getters, this one defaults to null, so callers must check for null
     * rather than for an empty string.
     */
    public static String getPopButtonUrl() {
        return ObdetoApplication.getInstance().getPopupSharedPreferences()
                .getString(PrefKeys.POP_BUTTON_URL.rawValue, null);
    }


    /**
     * Restamps the expiry before saving the token, so every call moves the expiry to twelve hours
     * from now, even one with an empty or null token. Only the token's commit result is returned;
     * the expiry write's result is dropped.
     */
    public static boolean putAuthToken(String auth) {
        putExpireTokenDateInMillis();
        Preference preference = Preference.AUTH_TOKEN;
        return getSharedPrefence(preference.getName()).edit().putString(preference.getKey(), auth).commit();
    }

    public static String getAuthToken() {
        Preference preference = Preference.AUTH_TOKEN;
        return getSharedPrefence(preference.getName()).getString(preference.getKey(), "");
    }

    public static boolean putPassword(String password) {
        Preference preference = Preference.PASSWORD;
        return getSharedPrefence(preference.getName()).edit().putString(preference.getKey(), password).commit();
    }

    public static String getPassword() {
        Preference preference = Preference.PASSWORD;
        return getSharedPrefence(preference.getName()).getString(preference.getKey(), "");
    }

    public static boolean putEmail(String email) {
        Preference preference = Preference.EMAIL;
        return getSharedPrefence(preference.getName()).edit().putString(preference.getKey(), email).commit();
    }

    public static String getEmail() {
        Preference preference = Preference.EMAIL;
        return getSharedPrefence(preference.getName()).getString(preference.getKey(), "");
    }

    public static boolean putHostId(String hostId) {
        Preference preference = Preference.HOST_ID;
        return getSharedPrefence(preference.getName()).edit().putString(preference.getKey(), hostId).commit();
    }

    public static String getHostId() {
        Preference preference = Preference.HOST_ID;
        // An absent host ID falls back to Utils.HOST_ID rather than to an empty string.
        return getSharedPrefence(preference.getName()).getString(preference.getKey(), Utils.HOST_ID);
    }

    public static boolean putRegistrationId(String registrationId) {
        Preference preference = Preference.REGISTRATION_ID;
        return getSharedPrefence(preference.getName()).edit().putString(preference.getKey(), registrationId).commit();
    }

    public static String getRegistrationId() {
        Preference preference = Preference.REGISTRATION_ID;
        return getSharedPrefence(preference.getName()).getString(preference.getKey(), "");
    }

    /**
     * Writes the marker "1". hasPassedTutorial() checks only whether the key is present, so any
     * stored value counts.
     */
    public static boolean putPassTutorial() {
        Preference preference = Preference.TUTORIAL;
        return getSharedPrefence(preference.getName()).edit().putString(preference.getKey(), "1").commit();
    }

    public static boolean hasPassedTutorial() {
        Preference preference = Preference.TUTORIAL;
        return getSharedPrefence(preference.getName()).contains(preference.getKey());
    }

    public static boolean putLoggedIn() {
        Preference preference = Preference.LOGIN;
        return getSharedPrefence(preference.getName()).edit().putString(preference.getKey(), "1").commit();
    }

    /**
     * The user counts as logged in when the LOGIN key holds a non-empty string, such as the "1"
     * written by putLoggedIn().
     */
    public static boolean hasLoggedIn() {
        Preference preference = Preference.LOGIN;
        String isLoggedIn = getSharedPrefence(preference.getName()).getString(preference.getKey(), "");
        return !isLoggedIn.isEmpty();
    }

    public static boolean putKeepLogin(boolean keepLogin) {
        Preference preference = Preference.KEEP_LOGIN;
        return getSharedPrefence(preference.getName()).edit()
                .putBoolean(preference.getKey(), keepLogin).commit();
    }

    public static boolean isKeepLogIn() {
        Preference preference = Preference.KEEP_LOGIN;
        // Defaults to true, so a user who never chose still gets their credentials restored by
        // clearLogin().
        return getSharedPrefence(preference.getName()).getBoolean(preference.getKey(), true);
    }

    public static boolean putKeepBottomSheet(boolean keepBottomSheet) {
        Preference preference = Preference.KEEP_BOTTOM_SHEET;
        // Goes through getSharedPreferences(Preference), so an entry with an empty name lands in
        // the application's default store instead of a named file.
        return getSharedPreferences(preference).edit()
                .putBoolean(preference.getKey(), keepBottomSheet).commit();
    }

    public static boolean isKeepBottomSheet() {
        Preference preference = Preference.KEEP_BOTTOM_SHEET;
        return getSharedPreferences(preference).getBoolean(preference.getKey(), false);
    }

    /**
     * 現在時刻から12時間後の日付を保存する。
     */
    private static void putExpireTokenDateInMillis() {
        Preference preference = Preference.EXPIRE_TOKEN_DATE;
        SharedPreferences pre = getSharedPreferences(preference);
        Calendar calendar = Calendar.getInstance();
        // Adds 12*60*60 = 43,200 seconds to the current time. Calendar handles day and month
        // rollover, so a stamp taken at 20:00 reads 08:00 the next day.
        calendar.add(Calendar.SECOND, 12 * 60 * 60);
        pre.edit().putLong(preference.getKey(), calendar.getTimeInMillis()).commit();
    }

    public static long getExpireTokenDateInMillis() {
        Preference preference = Preference.EXPIRE_TOKEN_DATE;
        SharedPreferences pre = getSharedPreferences(preference);
        // Returns 0 both when no expiry was ever saved and after removeExpireTokenDateInMillis(),
        // so 0 is the only "no expiry" value.
        return pre.getLong(preference.getKey(), 0);
    }

    public static void removeExpireTokenDateInMillis() {
        Preference preference = Preference.EXPIRE_TOKEN_DATE;
        SharedPreferences pre = getSharedPreferences(preference);
        // Writes 0 rather than removing the key. The getter's default is also 0, so both states
        // read the same.
        pre.edit().putLong(preference.getKey(), (long) 0).commit();
    }

    public static void putUuidKeyId(String uuidKeyId) {
        Preference preference = Preference.UUID_KEYID;
        SharedPreferences pre = getSharedPreferences(preference);
        pre.edit().putString(preference.getKey(), uuidKeyId).commit();
    }

    public static String getUuidKeyId() {
        Preference preference = Preference.UUID_KEYID;
        SharedPreferences pre = getSharedPreferences(preference);
        return pre.getString(preference.getKey(), "");
    }

    public static void clearLogin() {
        // Email and password are read before any file is cleared, so they can be written back
        // afterwards if keep-login is on.
        String mail = getEmail();
        String pass = getPassword();
        // These strings are SharedPreferences file names, not keys inside a file, and each named
        // file is emptied as a whole.
        String[] keyLists = {
                "SHARE_REFERENCE_LOGIN",
                Preference.LOGIN.getKey(),
                "SHARE_REFERENCE_LAST_MAIL_ID",
                "SHARE_REFERENCE_CONFIG"
        };

        for (String key : keyLists) {
            SharedPreferences sp = ObdetoApplication.getInstance().getApplicationContext()
                    .getSharedPreferences(key, Context.MODE_PRIVATE);
            if (sp != null) {
                // apply() updates the in-memory map at once and writes to disk asynchronously, so
                // the reads that follow already see the cleared state.
                sp.edit().clear().apply();
            }
        }

        if (isKeepLogIn()) {
            putEmail(mail);
            putPassword(pass);
        }

        // The token expiry is reset to 0 whether or not credentials were kept.
        removeExpireTokenDateInMillis();
    }

    public static boolean putMigrate() {
        Preference preference = Preference.MIGRATE;
        return getSharedPrefence(preference.getName()).edit()
                .putString(preference.getKey(), "1").commit();
    }

    public static boolean isMigrate() {
        Preference preference = Preference.MIGRATE;
        String getMigrate = getSharedPrefence(preference.getName()).getString(preference.getKey(), "");
        return !getMigrate.isEmpty();
    }

    /**
     * Runs once until the MIGRATE marker is cleared. The marker is written before the email check,
     * so a later call takes the skip path even if this run found no email.
     */
    public static void migrate(Context context) {
        if (isMigrate()) {
            Log.d(PreferenceUtils.class.getSimpleName(), "migrate skip");
            return;
        }
        Log.d(PreferenceUtils.class.getSimpleName(), "migrate");
        putMigrate();

        String mail = getEmail();

        // A stored email is taken as a sign of an earlier login, so the LOGIN marker is set to
        // match.
        if (!mail.isEmpty()) {
            putLoggedIn();
        }
    }

    private static SharedPreferences getSharedPrefence(String name) {
        return ObdetoApplication.getInstance().getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Picks the store by the entry's name: an empty name selects the application's default
     * SharedPreferences, and any other name selects the private file of that name.
     */
    private static SharedPreferences getSharedPreferences(Preference prefName) {
        return prefName.getName().isEmpty() ?
                ObdetoApplication.getInstance().getSharedPreferences() :
                getSharedPrefence(prefName.getName());
    }
}
