/*
 * Shared static helpers for the Android screens: endpoint URL constants, SharedPreferences keys,
 * and POST requests sent with OkHttp on ThreadPool workers. Each request path strips the "url"
 * entry and an optional "timeout20s" marker from the caller's HashMap, usually adds the auth
 * token, encodes the rest and returns the reply in one of three ways: a Handler message whose what
 * is a JsonType.rawValue, an APICallBack, or a return value. Failures end in dialogNetworkFail or
 * dialogRequestTimeout, and the latter asks the maintenance endpoint for its text before showing
 * an AlertDialog. Static count fields cache values that LoadJSONFooter fills and the save/get
 * count methods persist and read back.
 */
package jp.co.obdeto.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import jp.co.obdeto.BaseActivity;
import jp.co.obdeto.ContactDetailActivity;
import jp.co.obdeto.ContactListActivity;
import jp.co.obdeto.GenericWebViewActivity;
import jp.co.obdeto.ObdetoApplication;
import jp.co.obdeto.R;
import jp.co.obdeto.entity.TimeOut;
import jp.co.obdeto.module.CustomWebClient;
import jp.co.obdeto.module.PopupCustomWebClient;
import jp.co.obdeto.view.CustomWebView;
import jp.co.obdeto.view.PopupWebView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member except the constructor is static. Creating an instance resets the network-dialog
 * guard, fills mDispMetrics and captures the default user agent. One instance should therefore be
 * built from an Activity on the UI thread before reSizeViewPx4Density or worker-thread requests
 * rely on those statics.
 */
public class Utils {

    //デバグ
    public static final boolean isDebug = false;

    /**
     * 画像取得用
     */
    public static ImageLoader imageLoader;

    /**
     * timeout時間
     */
    public static final long WEBVIEW_TIMEOUT = TimeOut.WEB_VIEW.getTimeoutMilliseconds();
    /**
     * Read once from TimeOut.API when the class loads. createOkHttpClient and LoadJSONFooter apply
     * it in milliseconds as both the connect timeout and the read timeout.
     */
    public static final int TIMEOUT_TIME = TimeOut.API.getTimeoutMilliseconds();
    /**
     * The long timeout. createOkHttpClient always uses it for LOGIN and DEL_GROUP, and for
     * PUSH_TOKEN or GET_INDEX only when the request map carries a "timeout20s" key.
     */
    public static final int TIMEOUT_TIME_20S = TimeOut.API.getTimeoutMilliseconds();

    /**
     * Content type for every form-encoded POST body built here, including the output of
     * createQueryString and the hand-built footer body. Only LoadJSONSendFile sends multipart
     * instead.
     */
    public static final MediaType FORM_DATA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * ドメイン
     */
    public static final String URL_DOMAIN = "https://apiv2.townmail.example";
    /**
     * The request helpers pick the User-Agent by passing the target URL to isObdetoUrl. Hosts
     * under these domain constants therefore get the extended agent from getUserAgent, and other
     * hosts get the plain WebView agent.
     */
    public static final String URL_DOMAIN_WV = "https://apiv2.townmail.example";
    public static final String URL_DOMAIN_IMG_UPLOAD = "https://photoup.townmail.example";
    /**
     * Unlike the other domain constants, this one ends with a slash, so a path appended to it
     * should not start with another one.
     */
    public static final String URL_DOMAIN_DEV_MAIL = "https://regview.townmail.example/";
    public static final String URL_DOMAIN_FACILITYHP = "https://apiv2.townmail.example";
    public static final String URL_DOMAIN_FAQ = "http://mail.townmail.example";

    public static final String SENDER_ID = "YOUR_SENDER_ID";

    //利用規約・プライバシーポリシー
    public static final String URL_NEW_67 = URL_DOMAIN_WV + "/webview/view.php?Dtpl=ope_company";
    public static final String URL_NEW_68 = URL_DOMAIN_WV + "/webview/view.php?Dtpl=use_policy_pre";
    public static final String URL_NEW_68_BEFORE = URL_DOMAIN_WV + "/webview/view.php?Dtpl=use_policy";

    public static final String URL_TRANSLATION_INFO = URL_DOMAIN_WV + "/webview/view.php?Dtpl=trans_info";
    public static final String URL_NEWS_INDEX = "http://press-new.townmail.example";
    public static final String URL_NEW_FOOTER = "http://press.townmail.example";
    /**
     * Ends with '#', so anything appended lands in the URL fragment, not in the path or the query.
     */
    public static final String URL_NEW_FOOTER_CONFIRM = "http://press-dev.townmail.example#";
    /**
     * Ends with '?', so callers append a query string directly without adding their own separator.
     */
    public static final String URL_FACILITY_HP = URL_DOMAIN_WV + "/webview2/weblink.php?";
    public static final String URL_ASK_QUESTION = "http://mail.townmail.example/faq_app/index_pre.html";
    public static final String URL_FAQ = "https://support.townmail.example/354527-";
    public static final String URL_DUPLICATED_LOGIN = URL_DOMAIN + "/webview/view.php?Dtpl=duallogin_alert";

    public static final String URL_HALF_MODAL_WEBVIEW = URL_DOMAIN + "/webview2/app_top_modal.php";
    public static final String URL_GET_OPG_INFO = URL_DOMAIN + "/getOPGinfo.php";
    public static final String URL_GROUP_EDIT = URL_DOMAIN + "/webview2/editSiteUser.php";

    /**
     * Ends with an empty Dhostid parameter, so the host id is concatenated directly after it.
     */
    public static final String URL_WEB_AUTHEN_SEND = "https://regview.townmail.example/?Dtpl=mail_send&Dhostid=";
    public static final String URL_WEB_INFOR_DETAIL = URL_DOMAIN_WV + "/webview/machiinfo_detail.php";
    public static final String URL_WEB_AUTH_FINISH = URL_DOMAIN + "/webview/group_entry.php?Dwb=1";

    public static final String URL_SET_TOP = URL_DOMAIN_WV + "/webview/set_top.php";
    public static final String URL_BANNER = URL_DOMAIN_WV + "/webview/question/mypage/index.php";
    public static final String BannerRequest = URL_DOMAIN_WV + "/webview/request_quetion.php";
    public static final String URL_GROUP_ENTRY = URL_DOMAIN_WV + "/webview/group_entry.php";
    public static final String URL_41_END = URL_DOMAIN_WV + "/webview/group_entry_end.php";
    public static final String URL_REG_INFO = "http://townmail.example/faq_app/reginfo.html";
    public static final String URL_FORGOT_PASS_0 = URL_DOMAIN_WV + "/webview/pass_forget.php";
    public static final String URL_FORGOT_PASS_1 = URL_DOMAIN_WV + "/webview/pass_forget.php?code_chk=1";//ユーザーＩＤ（メールアドレス＆ホスト番号）登録の確認へ
    public static final String URL_FORGOT_PASS_2 = URL_DOMAIN_WV + "/webview/pass_forget.php?code_chk=0";
    public static final String URL_MEMBER_CANCEL = URL_DOMAIN_WV + "/webview/member_cancel.php";//退会
    public static final String URL_APPREG = "http://appreg.townmail.example/?d=a";
    /**
     * Same pattern as above: the host id is appended as the value of the trailing hostid
     * parameter.
     */
    public static final String URL_REGIST_NEW = "https://regview.townmail.example/?d=1&hostid=";
    public static final String URL_WEB_AUTHEN = "https://regview.townmail.example/" + "?Dtpl=mail_send";
    public static final String URL_UPLOAD_IMAGE = URL_DOMAIN_IMG_UPLOAD + "/setUploadImage.php";//写真をアップロード
    /**
     * The second LoadJSON overload compares the request URL to this string, ignoring case, to tag
     * its reply with JsonType.LOGOUT.
     */
    public static final String URL_API_LOG_OUT = URL_DOMAIN + "/setLogout.php";
    /**
     * The second LoadJSON overload compares the request URL to this string exactly to tag its
     * reply with JsonType.DEL_GROUP.
     */
    public static final String URL_API_DEL_GROUP = URL_DOMAIN + "/delGroup.php";//施設情報を削除する
    public static final String URL_API_PUT_PUSH_TOKEN = URL_DOMAIN + "/putPushTokun.php";
    /**
     * checkAccountIntent posts to this endpoint, and LoadJSONCheckAuthLogin hands the reply to
     * ApiUtils.handleLoginAuth first.
     */
    public static final String URL_API_CHECK_LOGIN = URL_DOMAIN + "/chkLoginAuth.php";
    public static final String URL_API_CHECK_LOGIN_AUTH_WEB = URL_DOMAIN + "/chkLoginAuthWeb.php";
    /**
     * The LoadJSON overloads compare the request's "url" entry to this exact string to decide
     * whether to add the advertising id and isLAT fields. Callers must pass this constant
     * unchanged, with no extra query text appended.
     */
    public static final String URL_API_GET_INDEX = URL_DOMAIN + "/getIndex.php";
    public static final String URL_API_GET_TOP_NOTICE = URL_DOMAIN + "/getTopNotice.php";
    /**
     * LoadJSONFooter posts here and reads the unread counts and the two mobflg flags from the
     * reply.
     */
    public static final String URL_API_GET_FOOTER_INFO = URL_DOMAIN + "/getFooterInfo.php";
    public static final String URL_API_GET_MAIL_DETAIL = URL_DOMAIN + "/getMailDetail.php";
    public static final String URL_API_GET_MAIL = URL_DOMAIN + "/getMail.php";// メールリスト取得
    public static final String URL_API_SET_MAIL_READ = URL_DOMAIN + "/setMailRead.php";
    public static final String URL_API_GET_ADV_DETAIL = URL_DOMAIN + "/getAdvDetail.php";
    public static final String URL_API_GET_RESEARCH = URL_DOMAIN + "/getResearch.php";
    public static final String URL_API_MAIL_DELETE = URL_DOMAIN + "/setMailDelete.php";
    public static final String URL_API_SET_MAIL_MARK = URL_DOMAIN + "/setMailMark.php";
    public static final String URL_API_SET_RAIL_REMIND = URL_DOMAIN + "/setMailRemind.php";
    public static final String URL_API_SET_ADV_INFO = URL_DOMAIN + "/setAdvInfo.php";
    public static final String URL_API_SET_MAP_INFO = URL_DOMAIN + "/setMapInfo.php";
    public static final String URL_API_PUT_LOG = URL_DOMAIN + "/putApliLog.php";

    // footer
    public static final String URL_FOOTER_MENU_IMG_ON = "http://img.apicon.townmail.example/and@3x_%s_on.png";
    /**
     * Both footer image templates hold one %s placeholder and are meant for String.format with a
     * single argument.
     */
    public static final String URL_FOOTER_MENU_IMG_OFF = "http://img.apicon.townmail.example/and@3x_%s_off.png";
    public static final String URL_BOARD_MAIL_TOP		= URL_DOMAIN_WV + "/webview/monitors/talk_history.php";
    public static final String URL_BOARD_TOP			= URL_DOMAIN_WV + "/webview2/mimori/index.php";

    public static final String URL_BOARD_C				= URL_DOMAIN_WV + "/webview/monitors/machiinfo.php";
    public static final String URL_PAST_CONTACTS		= URL_DOMAIN_WV + "/webview/past/getIndex.php";

    public static final String URL_QUESTION_TOP			= URL_DOMAIN_WV + "/webview2/calendar/view.php";

    /**
     * dialogRequestTimeout posts here through LoadJSONErrorMessage, with a one-second timeout. If
     * the reply has a "message" field, it becomes the dialog text.
     */
    public static final String URL_MENTE = "http://apimente.townmail.example/mente.php";

    public static final String URL_NEW_62 = URL_DOMAIN_WV + "/webview/set_mail_chg.php";//メールアドレス変更
    public static final String URL_NEW_64 = URL_DOMAIN_WV + "/webview/set_pass_chg.php";//パスワード変更
    public static final String URL_NEW_65 = URL_DOMAIN_WV + "/webview/set_apli_chg.php";
    public static final String URL_NEW_66 = URL_DOMAIN_WV + "/webview/set_push_chg.php";//法人通知、施設別通知設定
    public static final String URL_GET_WEBVIEW_MENU = URL_DOMAIN + "/getWebviewMenu.php";

    /**
     * Filled by the constructor and null until a Utils instance exists. Calling
     * reSizeViewPx4Density before then throws a NullPointerException.
     */
    private static DisplayMetrics mDispMetrics;

    /**
     * Prepares the statics that later helpers read. Call it from an Activity on the UI thread.
     */
    public Utils(Activity activity) {

        // Cleared so that a guard left true on an earlier screen cannot suppress the offline
        // dialog on this one.
        isDialogNetworkFailShow = false;

        //画面サイズ取得
        mDispMetrics = new DisplayMetrics();
        // Measures the default display in pixels together with its density. reSizeViewPx4Density
        // later scales views by that density.
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(mDispMetrics);
        // The default agent is captured here, on the Activity's thread, because
        // getDefaultUserAgent creates a WebView. Once the value is cached, later instances skip
        // this step.
        if ("".equals(defaultUserAgent)) {
            getDefaultUserAgent(activity);
        }
    }

    /**
     * Builds a new OkHttpClient for each request, with connect and read timeouts chosen by request
     * kind. PUSH_TOKEN and GET_INDEX use TIMEOUT_TIME_20S only when isTimeOut20S is set, LOGIN and
     * DEL_GROUP always use it, and every other kind uses TIMEOUT_TIME. Write and call timeouts
     * keep OkHttp's defaults.
     */
    private static OkHttpClient createOkHttpClient(JsonType jsonType, boolean isTimeOut20S) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        switch (jsonType) {
            case PUSH_TOKEN:
            case GET_INDEX:
                if (isTimeOut20S) {
                    builder.connectTimeout(TIMEOUT_TIME_20S, TimeUnit.MILLISECONDS).readTimeout(TIMEOUT_TIME_20S, TimeUnit.MILLISECONDS);
                } else {
                    builder.connectTimeout(TIMEOUT_TIME, TimeUnit.MILLISECONDS).readTimeout(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
                }
                break;
            case LOGIN:
            case DEL_GROUP:
                builder.connectTimeout(TIMEOUT_TIME_20S, TimeUnit.MILLISECONDS).readTimeout(TIMEOUT_TIME_20S, TimeUnit.MILLISECONDS);
                break;
            default:
                builder.connectTimeout(TIMEOUT_TIME, TimeUnit.MILLISECONDS).readTimeout(TIMEOUT_TIME, TimeUnit.MILLISECONDS);
                break;
        }
        return builder.build();
    }

    /**
     * Joins the map into key=value pairs separated by '&', URL-encoding keys and values as UTF-8;
     * {lang: "a b"} becomes "lang=a+b". Pair order follows HashMap iteration and is unspecified. A
     * null value makes URLEncoder throw NullPointerException, which this method does not catch, so
     * it reaches the caller's catch block.
     */
    private static String createQueryString(HashMap<String, String> map) {
        Set<String> keySet = map.keySet();
        StringBuilder sb = new StringBuilder();
        for (String key : keySet) {
            if (sb.length() > 0) sb.append("&");
            try {
                sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(map.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                L.e(e.toString());
            }
        }
        return sb.toString();
    }

    // プッシュ用
    public static final String SHARE_REFERENCE_REGISTER_ACCOUNT = "SHARE_REFERENCE_REGISTER_ACCOUNT";
    /**
     * SHARE_REFERENCE_REGISTER_ACCOUNT names the preferences file, and the two constants below are
     * keys inside it.
     */
    public static final String SHARE_REFERENCE_HOST_ID = "SHARE_REFERENCE_HOST_ID";
    public static final String PROPERTIES_REGISTER_ACCOUNT = "PROPERTIES_REGISTER_ACCOUNT";
    public static final String PUSH_URL = "push_url";

    // 登録用ホストIDを保存
    public static void saveUrlRegister(Context context, String hostId) {
        // Marks a pending registration by storing the key's own name as the flag value, next to
        // the host id. getFlagUrlRegister recognises the mark by comparing against that same name.
        // apply() writes to disk in the background, but reads from the same preferences see the
        // new values at once.
        SharedPreferences sharedPref = context.getSharedPreferences(SHARE_REFERENCE_REGISTER_ACCOUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PROPERTIES_REGISTER_ACCOUNT, PROPERTIES_REGISTER_ACCOUNT);
        editor.putString(SHARE_REFERENCE_HOST_ID, hostId);
        editor.apply();
    }

    //登録フラグとホストIDを取り出す
    public static String[] getFlagUrlRegister(Context context) {
        // Returns {flag, hostId} only when the mark written by saveUrlRegister is present,
        // compared ignoring case, and null otherwise, so callers must check for null. The host id
        // is "" if the mark exists without one.
        SharedPreferences sharedPref = context.getSharedPreferences(SHARE_REFERENCE_REGISTER_ACCOUNT, Context.MODE_PRIVATE);
        String flag = sharedPref.getString(PROPERTIES_REGISTER_ACCOUNT, "");
        String url = sharedPref.getString(SHARE_REFERENCE_HOST_ID, "");
        String isKeyCheckGroup[] = new String[2];
        if (flag.equalsIgnoreCase(PROPERTIES_REGISTER_ACCOUNT)) {
            isKeyCheckGroup[0] = flag;
            isKeyCheckGroup[1] = url;
            return isKeyCheckGroup;
        } else {
            return null;
        }
    }

    //削除
    public static void removeUrlRegister(Context context) {
        // Clears the whole registration file, flag and host id together, so getFlagUrlRegister
        // returns null afterwards.
        SharedPreferences sharedPref = context.getSharedPreferences(SHARE_REFERENCE_REGISTER_ACCOUNT, Context.MODE_PRIVATE);
        sharedPref.edit().clear().apply();
    }

    // バッジ用
    public static final String SHARE_REFERENCE_COUNT = "SHARE_REFERENCE_COUNT";
    /**
     * Keys inside the SHARE_REFERENCE_COUNT file. PROPERTIES_CUSTOM_COUNT and
     * PROPERTIES_BBSBELL_COUNT also live in that file, written by the single-count savers below.
     */
    public static final String PROPERTIES_TOP_COUNT = "PROPERTIES_TOP_COUNT";
    public static final String PROPERTIES_RESEARCH_COUNT = "PROPERTIES_RESEARCH_COUNT";
    public static final String PROPERTIES_NEWS_COUNT = "PROPERTIES_NEWS_COUNT";
    public static final String PROPERTIES_BBS_COUNT = "PROPERTIES_BBS_COUNT";

    // info
    public static final String SHARE_REFERENCE_INFO_COUNT = "SHARE_REFERENCE_INFO_COUNT";
    /**
     * Key for the info count in its own file. It is the same word LoadJSONFooter reads from the
     * API reply.
     */
    public static final String PROPERTIES_INFO_COUNT = "infocount";

    // アンケート
    public static final String SHARE_REFERENCE_ANSWER_COUNT = "SHARE_REFERENCE_ANSWER_COUNT";
    public static final String PROPERTIES_ANSWER_COUNT = "answer_count";

    // NEWS
    public static final String SHARE_REFERENCE_NEWS_COUNT = "SHARE_REFERENCE_NEWS_COUNT";
    /**
     * The news count is stored in SHARE_REFERENCE_NEWS_COUNT. saveMobflgStore also writes its two
     * flags into that file, so clearing it affects both.
     */
    public static final String PROPERTIES_NEWS_COUNT_API = "newscount";

    public static final String PROPERTIES_CUSTOM_COUNT = "PROPERTIES_CUSTOM_COUNT";

    // 相談室
    public static final String PROPERTIES_BBSBELL_COUNT = "PROPERTIES_BBSBELL_COUNT";

    // 未読カウンター保存
    public static void saveCountStore(Context context, String top, String reseach, String news, String bbs) {
        // Writes all four counts in one apply() into the shared count file. A null argument stores
        // null, which SharedPreferences treats as removing that key.
        SharedPreferences sharedPref = context.getSharedPreferences(SHARE_REFERENCE_COUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PROPERTIES_TOP_COUNT, top);
        editor.putString(PROPERTIES_RESEARCH_COUNT, reseach);
        editor.putString(PROPERTIES_NEWS_COUNT, news);
        editor.putString(PROPERTIES_BBS_COUNT, bbs);
        editor.apply();

    }

    // カウント削除
    public static void removeCountStore(Context context) {
        // Clears the whole count file, including the BBS, custom and bell counts written by the
        // single-count savers.
        SharedPreferences sharedPref = context.getSharedPreferences(SHARE_REFERENCE_COUNT, Context.MODE_PRIVATE);
        sharedPref.edit().clear().apply();
    }

    //api 送信用
    public static final String LOGIN_EXISTED = "login_existed";
    /**
     * Message.what that LoadJSONCheckAuthLogin uses for every login reply that
     * ApiUtils.handleLoginAuth does not consume.
     */
    public static final int WHAT_LOGIN = 10;
    public static final String ACCOUNT_CHECK = "account_check";
    /**
     * Form field names sent to the API. PROPERTIES_KEY_ID is paired with KEY_ID, and
     * PROPERTIES_HOST_ID with the stored host id.
     */
    public static final String PROPERTIES_KEY_ID = "keyid";
    public static final String PROPERTIES_HOST_ID = "hostid";
    public static final String PROPERTIES_EMAIL = "mailadr";
    public static final String PROPERTIES_PASSWORD = "passwd";
    public static final String PROPERTIES_LANGUAGE = "lang";
    public static final String PROPERTIES_REGISTRATION_ID = "registration_id";
    /**
     * Preference file names. logout clears SHARE_REFERENCE_LOGIN and SHARE_REFERENCE_LAST_MAIL_ID,
     * and checkAccountIntent reads the "email" and "password" keys from SHARE_REFERENCE_LOGIN.
     */
    public static final String SHARE_REFERENCE_LOGIN = "SHARE_REFERENCE_LOGIN";
    public static final String SHARE_REFERENCE_LAST_MAIL_ID = "SHARE_REFERENCE_LAST_MAIL_ID";
    public static final String SHARE_REFERENCE_REGISTRATION_ID = "SHARE_REFERENCE_REGISTRATION_ID";
    public static String HOST_ID = "";
    public static String CLIENT_ID = "1";
    /**
     * Mutable process-wide value, sent as PROPERTIES_KEY_ID by checkAccountIntent, LoadJSONFooter
     * and the APICallBack LoadJSON for LOGIN.
     */
    public static String KEY_ID = "1001";
    public static String REGISTRATION_ID = "";

    /**
     * In-memory counts. An empty string means "not loaded", which makes the matching get*Count
     * method fall back to preferences. LoadJSONFooter resets them all to "" before reading a
     * reply, so a field missing from the reply ends up empty.
     */
    public static String READ_COUNT = "";
    public static String ANSWER_COUNT = "";
    public static String INFO_COUNT = "";

    public static String NEWS_COUNT = "";

    /**
     * Both flags start as true. LoadJSONFooter sets each one from a 1/0 integer in the reply, and
     * loadMobflgStore restores them from preferences.
     */
    public static boolean MOBFLG_P = true;
    public static boolean MOBFLG_S = true;
    /**
     * Unlike the counts above, these start as "0". LoadJSONFooter still resets them to "" before
     * it parses a reply.
     */
    public static String BBS_COUNT = "0";
    public static String OPG_COUNT = "0";
    public static String BBSBELL_COUNT = "0";

    //Footer Public Params
    public static final String FOOTER_INTENT_TYPE = "FOOTER_INTENT_TYPE";
    public static final String FOOTER_INTENT_TOP = "FOOTER_INTENT_TOP";
    public static final String FOOTER_INTENT_RESEARCH = "FOOTER_INTENT_RESEARCH";
    public static final String FOOTER_INTENT_SETTING = "FOOTER_INTENT_SETTING";

    public static final int FILECHOOSER_RESULTCODE = 10265;

    public static final String PUSH_TYPE = "type";
    public static final String PUSH_SITE = "siteid";
    public static final String PUSH_RSEQ = "rseq";
    public static String PUSH_TOP_OPEN = "top_open";
    public static final String PUSH_FROM_MAIL = "push_from_mail";
    public static final String PUSH_TITLE = "title";
    public static final String PUSH_MESSAGE = "message";
    public static final String PUSH_LAST_RSEQ = "last_rseq";
    public static final String PUSH_NEWSID = "push_newsid";
    public static final String PUSH_GROUP = "groupid";
    public static final String PUSH_UPDATE = "push_update";

    public static final int AD_OFF = 0;
    public static final int AD_ON_CMS = 1;
    public static final int AD_ON_FIVEAD = 2; //5ad表示（上部/下部）
    public static final int AD_ON_FIVEAD_NOTOP = 3; //5ad表示（下部のみ、上部なし）
    public static final int AD_ON_FIVEAD_NOMLD = 4; //5adのみ表示（上部/下部なし）
    public static final int AD_ON_ADMOB = 5; //Adsense表示（上部/下部）
    public static final int AD_ON_ADMOB_NOTOP = 6; //Adsense表示（下部のみ、上部なし）
    public static final int AD_ON_ADMOB_TOP = 7;
    public static final int AD_ON_ADMOB_NOMLD = 8; //Adsenseのみ（上部、下部なし）
    public static final int AD_ON_ADMOB_TOPMLD = 9;
    public static final int AD_ON_ADMOB_TOP_2 = 10;
    public static final int AD_ON_ADMOB_TOPMLL = 11;

    public static String defaultUserAgent = "";

    public static final boolean FIVEAD_IS_TEST = false;//5ad
    public static final String FIVEAD_APP_ID = "YOUR_FIVEAD_APP_ID";//5adのアプリID
    public static final String FIVEAD_SLOT_ID_TOP = "YOUR_FIVEAD_SLOT_ID_TOP";//5adのtopのスロットID
    public static final String FIVEAD_SLOT_ID_ML = "YOUR_FIVEAD_SLOT_ID_ML";//5adのメール一覧のスロットID
    public static final String FIVEAD_SLOT_ID_ML_LS = "YOUR_FIVEAD_SLOT_ID_ML_LS";//5adのメール一覧のスロットID
    public static final String FIVEAD_SLOT_ID_DM = "YOUR_FIVEAD_SLOT_ID_DM";//5adの詳細を表示のアドのスロットID
    public static final String FIVEAD_SLOT_ID_QT = "YOUR_FIVEAD_SLOT_ID_QT";//5adのアンケート詳細のスロットID
    public static final String FIVEAD_SLOT_ID_ETS = "YOUR_FIVEAD_SLOT_ID_ETS";//5adの最後に送られたメールのスロットID
    public static final String FIVEAD_SLOT_ID_TOP_2 = "YOUR_FIVEAD_SLOT_ID_TOP_2";//5adのtopのスロットID

    /**
     * Set once isNetworkAndShow has raised the offline dialog, so repeated checks during one
     * offline period show it only once. It is cleared when the network returns or the offline
     * banner is tapped.
     */
    public static boolean isShowOfflineDialog = false;
    /**
     * True while the dialogNetworkFail dialog is on screen. It is cleared by the dialog's OK
     * button and by the constructor. While it is true, further calls skip the dialog and run their
     * follow-up at once.
     */
    private static boolean isDialogNetworkFailShow = false;

    /**
     * Persists the current READ_COUNT in its own file. Any failure, such as a null context, is
     * printed and ignored.
     */
    public static void saveReadCountStore(Context context) {
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(SHARE_REFERENCE_READ_COUNT, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(PROPERTIES_READ_COUNT, READ_COUNT);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * These are compile-time constants, so the method above can use them even though they are
     * declared later.
     */
    public static final String SHARE_REFERENCE_READ_COUNT = "SHARE_REFERENCE_READ_COUNT";
    public static final String PROPERTIES_READ_COUNT = "read_count";

    /**
     * Returns the cached READ_COUNT if it is non-empty. Otherwise it loads the value from
     * preferences into the cache and returns it, or returns "" if nothing is stored. A stored
     * empty string therefore reads as "" and causes a preferences lookup on every call.
     */
    public static String getReadCount(Activity activity){
        if (!TextUtils.isEmpty(READ_COUNT)){
            return READ_COUNT;
        }
        SharedPreferences sharedPref = activity.getSharedPreferences(SHARE_REFERENCE_READ_COUNT, Context.MODE_PRIVATE);
        if (sharedPref.contains(PROPERTIES_READ_COUNT)){
            READ_COUNT = sharedPref.getString(PROPERTIES_READ_COUNT,"");
        }
        if (!TextUtils.isEmpty(READ_COUNT)){
            return READ_COUNT;
        }
        return "";
    }

    /**
     * Resets the read, answer and info counts in memory and clears four preference files. The
     * news-count file also holds the flags written by saveMobflgStore, so the stored mobflg values
     * are cleared as well.
     */
    public static void removeReadAnswerCount(Context context){
        READ_COUNT = "";
        ANSWER_COUNT = "";
        INFO_COUNT = "";
        SharedPreferences sharedPref = context.getSharedPreferences(SHARE_REFERENCE_READ_COUNT, Context.MODE_PRIVATE);
        sharedPref.edit().clear().apply();

        sharedPref = context.getSharedPreferences(SHARE_REFERENCE_ANSWER_COUNT, Context.MODE_PRIVATE);
        sharedPref.edit().clear().apply();

        sharedPref = context.getSharedPreferences(SHARE_REFERENCE_INFO_COUNT, Context.MODE_PRIVATE);
        sharedPref.edit().clear().apply();

        sharedPref = context.getSharedPreferences(SHARE_REFERENCE_NEWS_COUNT, Context.MODE_PRIVATE);
        sharedPref.edit().clear().apply();
    }

    /**
     * Stores ANSWER_COUNT. getAnswerCount reads it back when the in-memory value is empty.
     */
    public static void saveAnswerCountStore(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARE_REFERENCE_ANSWER_COUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PROPERTIES_ANSWER_COUNT, ANSWER_COUNT);
        editor.apply();

    }

    /**
     * Stores INFO_COUNT under "infocount"; getInfoCount falls back to this value.
     */
    public static void saveInfoCountStore(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARE_REFERENCE_INFO_COUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PROPERTIES_INFO_COUNT, INFO_COUNT);
        editor.apply();
    }

    /**
     * Stores NEWS_COUNT in the news file, the same file that holds the mobflg flags.
     */
    public static void saveNewsCountStore(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARE_REFERENCE_NEWS_COUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PROPERTIES_NEWS_COUNT_API, NEWS_COUNT);
        editor.apply();
    }

    /**
     * The BBS, custom and bell counts share the SHARE_REFERENCE_COUNT file with saveCountStore, so
     * removeCountStore clears them too.
     */
    public static void saveBbsCountStore(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARE_REFERENCE_COUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PROPERTIES_BBS_COUNT, BBS_COUNT);
        editor.apply();
    }

    public static void saveOpgCountStore(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARE_REFERENCE_COUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PROPERTIES_CUSTOM_COUNT, OPG_COUNT);
        editor.apply();
    }

    public static void saveBbsbellCountStore(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARE_REFERENCE_COUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(PROPERTIES_BBSBELL_COUNT, BBSBELL_COUNT);
        editor.apply();
    }

    /**
     * The flags go into the news-count file under literal keys, not into a file of their own.
     */
    public static void saveMobflgStore(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARE_REFERENCE_NEWS_COUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("mobflg_p", MOBFLG_P);
        editor.putBoolean("mobflg_s", MOBFLG_S);
        editor.apply();
    }

    /**
     * Overwrites each flag only when its key exists. Without stored values the in-memory flags
     * keep their current values, which are true at startup.
     */
    public static void loadMobflgStore(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARE_REFERENCE_NEWS_COUNT, Context.MODE_PRIVATE);
        if (sharedPref.contains("mobflg_p")) {
            MOBFLG_P = sharedPref.getBoolean("mobflg_p", true);
        }
        if (sharedPref.contains("mobflg_s")) {
            MOBFLG_S = sharedPref.getBoolean("mobflg_s", true);
        }
    }

    /**
     * Same lookup order as getReadCount: memory first, then the answer file, then "".
     */
    public static String getAnswerCount(Activity activity) {
        if (!TextUtils.isEmpty(ANSWER_COUNT)) {
            return ANSWER_COUNT;
        }
        SharedPreferences sharedPref = activity.getSharedPreferences(SHARE_REFERENCE_ANSWER_COUNT, Context.MODE_PRIVATE);
        if (sharedPref.contains(PROPERTIES_ANSWER_COUNT)) {
            ANSWER_COUNT = sharedPref.getString(PROPERTIES_ANSWER_COUNT, "");
        }
        if (!TextUtils.isEmpty(ANSWER_COUNT)) {
            return ANSWER_COUNT;
        }
        return "";
    }

    /**
     * Same lookup order, reading "infocount" from the info file.
     */
    public static String getInfoCount(Activity activity) {
        if (!TextUtils.isEmpty(INFO_COUNT)) {
            return INFO_COUNT;
        }
        SharedPreferences sharedPref = activity.getSharedPreferences(SHARE_REFERENCE_INFO_COUNT, Context.MODE_PRIVATE);
        if (sharedPref.contains(PROPERTIES_INFO_COUNT)) {
            INFO_COUNT = sharedPref.getString(PROPERTIES_INFO_COUNT, "");
        }
        if (!TextUtils.isEmpty(INFO_COUNT)) {
            return INFO_COUNT;
        }
        return "";
    }

    /**
     * Same lookup order, reading the news count from the file shared with the mobflg flags.
     */
    public static String getNewsCount(Activity activity) {
        if (!TextUtils.isEmpty(NEWS_COUNT)) {
            return NEWS_COUNT;
        }
        SharedPreferences sharedPref = activity.getSharedPreferences(SHARE_REFERENCE_NEWS_COUNT, Context.MODE_PRIVATE);
        if (sharedPref.contains(PROPERTIES_NEWS_COUNT_API)) {
            NEWS_COUNT = sharedPref.getString(PROPERTIES_NEWS_COUNT_API, "");
        }
        if (!TextUtils.isEmpty(NEWS_COUNT)) {
            return NEWS_COUNT;
        }
        return "";
    }

    /**
     * Creates a throwaway WebView once to read the platform's default agent, then caches it. A
     * WebView must be created on the UI thread, so the first successful call has to come from
     * there. A creation failure is printed and leaves the cache empty; the method then returns ""
     * and the next call tries again.
     */
    public static String getDefaultUserAgent(Activity activity) {
        if (defaultUserAgent.isEmpty()) {
            try {
                defaultUserAgent = new WebView(activity).getSettings().getUserAgentString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return defaultUserAgent;
    }

    /**
     * The agent that every request helper sends to hosts accepted by isObdetoUrl.
     */
    public static String getUserAgent() {
        return getUserAgentForWebView(null);
    }

    /**
     * Appends to the cached default agent a fixed app tag and version, followed in parentheses by
     * manufacturer, model, OS release, a login flag (1 or 0), the stored host id and the auth
     * token, separated by "; ". The result depends on defaultUserAgent, so before that is captured
     * the string starts with a space.
     */
    public static String getUserAgentForWebView(Activity activity) {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        String version = android.os.Build.VERSION.RELEASE;
        String isLogin = hasLoggedIn() ? "1" : "0";

        String androidId = PreferenceUtils.getHostId();
        String token = PreferenceUtils.getAuthToken();

        // An empty token becomes the text null. This also keeps the masking replace() below from
        // matching the empty string, which would insert the mask between every character.
        if (token.isEmpty()) {
            token = "null";
        }
        String ua = defaultUserAgent + " ObdetoAndroid/3.0.2 (" + manufacturer + "; " + model + "; " + version + "; " + isLogin + "; " + androidId + "; " + token + ")";
        // 認証トークンはログに出さない
        Log.d("Obdeto", "User Agent : " + ua.replace(token, "****"));
        return ua;
    }

    /**
     * ネットワーク確認
     */
    public static boolean isNetworkAndShow(Activity act) {

        // Returns the connectivity state and keeps the offline UI in step. When offline, it raises
        // the network-fail dialog once per offline period and shows the screen's offline banner if
        // the layout has one; when online, it clears the flag and hides the banner. Tapping the
        // banner hides it and clears the flag, so the next offline check shows the dialog again.
        View offlineDialog = act.findViewById(R.id.offline_dialog);
        if (!isNetwokAvailable(act)) {
            if (!isShowOfflineDialog) {
                isShowOfflineDialog = true;
                // DO_NOTHING with a null handler means the dialog's OK button only closes it.
                dialogNetworkFail(act, null, JsonType.DO_NOTHING);
            }

            if (offlineDialog != null) {
                offlineDialog.setVisibility(View.VISIBLE);

                offlineDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        offlineDialog.setVisibility(View.GONE);
                        isShowOfflineDialog = false;
                    }
                });
            }

            return false;

        } else {

            isShowOfflineDialog = false;

            if (offlineDialog != null) {
                offlineDialog.setVisibility(View.GONE);
            }

            return true;
        }
    }

    /**
     * Synchronous POST that blocks the calling thread, so it must run off the main thread;
     * dialogRequestTimeout calls it from a ThreadPool worker. It removes "url" from the given map
     * and sends the remaining entries. It returns the body only for HTTP 200, and "" for any other
     * code or exception.
     */
    public static String LoadJSONErrorMessage(HashMap<String, String> hashMap) {

        String json = "";

        try {

            L.d("-LOG LoadJSON  HashMap value: ", hashMap.toString());
            String apiUrl;

            apiUrl = hashMap.get("url");

            //hashMapからURL抜き
            hashMap.remove("url");

            // Fixed one-second timeouts, separate from createOkHttpClient, bound how long the
            // timeout dialog waits for its optional server message.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(1000, TimeUnit.MILLISECONDS)
                    .readTimeout(1000, TimeUnit.MILLISECONDS)
                    .build();

            String params = createQueryString(hashMap);

            RequestBody body = RequestBody.create(params, FORM_DATA_TYPE);
            URL url = new URL(apiUrl);

            L.i("----LOG: URL", url);

            Request request = new Request.Builder()
                    .url(url)
                    .header("User-Agent", isObdetoUrl(apiUrl) ? getUserAgent() : getDefaultUserAgent(null))
                    .post(body)
                    .build();

            try (Response response = client.newCall(request).execute()) {
                L.d("OkHttpClient", "code:" + response.code());
                json = response.body() != null ? response.body().string() : "";
                L.d("OkHttpClient", "body:" + json);

                if (response.code() == 200) {
                    return json;
                }
            }
        } catch (Exception e) {
            L.e(e.toString());
        }
        return "";
    }

    /**
     * 送信APIに投げる
     */
    public static void LoadJSON(Context context, Handler handler, LoadingDialog loading, HashMap<String, String> hashMap, JsonType jsonType) {

        // Checks connectivity on the calling thread, then sends the request on a ThreadPool worker
        // and returns at once. The reply reaches the handler with what = jsonType.rawValue: the
        // raw body on HTTP 200, or for a 503 the string {"error": {"code": "503"}}. If
        // ApiUtils.handleCommonError consumes a 200 body, no message is sent. The context must be
        // an Activity; otherwise the cast throws and the method returns having done nothing.
        try {
            if (isNetwokAvailable((Activity) context)) {
                ThreadPool.run(() -> {

                    // Runs before the token is added and blocks this worker until the
                    // advertising-id thread finishes, so id and isLAT are in the map before it is
                    // encoded.
                    if (hashMap.containsKey("url") && hashMap.get("url").equals(URL_API_GET_INDEX)) {
                        putAdvertisingIdInfo(context, hashMap);
                    }

                    // LOGIN and PUSH_TOKEN requests go out without the stored token; all other
                    // kinds carry it as the token field.
                    if (jsonType != JsonType.LOGIN && jsonType != JsonType.PUSH_TOKEN) {
                        //hashMap追加
                        hashMap.put("token", PreferenceUtils.getAuthToken());
                    }

                    try {

                        L.d("-LOG LoadJSON  HashMap value: ", hashMap.toString());

                        String apiUrl = hashMap.get("url");

                        //hashMapからURL抜き
                        hashMap.remove("url");
                        boolean isTimeOut20S = false;
                        // Only the key's presence matters; its value is ignored. The key is
                        // removed so it is not sent to the server.
                        if (hashMap.containsKey("timeout20s")) {
                            hashMap.remove("timeout20s");
                            L.d("LoadJSON - timeout 20 ", "run : has");
                            isTimeOut20S = true;
                        }
                        String params = createQueryString(hashMap);
                        L.i("----LOG: URL", apiUrl);

                        OkHttpClient client = createOkHttpClient(jsonType, isTimeOut20S);

                        RequestBody body = RequestBody.create(params, FORM_DATA_TYPE);
                        URL url = new URL(apiUrl);

                        Request request = new Request.Builder()
                                .url(url)
                                .header("User-Agent", isObdetoUrl(apiUrl) ? getUserAgent() : getDefaultUserAgent(null))
                                .post(body)
                                .build();

                        // try-with-resources closes the response and its body on every outcome,
                        // which releases the connection.
                        try (Response response = client.newCall(request).execute()) {
                            L.d("OkHttpClient", "code:" + response.code());
                            if (response.code() == 200) {
                                String json = response.body() != null ? response.body().string() : "";
                                if (ApiUtils.handleCommonError(context, json)) {
                                    return;
                                }

                                if (handler != null) {
                                    Message message = handler.obtainMessage();
                                    message.obj = json;
                                    message.what = jsonType.rawValue;
                                    handler.sendMessage(message);
                                }
                            } else {
                                L.d("----LOG", "ERROR Code::" + response.code());

                                if (handler != null) {
                                    Message message = handler.obtainMessage();
                                    message.obj = String.format("{\"error\": {\"code\": \"%s\"}}", response.code());
                                    message.what = jsonType.rawValue;
                                    handler.sendMessage(message);
                                }

                            }
                        } catch (IOException e) {
                            // Connection failures and timeouts show the timeout dialog on the UI
                            // thread. For most JsonType values the dialog's OK button then reports
                            // a local error to the handler.
                            e.printStackTrace();
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public synchronized void run() {
                                    try {
                                        Utils.dialogRequestTimeout((Activity) context, handler, jsonType);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            return;
                        }
                        L.d("OkHttpClient", "null response");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                // Returns before the dismiss below, so the loading dialog stays up while the
                // request runs.
                return;
            } else {
                dialogNetworkFail((Activity) context, handler, jsonType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Reached only on the offline branch. A null loading dialog throws here, and the exception
        // is ignored.
        try {
            loading.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Variant without a JsonType: it always adds the token, always uses GET_INDEX timeouts and
     * tags the reply by URL. The network check and the dialogs use activityContext, while
     * handleCommonError and the advertising id use context. Any failure, including a non-200 code
     * turned into an IOException, asks a ContactDetailActivity or ContactListActivity to retry its
     * top load, then shows the timeout dialog with ERROR.
     */
    public static void LoadJSON(Context context, Context activityContext, Handler handler, HashMap<String, String> hashMap) {

        if (!isNetwokAvailable((Activity) activityContext)) {
            Utils.dialogNetworkFail((Activity) activityContext, handler, JsonType.DO_NOTHING);
            return;
        }

        try {

            ThreadPool.run(() -> {

                try {
                    hashMap.put("token", PreferenceUtils.getAuthToken());

                    //hashMapからURL抜き
                    String apiUrl = hashMap.get("url");
                    hashMap.remove("url");


                    if (apiUrl != null) {
                        if (apiUrl.equals(Utils.URL_API_GET_INDEX)) {
                            putAdvertisingIdInfo(context, hashMap);
                        }
                    }

                    L.d("-LOG LoadJSON  HashMap value: ", hashMap.toString());

                    boolean isTimeOut20S = false;
                    if (hashMap.containsKey("timeout20s")) {
                        hashMap.remove("timeout20s");
                        L.d("LoadJSON - timeout 20 ", "run : has");
                        isTimeOut20S = true;
                    }
                    String params = createQueryString(hashMap);
                    L.i("----LOG: URL", apiUrl);
                    // GET_INDEX is used here only for its timeout rule: TIMEOUT_TIME, or
                    // TIMEOUT_TIME_20S when the timeout20s marker was present.
                    OkHttpClient client = createOkHttpClient(JsonType.GET_INDEX, isTimeOut20S);

                    // The argument order differs from the other helpers, but this builds the same
                    // form-encoded body.
                    RequestBody body = RequestBody.create(FORM_DATA_TYPE, params);
                    URL url = new URL(apiUrl);

                    Request request = new Request.Builder()
                            .url(url)
                            .header("User-Agent", isObdetoUrl(apiUrl) ? getUserAgent() : getDefaultUserAgent(null))
                            .post(body)
                            .build();

                    try (Response response = client.newCall(request).execute()) {
                        if (response.code() == 200) {
                            String json = response.body() != null ? response.body().string() : "";
                            if (!ApiUtils.handleCommonError(context, json)) {
                                if (handler != null) {
                                    // obtainMessage starts with what = 0. Unless the URL is the
                                    // delete-group or logout endpoint, the handler receives what
                                    // 0, the same number as JsonType.PUSH_TOKEN.rawValue.
                                    Message msg = handler.obtainMessage();
                                    msg.obj = json;
                                    if (apiUrl != null) {
                                        if (apiUrl.equals(URL_API_DEL_GROUP)) {
                                            msg.what = JsonType.DEL_GROUP.rawValue;
                                        }
                                        if (apiUrl.equalsIgnoreCase(URL_API_LOG_OUT)) {
                                            msg.what = JsonType.LOGOUT.rawValue;
                                        }
                                    }
                                    handler.sendMessage(msg);
                                }
                            }
                        } else {
                            // Turning a bad status into an exception sends it down the same
                            // retry-and-dialog path as a network failure.
                            throw new IOException("code:" + response.code());
                        }
                    }

                } catch (Exception e1) {
                    L.e(e1.toString());
                    // Timeout
                    Activity activity = (Activity) activityContext;
                    activity.runOnUiThread(() -> {
                        if(activityContext instanceof ContactDetailActivity)
                        {
                            ContactDetailActivity activity1 = (ContactDetailActivity)activityContext;
                            activity1.retryLoadingTop();
                        }
                        if(activityContext instanceof ContactListActivity)
                        {
                            ContactListActivity activity1 = (ContactListActivity)activityContext;
                            activity1.retryLoadingTop();
                        }
                        try {
                            Utils.dialogRequestTimeout((Activity) activityContext, handler, JsonType.ERROR);
                        } catch (Exception e2) {
                            L.e(e2.toString());
                        }

                    });
                }
            });

        } catch (Exception ex) {
            L.e(ex.toString());
        }

    }

    //************************************************
    //　LoadJSON   直接JOSONを取る　▼
    //************************************************
    public static String LoadJSONDirect(Context context, Handler handler, HashMap<String, String> hashMap) {

        // Blocking variant: it runs on the calling thread and returns the body instead of
        // messaging a handler, so it must not be called on the main thread. It always adds the
        // token and gets the default TIMEOUT_TIME through GET_MAIL_DETAIL. It returns the body
        // only for an HTTP 200 reply not consumed by handleCommonError; any other code returns "".
        // An exception also shows the timeout dialog with ERROR.
        try {
            L.d("-LOG LoadJSON  HashMap value: ", hashMap.toString());
            String apiUrl;

            apiUrl = hashMap.get("url");

            hashMap.remove("url");
            hashMap.put("token", PreferenceUtils.getAuthToken());

            OkHttpClient client = createOkHttpClient(JsonType.GET_MAIL_DETAIL, false);
            String params = createQueryString(hashMap);

            RequestBody body = RequestBody.create(params, FORM_DATA_TYPE);
            URL url = new URL(apiUrl);

            L.i("----LOG: URL", url);

            try (Response response = client.newCall(new Request.Builder()
                    .url(url)
                    .header("User-Agent", isObdetoUrl(apiUrl) ? getUserAgent() : getDefaultUserAgent(null))
                    .post(body)
                    .build()).execute()) {

                L.d("OkHttpClient", "code:" + response.code());

                String json = response.body() != null ? response.body().string() : "";

                if (response.code() == 200) {
                    if (!ApiUtils.handleCommonError(context, json)) {
                        return json;
                    }
                } else {
                    L.d("OkHttpClient", "body:" + json);
                }

            } catch (Exception ex) {
                L.e(ex.toString());
                // dialogRequestTimeout moves to a worker and then to the UI thread by itself, so
                // it can be called from this background thread.
                Utils.dialogRequestTimeout((Activity) context, handler, JsonType.ERROR);
            }
        } catch (Exception e) {

            L.e(e.toString());
            Utils.dialogRequestTimeout((Activity) context, handler, JsonType.ERROR);

        }
        return "";
    }

    //******************************************************
    // LoadJSON(直接、遷移なし）　▲
    //******************************

    public static void LoadJSONSendFile(Context context, Handler handler, LoadingDialog loading, HashMap<String, String> hashMap, JsonType jsonType) {

        // Same threading and reply rules as the handler LoadJSON, but the body is
        // multipart/form-data. The "data" entry is read as a local file path and sent as an
        // image/jpg part named after the file; every other entry becomes a text part. Unlike
        // LoadJSON, it adds the token for every JsonType and never adds the advertising id.
        try {

            if (isNetwokAvailable((Activity) context)) {

                ThreadPool.run(() -> {

                    try {

                        L.d("-LOG LoadJSON  HashMap value: ", hashMap.toString());
                        String apiUrl;

                        apiUrl = hashMap.get("url");

                        //hashMapからURL抜き
                        hashMap.remove("url");
                        URL url = new URL(apiUrl);

                        //hashMap追加
                        hashMap.put("token", PreferenceUtils.getAuthToken());
                        boolean isTimeOut20S = false;
                        if (hashMap.containsKey("timeout20s")) {
                            hashMap.remove("timeout20s");
                            L.d("LoadJSON - timeout 20 ", "run : has");
                            isTimeOut20S = true;
                        }
                        // The current time in milliseconds becomes the multipart boundary. OkHttp
                        // writes it between the parts of the body.
                        String boundary = String.valueOf(System.currentTimeMillis());
                        MultipartBody.Builder builder = new MultipartBody.Builder(boundary)
                                .setType(MultipartBody.FORM);

                        for (String key : hashMap.keySet()) {
                            // If the file part cannot be built, the error is logged and the
                            // request still goes out without the image.
                            if (key.equals("data")) {
                                try {
                                    File file = new File(hashMap.get(key));
                                    builder.addFormDataPart(key, file.getName(),
                                            RequestBody.create(MediaType.parse("image/jpg"), file));
                                } catch (Exception e) {
                                    L.e(e.toString());
                                }
                            } else {
                                builder.addFormDataPart(key, hashMap.get(key));
                            }

                        }
                        MultipartBody body = builder.build();

                        L.i("----LOG: URL", apiUrl);

                        OkHttpClient client = createOkHttpClient(jsonType, isTimeOut20S);
                        Request request = new Request.Builder()
                                .url(url)
                                .header("User-Agent", isObdetoUrl(apiUrl) ? getUserAgent() : getDefaultUserAgent(null))
                                .post(body)
                                .build();

                        try (Response response = client.newCall(request).execute()) {

                            L.d("OkHttpClient", "code:" + response.code());
                            String json = response.body() != null ? response.body().string() : "";

                            if (response.code() == 200) {
                                if (ApiUtils.handleCommonError(context, json)) {
                                    return;
                                }

                                if (handler != null) {
                                    Message message = handler.obtainMessage();
                                    message.obj = json;
                                    message.what = jsonType.rawValue;
                                    handler.sendMessage(message);
                                }

                            } else {
                                L.d("----LOG", "ERROR Code::" + response.code());

                                if (handler != null) {
                                    Message message = handler.obtainMessage();
                                    message.obj = String.format("{\"error\": {\"code\": \"%s\"}}", response.code());
                                    message.what = jsonType.rawValue;
                                    handler.sendMessage(message);
                                }

                            }

                            L.d("OkHttpClient", "body:" + json);

                        } catch (IOException ex) {

                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public synchronized void run() {
                                    try {
                                        Utils.dialogRequestTimeout((Activity) context, handler, jsonType);
                                    } catch (Exception e) {
                                        L.e(e.toString());
                                    }
                                }
                            });

                        }

                    } catch (Exception e) {
                        L.e(e.toString());
                    }

                });
                return;
            } else {
                dialogNetworkFail((Activity) context, handler, jsonType);
            }
        } catch (Exception e) {
            L.e(e.toString());
            return;
        }
        // Reached only after dialogNetworkFail on the offline branch. The online branch returns
        // above and leaves the loading dialog showing.
        try {
            loading.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Re-checks stored credentials unless the launching intent carries a "login" extra; the
     * extra's presence alone skips the check. Email and password come from the "email" and
     * "password" keys of SHARE_REFERENCE_LOGIN, empty when absent, and are sent with KEY_ID to the
     * login-check endpoint. A non-null progress dialog is shown first, and it also makes
     * LoadJSONCheckAuthLogin blank the screen.
     */
    public static void checkAccountIntent(Activity activity, Handler handler, LoadingDialog progressDialog) {
        try {
            Intent intent = activity.getIntent();
            boolean isLogin = intent.hasExtra("login");
            if (!isLogin) {
                L.d("checkAccountIntent-----","-------------checkAccountIntent:");
                SharedPreferences sharedPreferences = activity.getSharedPreferences(SHARE_REFERENCE_LOGIN, Context.MODE_PRIVATE);
                String email = sharedPreferences.getString("email", "");
                String pass = sharedPreferences.getString("password", "");
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("url",URL_API_CHECK_LOGIN);
                hashMap.put(PROPERTIES_KEY_ID,Utils.KEY_ID);
                hashMap.put(PROPERTIES_EMAIL,email);
                hashMap.put(PROPERTIES_PASSWORD,pass);
                // 認証情報はログに出さない
                L.d("checkAccountIntent-----","-------------checkAccountIntent:"+hashMap.keySet());

                boolean progress = false;
                if (progressDialog != null)
                    progress = true;
                if (progress)
                    progressDialog.show();
                LoadJSONCheckAuthLogin(activity, handler, hashMap, progress);
            }
        } catch (Exception ex) {
            L.e(ex.toString());
        }
    }

    /**
     * Posts the credentials on a worker with LOGIN timeouts and no auth token, adding the push
     * registration id. On HTTP 200, ApiUtils.handleLoginAuth gets the first chance, and if it
     * returns true nothing more happens. Otherwise, including every non-200 code, the raw body
     * goes to the handler with what = WHAT_LOGIN. Exceptions show the timeout dialog with ERROR on
     * the UI thread.
     */
    public static void LoadJSONCheckAuthLogin(Activity act, Handler handler, HashMap<String, String> hashMap,boolean isShowProgress) {
        L.d("Obdeto", "LoadJSONCheckAuthLogin Start");
        if (!isNetwokAvailable(act)) {
            Utils.dialogNetworkFail(act, handler, JsonType.DO_NOTHING);
            return;
        }

        // With progress requested, the activity's whole content view is replaced by a full-screen
        // black TextView, so findViewById no longer finds the old layout's views. setContentView
        // needs the UI thread, so this method must be called there.
        if(isShowProgress) {
            TextView textView = new TextView(act);
            LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(ly);
            int color = act.getColor(R.color.black);
            textView.setBackgroundColor(color);
            act.setContentView(textView);
        }

        try {
            ThreadPool.run(() -> {
                try {
                    //hashMapからURL抜き
                    String apiUrl = hashMap.get("url");
                    // Regid
                    hashMap.put(PROPERTIES_REGISTRATION_ID,getRegIDStatic(act));

                    // 認証情報はログに出さない
                    L.d("-LoadJSONCheckAuthLogin HashMap value: ", hashMap.keySet().toString());

                    hashMap.remove("url");

                    OkHttpClient client = createOkHttpClient(JsonType.LOGIN, false);

                    String params = createQueryString(hashMap);

                    RequestBody body = RequestBody.create(params, FORM_DATA_TYPE);
                    URL url = new URL(apiUrl);

                    L.i("----LOG: URL", url);

                    try (Response response = client.newCall(new Request.Builder()
                            .url(url)
                            .header("User-Agent", isObdetoUrl(apiUrl) ? getUserAgent() : getDefaultUserAgent(null))
                            .post(body)
                            .build()).execute()) {
                        L.d("OkHttpClient", "code:" + response.code());
                        String json = response.body() != null ? response.body().string() : "";
                        if (response.code() == 200) {
                            if (ApiUtils.handleLoginAuth(act, json)) {
                                return;
                            }
                        }
                        if (handler != null) {
                            Message msg = handler.obtainMessage();
                            msg.obj = json;
                            msg.what = Utils.WHAT_LOGIN;
                            handler.sendMessage(msg);
                        }
                        L.d("OkHttpClient", "body:" + json);
                    }

                } catch (Exception ex) {
                    L.e(ex.toString());
                    // タイムアウト
                    act.runOnUiThread(() -> Utils.dialogRequestTimeout(act, handler, JsonType.ERROR));
                }
            });
        } catch (Exception e) {
            L.e(e.toString());
        }
    }

    /**
     * Fetches unread counts and push flags on a worker with TIMEOUT_TIME and stores them in the
     * static fields and in preferences. It then refreshes the screen through
     * ActivityCommon.setCount on the UI thread and broadcasts a local "push-notification" intent.
     * The context must be an Activity. Non-200 replies are ignored, a connection failure shows the
     * timeout dialog with DO_NOTHING, and a body consumed by handleCommonError stops before any
     * field changes.
     */
    public static void LoadJSONFooter(Context context) {
        L.d("Utils", "LoadJSONFooter");
        try {
            if (Utils.isNetwokAvailable((Activity) context)) {

                ThreadPool.run(() -> {

                    try {

                        L.d("Obdeto", "Footer Url : " + Utils.URL_API_GET_FOOTER_INFO);
                        URL url = new URL(Utils.URL_API_GET_FOOTER_INFO);

                        StringBuilder builder = new StringBuilder();
                        // The body is assembled by hand rather than through createQueryString,
                        // with the host id URL-encoded.
                        builder.append(PROPERTIES_KEY_ID).append("=").append(Utils.KEY_ID);
                        builder.append("&").append(PROPERTIES_HOST_ID).append("=").append(URLEncoder.encode(PreferenceUtils.getHostId(), "UTF-8"));
                        builder.append("&").append("token").append("=").append(PreferenceUtils.getAuthToken());
                        L.d("Obdeto", "Footer Params : " + builder);

                        String params = new String(builder);

                        OkHttpClient client = new OkHttpClient.Builder()
                                .connectTimeout(Utils.TIMEOUT_TIME, TimeUnit.MILLISECONDS)
                                .readTimeout(Utils.TIMEOUT_TIME, TimeUnit.MILLISECONDS)
                                .build();

                        RequestBody body = RequestBody.create(params, FORM_DATA_TYPE);

                        Request request = new Request.Builder()
                                .url(Utils.URL_API_GET_FOOTER_INFO)
                                .header("User-Agent", isObdetoUrl(Utils.URL_API_GET_FOOTER_INFO) ? getUserAgent() : getDefaultUserAgent(null))
                                .post(body)
                                .build();

                        Response response = null;

                        try {
                            response = client.newCall(request).execute();

                            // For debug
                            L.d("OkHttpClient", "code:" + response.code());

                            if (response.code() == 200) {

                                String json = response.body().string();

                                if (ApiUtils.handleCommonError(context, json)) {
                                    return;
                                }


                                JSONObject jsonObject = new JSONObject(json);

                                L.d("--JSON Footer", jsonObject.toString());

                                // All counts are cleared before parsing, so a field missing from
                                // this reply leaves its count empty rather than stale.
                                Utils.READ_COUNT = "";
                                Utils.ANSWER_COUNT = "";
                                Utils.INFO_COUNT = "";
                                Utils.NEWS_COUNT = "";
                                //SP
                                Utils.BBS_COUNT = "";
                                Utils.OPG_COUNT = "";
                                Utils.BBSBELL_COUNT = "";

                                if (jsonObject.has("readcount"))
                                    Utils.READ_COUNT = jsonObject.getString("readcount");
                                Utils.saveReadCountStore(context);

                                if (jsonObject.has("answercount"))
                                    Utils.ANSWER_COUNT = jsonObject.getString("answercount");

                                if (jsonObject.has("infocount"))
                                    Utils.INFO_COUNT = jsonObject.getString("infocount");
                                Utils.saveInfoCountStore(context);

                                if (jsonObject.has("newscount"))
                                    Utils.NEWS_COUNT = jsonObject.getString("newscount");
                                Utils.saveNewsCountStore(context);

                                if (jsonObject.has("bbscount"))
                                    Utils.BBS_COUNT = jsonObject.getString("bbscount");
                                Utils.saveBbsCountStore(context);

                                if (jsonObject.has("opgcount"))
                                    Utils.OPG_COUNT = jsonObject.getString("opgcount");
                                Utils.saveOpgCountStore(context);

                                if (jsonObject.has("bbsbellcount"))
                                    Utils.BBSBELL_COUNT = jsonObject.getString("bbsbellcount");
                                Utils.saveBbsbellCountStore(context);

                                //PUSH
                                if (jsonObject.has("mobflg_p")) {
                                    // A flag becomes true only for the integer 1; 0 or any other
                                    // number turns it off, and a missing key keeps the previous
                                    // value. A non-numeric value throws JSONException, which skips
                                    // the rest of this block through the outer catch.
                                    Utils.MOBFLG_P = jsonObject.getInt("mobflg_p") == 1;
                                }
                                if (jsonObject.has("mobflg_s")) {
                                    Utils.MOBFLG_S = jsonObject.getInt("mobflg_s") == 1;
                                }
                                Utils.saveMobflgStore(context);

                                L.d("Utils", "read count: " + Utils.READ_COUNT + ", answer count: " + Utils.ANSWER_COUNT + ", info count:" + Utils.INFO_COUNT + ", news count:" + Utils.NEWS_COUNT);
                                final Activity act = (Activity) context;

                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ActivityCommon.setCount(act);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ActivityCommon.setCount(act);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // Sent with no extras after the counts are stored, so receivers
                                // read the new values from the static fields or from preferences.
                                Intent intent = new Intent("push-notification");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }

                        } catch (IOException e) {
                            dialogRequestTimeout((Activity) context, null, JsonType.DO_NOTHING);
                        } finally {
                            // Closing in finally releases the connection whether parsing
                            // succeeded, returned early or threw.
                            if (response != null) response.close();
                        }

                        // For debug
                        L.d("OkHttpClient", "body:" + response.body());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });

            } else {
                Utils.dialogNetworkFail((Activity) context, null, JsonType.DO_NOTHING);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //***********************************************************************
    // 端末毎の個体差の対応		
    //***********************************************************************
    public static float getDensity(Context context) {
        // Density is the screen dpi divided by 160, so a 480-dpi screen gives 3.0.
        return (context.getResources().getDisplayMetrics().density);
    }

    /**
     * Derives a font size from the shorter window side. For 1080 by 2340 px at density 3.0: 1080 ×
     * 0.08 = 86.4, rounded to 86, then (86 - 0.5) / 3.0 × 0.5 = 14.25.
     */
    public static float fontSizeByWindow(Context context) {
        float density  = context.getResources().getDisplayMetrics().density;
        int width ;
        int height ;
        WindowManager systemService = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);

        // From API 30 (R) the window bounds come from WindowMetrics; earlier versions use the
        // deprecated Display size getters.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {

            WindowMetrics windowMetrics = systemService.getCurrentWindowMetrics ();
            width = windowMetrics.getBounds().width();
            height = windowMetrics.getBounds().height();
        } else {

            Display display = systemService.getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();
        }
        int baseWidth = (int) Math.round(Math.min(width , height ) * 0.08);
        return (baseWidth -0.5f )/density * 0.5f;
    }
    /**
     * Ratio of the display width to a 480-pixel reference. A 1080-pixel-wide display gives 2.25,
     * which reSizeViewPx uses to scale layouts designed at 480 px.
     */
    public static float screenScale(Activity activity) {

        return ((activity.getWindowManager().getDefaultDisplay().getWidth() * 1.0f) / (480));
    }

    /**
     * Returns {shorter side, longer side} in pixels regardless of orientation. A 1080 by 2400
     * window gives {1080, 2400} in portrait and in landscape.
     */
    public static Integer[] screenSize(Activity activity) {

        WindowManager systemService = activity.getWindowManager();
        int height ;
        int width ;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = systemService.getCurrentWindowMetrics ();
            width = windowMetrics.getBounds().width();
            height = windowMetrics.getBounds().height();
        } else {
            Display display = systemService.getDefaultDisplay();
            height = display.getHeight();
            width = display.getWidth();
        }

        Integer[] integers = new Integer[] { 0, 0 };
        integers[0] = Math.min(width , height );
        integers[1] = Math.max(width , height );

        return integers;
    }

    public static float getHeight(Activity activity) {

        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    public static float getWidth(Activity activity) {

        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Converts pixels to dp, rounded to the nearest integer. 300 px at density 3.0 gives 100.
     */
    public static int getSizeDP(Context context, int size) {
        return Math.round((size / Utils.getDensity(context)));
    }

    /**
     * Scales the view by screenScale, so sizes written for a 480-pixel-wide layout fit the real
     * width.
     */
    public static void reSizeViewPx(Activity activity, View view) {
        reSizeViewPx(view, (float) screenScale(activity));
    }

    /**
     * Scales by the density the constructor captured, treating the view's sizes as dp values.
     * mDispMetrics must be filled first.
     */
    public static void reSizeViewPx4Density(View view) {
        reSizeViewPx(view, mDispMetrics.density);
    }

    /**
     * Multiplies the positive width and height, the padding, and the margins of Linear, Relative
     * or Frame layout params by f, rounding each value. The change is made in place and is not
     * idempotent: running it twice on one view scales by f squared. Missing layout params throw
     * inside the first try and are swallowed, and the padding is still scaled in the second block.
     */
    private static void reSizeViewPx(View view, float f) {
        try {
            int width = view.getLayoutParams().width;
            int height = view.getLayoutParams().height;
            // Only positive sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 pass
            // through unchanged. A width of 100 with f = 2.25 becomes 225.
            if (width > 0) {
                view.getLayoutParams().width = (int) (Math.round(width * f));
            }

            if (height > 0) {
                view.getLayoutParams().height = (int) (Math.round(height * f));
            }
        } catch (Exception e) {
        }

        try {
            view.setPadding((int) (Math.round(view.getPaddingLeft() * f))
                    , (int) (Math.round(view.getPaddingTop() * f))
                    , (int) (Math.round(view.getPaddingRight() * f))
                    , (int) (Math.round(view.getPaddingBottom() * f))
            );

            if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lPara = (LinearLayout.LayoutParams) view.getLayoutParams();
                lPara.setMargins((int) (Math.round(lPara.leftMargin * f))
                        , (int) (Math.round(lPara.topMargin * f))
                        , (int) (Math.round(lPara.rightMargin * f))
                        , (int) (Math.round(lPara.bottomMargin * f))
                );
                // Setting the params again requests a new layout, so the changed margins take
                // effect.
                view.setLayoutParams(lPara);
            } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lPara = (RelativeLayout.LayoutParams) view.getLayoutParams();
                lPara.setMargins((int) (Math.round(lPara.leftMargin * f))
                        , (int) (Math.round(lPara.topMargin * f))
                        , (int) (Math.round(lPara.rightMargin * f))
                        , (int) (Math.round(lPara.bottomMargin * f))
                );
                view.setLayoutParams(lPara);
            } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams lPara = (FrameLayout.LayoutParams) view.getLayoutParams();
                lPara.setMargins((int) (Math.round(lPara.leftMargin * f))
                        , (int) (Math.round(lPara.topMargin * f))
                        , (int) (Math.round(lPara.rightMargin * f))
                        , (int) (Math.round(lPara.bottomMargin * f))
                );
                view.setLayoutParams(lPara);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Parses a digit string made of a four-digit year followed by two digits each for month, day,
     * hour, minute and, optionally, seconds. The result is a Date in the device's default time
     * zone. Missing or unparsable seconds become 0. An empty or null string, one shorter than
     * twelve characters, or non-digits give null.
     */
    public static Date convertStringToDate(String nDate) {

        if ("".equals(nDate)) {
            return null;
        }
        try {
            int year = Integer.parseInt(nDate.substring(0, 4));
            int month = Integer.parseInt(nDate.substring(4, 6));
            int day = Integer.parseInt(nDate.substring(6, 8));
            int hour = Integer.parseInt(nDate.substring(8, 10));
            int minute = Integer.parseInt(nDate.substring(10, 12));
            int second = 0;
            try {
                second = Integer.parseInt(nDate.substring(12, 14));
            } catch (Exception e) {
                // 秒は省略可
            }

            // The deprecated Date constructor counts years from 1900 and months from 0, hence the
            // two offsets. It also normalises out-of-range fields, so a month value of 13 rolls
            // into the next year instead of failing.
            return new Date(year - 1900, month - 1, day, hour, minute, second);

        } catch (Exception e) {
        }
        return null;
    }

    // アプリがバックグラウンドに回ったかどうか
    public static boolean isApplicationBroughtToBackground(Context context) {
        // Looks only at the top task from getRunningTasks(1) and returns true when its top
        // activity belongs to another package. Any failure, such as a null topActivity or a
        // security exception, gives false.
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
            if (!runningTasks.isEmpty()) {
                return !runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 長いログを3000文字ずつに分けて出力
    public static void PrintLog(String str) {
        // Splits messages longer than 3000 characters into consecutive log entries. A
        // 7000-character string gives chunkCount 2 and three entries: characters 0–2999,
        // 3000–5999, and the last 1000 starting at 6000.
        if (str.length() > 3000) {
            int chunkCount = str.length() / 3000;
            for (int i = 0; i <= chunkCount; i++) {
                int end = (i + 1) * 3000;
                if (end >= str.length()) {
                    L.d("Obdeto", str.substring(i * 3000));
                } else {
                    L.d("Obdeto", str.substring(i * 3000, end));
                }
            }
        } else {
            L.d("Obdeto", str);
        }
    }

    /**
     * Request kinds whose rawValue becomes Message.what for handler replies and for
     * sendErrorMessage. The numbers do not follow declaration order (PUSH_TOKEN is 0, ERROR is 1).
     * FINISH and DO_NOTHING are negative values that steer what the error dialogs do when OK is
     * pressed.
     */
    public static enum JsonType {

        FINISH(-2),
        DO_NOTHING(-1),
        ERROR(1),
        PUSH_TOKEN(0),
        LOGIN(3),
        GET_INDEX(4),
        GET_MAIL(5),
        GET_MAIL_DETAIL(6),
        SET_MAIL_READ(7),
        GET_RESEARCH(8),
        GET_FOOTER_INFO(9),
        DEL_GROUP(10),
        LOGOUT(11),
        MAIL_DELETE(12),
        MAIL_MARK(13),
        MAIL_REMIND(14),
        ADV_DETAIL(15),
        ADV_INFO(16),
        MAP_INFO(17),
        GET_WEBVIEW_MENU(18),
        UPLOAD_IMAGE(19);

        /**
         * Handlers should switch on this value, not on ordinal(), because the two differ:
         * PUSH_TOKEN has ordinal 3 but rawValue 0.
         */
        public final int rawValue;

        JsonType(int rawValue) {
            this.rawValue = rawValue;
        }
    }

    //ネットワークが接続されているかどうかを調べる
    public static boolean isNetwokAvailable(final Activity activity) {

        // Treats the device as online if any legacy network type from TYPE_MOBILE through
        // TYPE_BLUETOOTH is connected or connecting, then checks Ethernet, then the active
        // network. Connecting counts as online, so a request can still fail while a link comes up.
        // Any exception, such as one caused by a null activity, counts as offline.
        try {
            //Applicationコンテキストから、接続を扱うクラスを作成
            final ConnectivityManager mgr =
                    (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            int type;

            boolean conOR = false;
            // TYPE_MOBILE (0) through TYPE_BLUETOOTH (7) covers the older type numbers.
            // TYPE_ETHERNET is 9, outside this range, so it gets its own check below.
            for (type = ConnectivityManager.TYPE_MOBILE; type <= ConnectivityManager.TYPE_BLUETOOTH; type++) {
                NetworkInfo network = mgr.getNetworkInfo(type);
                if (network != null && network.isConnectedOrConnecting()) {
                    conOR = true;
                    break;
                }
            }

            if (!conOR) {
                NetworkInfo network = mgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
                if (network != null && network.isConnectedOrConnecting()) {
                    conOR = true;
                }
            }
            if (!conOR) {
                // Final fallback for any transport that the per-type queries above do not cover.
                final NetworkInfo net = mgr.getActiveNetworkInfo();
                if (net != null && net.isConnectedOrConnecting()) {
                    conOR = true;
                }
            }

            //全部falseならオフラインか判断
            return conOR;
        } catch (Exception ex) {
            // 取得できない場合はオフライン扱い
        }
        return false;
    }

    //ネットワークが接続されているかどうかを調べる
    public static boolean isNetwokAvailable(final Context context) {

        // Same check as the Activity overload but for any Context, for callers without an
        // Activity; the two bodies are identical.
        try {
            //Applicationコンテキストから、接続を扱うクラスを作成
            final ConnectivityManager mgr =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            int type;

            boolean conOR = false;
            for (type = ConnectivityManager.TYPE_MOBILE; type <= ConnectivityManager.TYPE_BLUETOOTH; type++) {
                NetworkInfo network = mgr.getNetworkInfo(type);
                if (network != null && network.isConnectedOrConnecting()) {
                    conOR = true;
                    break;
                }
            }

            if (!conOR) {
                NetworkInfo network = mgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
                if (network != null && network.isConnectedOrConnecting()) {
                    conOR = true;
                }
            }
            if (!conOR) {
                final NetworkInfo net = mgr.getActiveNetworkInfo();
                if (net != null && net.isConnectedOrConnecting()) {
                    conOR = true;
                }
            }

            //全部falseならオフラインか判断
            return conOR;
        } catch (Exception ex) {
            // 取得できない場合はオフライン扱い
        }
        return false;
    }

    /**
     * Shows one non-cancelable offline dialog at a time. Its OK button picks the follow-up by
     * jsonType: FINISH closes the activity; DO_NOTHING does nothing; PUSH_TOKEN closes the
     * activity when no host id is stored and otherwise reports a local error; any other type
     * reports a local error to the handler. Calls made while the dialog is up skip it and run the
     * same follow-up at once. It builds an AlertDialog, so it must run on the UI thread.
     */
    public static synchronized void dialogNetworkFail(final Activity activity, final Handler handler, final JsonType jsonType) {

        if (!isDialogNetworkFailShow) {

            // The dialog is not cancelable, so its OK button is the only normal way to clear this
            // flag. The constructor also clears it for a new screen.
            isDialogNetworkFailShow = true;

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getString(R.string.dialog_title_error));
            builder.setMessage(activity.getResources().getString(R.string.dialog_offline_message));
            builder.setCancelable(false);
            builder.setPositiveButton(activity.getResources().getString(R.string.dialog_button_text_OK), new DialogInterface.OnClickListener() {
                public synchronized void onClick(DialogInterface dialog, int which) {

                    isDialogNetworkFailShow = false;

                    switch (jsonType) {

                        case FINISH:
                            activity.finish();
                            break;

                        case DO_NOTHING:
                            break;

                        // An empty host id closes the activity; otherwise the handler receives the
                        // local-error message.
                        case PUSH_TOKEN:

                            if (PreferenceUtils.getHostId().equals("")) {
                                activity.finish();
                            } else {
                                sendErrorMessage(handler, jsonType);
                            }
                            break;

                        default:
                            sendErrorMessage(handler, jsonType);
                            break;
                    }
                }
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } else {

            switch (jsonType) {

                case FINISH:
                    activity.finish();
                    break;

                case DO_NOTHING:
                    break;

                case PUSH_TOKEN:

                    if (PreferenceUtils.getHostId().equals("")) {
                        activity.finish();
                    } else {
                        sendErrorMessage(handler, jsonType);
                    }
                    break;

                default:
                    sendErrorMessage(handler, jsonType);
                    break;

            }
        }
    }

    // タイムアウト
    public static synchronized void dialogRequestTimeout(final Activity activity, final Handler handler, final JsonType jsonType) {
        // Builds the timeout dialog text off the UI thread. It starts from the
        // dialog_time_out_content string and replaces it with the "message" field from URL_MENTE
        // when one is present. If the fetch fails, LoadJSONErrorMessage returns "", parsing throws
        // JSONException and the default text is kept. The four-argument overload then shows the
        // dialog on the activity's UI thread, so this method can be called from any thread.
        ThreadPool.run(new Runnable() {
            @Override
            public synchronized void run() {

                String message1 = activity.getResources().getString(R.string.dialog_time_out_content);

                // A fresh map is built on each call, because LoadJSONErrorMessage removes the url
                // entry from the map it receives.
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("url", Utils.URL_MENTE);
                String json = Utils.LoadJSONErrorMessage(hashMap);

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(json);
                    if (jsonObject.has("message"))
                        message1 = jsonObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                L.d("Utils", "Message:" + message1);

                final String message = message1;

                activity.runOnUiThread(() -> {
                    dialogRequestTimeout(activity, handler, jsonType, message);
                });
            }
        });
    }

    /**
     * Shows a non-cancelable info dialog with the given text; its OK button runs the same jsonType
     * follow-up as dialogNetworkFail. There is no single-dialog guard here, so each call shows a
     * dialog of its own. A failure to show, for example when the activity is already finishing, is
     * swallowed.
     */
    public static synchronized void dialogRequestTimeout(final Activity activity, final Handler handler, final JsonType jsonType, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.info_dialog_title));
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getResources().getString(R.string.dialog_button_text_OK), new DialogInterface.OnClickListener() {
            public synchronized void onClick(DialogInterface dialog, int which) {

                switch (jsonType) {
                    case FINISH:
                        activity.finish();
                        break;

                    case DO_NOTHING:
                        break;

                    case PUSH_TOKEN:

                        if (PreferenceUtils.getHostId().equals("")) {
                            activity.finish();
                        } else {
                            sendErrorMessage(handler, jsonType);
                        }

                        break;

                    default:
                        sendErrorMessage(handler, jsonType);
                        break;

                }
            }

        });
        AlertDialog alertDialog = null;

        try {

            alertDialog = builder.create();
            alertDialog.show();

        } catch (Exception e) {
        }
    }

    /**
     * Tells the handler that a request ended locally without a server reply. what is
     * jsonType.rawValue, and obj is fixed JSON containing local_error, which sets it apart from
     * server bodies. A null handler makes this a no-op.
     */
    public static void sendErrorMessage(Handler handler, JsonType jsonType) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = jsonType.rawValue;
            message.obj = "{\"result\": {\"local_error\": \"local_error\"}}";
            handler.sendMessage(message);
        }
    }

    public static String getRegIDStatic(Context context) {
        return PreferenceUtils.getRegistrationId();
    }

    /**
     * ポップアップWEBVIEW表示＆クリック処理
     */
    public static boolean showPopupView(Activity activity, String url) {

        // Returns false and does nothing when the current layout has no popup_layout. Otherwise it
        // shows the popup, wires the close button to hidePopupView and loads url into the popup
        // WebView, attaching a new PopupCustomWebClient on every call. Once popup_layout exists,
        // popup_close and popup_web_content are assumed to exist too; if either is missing, a
        // NullPointerException is thrown.
        L.d("Utils", "popup:" + url);

        View popupView = activity.findViewById(R.id.popup_layout);
        if (popupView == null) {
            L.d("Utils", "popup view not found");
            return false;
        }

        popupView.setVisibility(View.VISIBLE);
        // The empty listener consumes taps on the overlay so they do not reach the views
        // underneath.
        popupView.setOnClickListener(v -> {

        });

        View closeButton = activity.findViewById(R.id.popup_close);
        closeButton.setOnClickListener(v -> hidePopupView(activity));

        PopupWebView wv = (PopupWebView) activity.findViewById(R.id.popup_web_content);
        wv.setCustomWebClient(new PopupCustomWebClient(activity));
        wv.loadUrl(url);
        return true;
    }

    /**
     * Assumes popup_layout exists; on a screen without the popup this throws NullPointerException.
     */
    public static void hidePopupView(Activity activity) {
        View popupView = activity.findViewById(R.id.popup_layout);
        popupView.setVisibility(View.GONE);
    }

    /**
     * Webview共通設定
     *
     * @param webView WebView
     * @param activity Activity
     * @return WebView
     */
    public static WebView getWebView(WebView webView, final Activity activity) {

        // Applies the shared WebView settings and installs a client that takes over every link, so
        // this WebView never navigates by itself. Links are handled in this order:
        // ActivityCommon.filterUrl, footer shortcuts, custom-scheme deep links, then a
        // GenericWebViewActivity for everything else. The same WebView is returned so calls can be
        // chained.
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // Web Cache
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Web DB
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(activity.getApplicationContext()
                .getDir("database",
                        Context.MODE_PRIVATE)
                .getPath());

        // Every page request from this WebView carries the extended agent, on any host. The
        // request helpers, by contrast, choose the agent through isObdetoUrl.
        settings.setUserAgentString(Utils.getUserAgentForWebView(activity));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                String url = request.getUrl()
                        .toString();
                L.d("Utils", "shouldOverrideUrlLoading:" + url);

                // アプリ内遷移
                if (ActivityCommon.filterUrl(activity,url)) return true;

                // フッターボタンへの遷移
                if (url.matches(".*obdeto.*")) {
                    // Footer shortcut for URLs matching all three patterns. The URL's last
                    // character is read as a digit and mapped to a footer button: 1 top, 7 sns, 3
                    // board, 4 research, 5 setting; a URL ending in fm=4 clicks the research
                    // button. If that button is missing, the link is still consumed. Other digits,
                    // or a non-digit (which yields -1), fall through to the handling below.
                    if (url.matches(".*footer.*") && url.matches(".*fm=.*")) {
                        String strFm = url.substring(url.length() - 1);
                        int fm = Character.digit(strFm.charAt(0), 10);
                        if (fm == 1) {
                            if (activity.findViewById(R.id.footer_top_button) != null)
                                activity.findViewById(R.id.footer_top_button).performClick();
                            return true;
                        } else if (fm == 7) {
                            if (activity.findViewById(R.id.footer_sns_button) != null)
                                activity.findViewById(R.id.footer_sns_button).performClick();
                            return true;
                        } else if (fm == 3) {
                            if (activity.findViewById(R.id.footer_board_button) != null)
                                activity.findViewById(R.id.footer_board_button).performClick();
                            return true;
                        } else if (fm == 4) {
                            if (activity.findViewById(R.id.footer_research_button) != null)
                                activity.findViewById(R.id.footer_research_button).performClick();
                            return true;
                        } else if (fm == 5) {
                            if (activity.findViewById(R.id.footer_setting_button) != null)
                                activity.findViewById(R.id.footer_setting_button).performClick();
                            return true;
                        }
                    }
                }

                Intent intent = new Intent(activity.getApplicationContext(), GenericWebViewActivity.class);
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                // Deep links with the custom scheme and one of the five listed hosts are passed
                // through unchanged, for GenericWebViewActivity to interpret.
                if (scheme != null && scheme.equalsIgnoreCase("obdeto")
                        && host != null && (host.equalsIgnoreCase("webtop") || host.equalsIgnoreCase("webnext") || host.equalsIgnoreCase("webbrowser") || host.equalsIgnoreCase("obrowser") || host.equalsIgnoreCase("uploadimg"))) {
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                    return true;
                }

                // URLs on the app's own hosts open as plain URLs. Any other URL is Base64-encoded
                // into the Href parameter of a webbrowser deep link, so GenericWebViewActivity
                // always receives a URL it can open. getBytes uses the platform default charset,
                // which is UTF-8 on Android.
                if (isObdetoUrl(url)) {
                    intent.putExtra("url", url);
                } else {
                    String href = Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
                    String encode = String.format("obdeto://webbrowser?Href=%s&s=1&b=0&pb=0&r=0", href);
                    intent.putExtra("url", encode);
                }
                activity.startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Resends a POST when the page is reloaded or revisited, without asking the user; the
            // platform default would not resend it.
            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                resend.sendToTarget();
            }

        });

        return webView;
    }

    /**
     * Toast出力
     *
     * @param message 表示するメッセージ
     * @param act Activity
     */
    public static void showToast(String message, Activity act) {
        Toast.makeText(act, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 設定を開く
     * @param activity
     */
    public static void openSettingActivity(Activity activity) {
        // Opens the settings page through GenericWebViewActivity. The page URL is Base64-encoded
        // into the Href parameter of a webtop deep link, and that activity reads the link's other
        // parameters.
        Intent intent = new Intent(activity.getApplicationContext(), GenericWebViewActivity.class);
        String href = Base64.encodeToString(URL_SET_TOP.getBytes(), Base64.DEFAULT);
        String encode = String.format("obdeto://webtop?Href=%s&b=2&f=5&ser=20&ds=1", href);
        intent.putExtra("url", encode);
        activity.startActivity(intent);
    }

    /**
     * Same wrapping as openSettingActivity, applied to the calendar question page with its own
     * parameter set.
     */
    public static void openResearchActivity(Activity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), GenericWebViewActivity.class);
        String href = Base64.encodeToString(URL_QUESTION_TOP.getBytes(), Base64.DEFAULT);
        String encode = String.format("obdeto://webtop?Href=%s&ser=40&r=0&f=4&b=2&ds=1", href);
        intent.putExtra("url", encode);
        activity.startActivity(intent);
    }

    /**
     * 相談室を開く
     * @param activity
     */
    public static void openBoardActivity(Activity activity) {
        // Same wrapping, for the board page; this link also carries an m parameter.
        Intent intent = new Intent(activity.getApplicationContext(), GenericWebViewActivity.class);
        String href = Base64.encodeToString(URL_BOARD_TOP.getBytes(), Base64.DEFAULT);
        String encode = String.format("obdeto://webtop?Href=%s&m=90001&ser=10&f=3&b=2&ds=1&r=0", href);
        intent.putExtra("url", encode);
        activity.startActivity(intent);
    }

    /**
     * Uses the "opgurl" value stored by saveConfig as it is. When it is missing, for example after
     * logout cleared the config file, nothing opens.
     */
    public static void openCustomMenuActivity(Activity activity) {
        Intent intent = new Intent(activity.getApplicationContext(), GenericWebViewActivity.class);
        String opgurl = Utils.getConfig("opgurl", activity);
        if ("".equals(opgurl)) return;
        intent.putExtra("url", opgurl);
        activity.startActivity(intent);
    }

    /**
     * Initialises the shared ImageLoader once per process; later calls only refresh the static
     * reference. The loader uses three threads, a 2 MB (2,097,152-byte) LRU memory cache and an
     * unbounded disk cache in the app's cache directory, and by default caches images in both.
     */
    public static void setImageCache(Context context) {
        imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            return;
        }
        DisplayImageOptions defaultOptions =
                new DisplayImageOptions
                        .Builder()
                        .cacheInMemory(true)//メモリにキャッシュする
                        .cacheOnDisk(true)//SDにキャッシュする
                        .displayer(new SimpleBitmapDisplayer())
                        .build();

        File cacheDir = context.getCacheDir();
        //UILの設定
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(context)
                .threadPoolSize(3)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        imageLoader.init(config);
    }

    /**
     * Returns true when the URL's host, lower-cased, ends in one of two domain suffixes preceded
     * by a dot. The bare domains themselves do not match, because each pattern requires that dot.
     * A URL with no host, a null URL, or one that cannot be parsed throws inside the try and
     * returns false.
     */
    public static boolean isObdetoUrl(String url) {

        String[] regs = new String[2];
        regs[0] = "^(.*)\\.townmail\\.example$";
        regs[1] = "^(.*)\\.townmail\\.partner\\.example$";

        try {
            Uri parsedUri = Uri.parse(url);
            String host = parsedUri.getHost().toLowerCase();

            for (String reg : regs) {
                if (host.matches(reg)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            // ぬるぽ
        }
        return false;
    }

    //Preferenceにセット
    public static final String SHARE_REFERENCE_CONFIG = "SHARE_REFERENCE_CONFIG";

    /**
     * Writes every entry of the map in a single apply(). Existing keys that are not in the map are
     * kept.
     */
    public static void saveConfig(ArrayMap<String, String> map, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(Utils.SHARE_REFERENCE_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            editor.putString(key, map.get(key));
        }
        editor.apply();
    }

    /**
     * Single-entry shortcut over the map version, which still performs one apply().
     */
    public static void saveConfig(String key, String value, Context context) {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put(key, value);
        saveConfig(map, context);
    }

    //Preferenceをからゲッット
    public static String getConfig(String key, Context context) {
        // Returns "" both for a missing key and for a stored empty value. A non-string value under
        // the key makes getString throw ClassCastException.
        SharedPreferences sharedPref = context.getSharedPreferences(Utils.SHARE_REFERENCE_CONFIG, Context.MODE_PRIVATE);
        if (sharedPref.contains(key)) {
            return sharedPref.getString(key, "");
        }
        return "";
    }

    /**
     * Callback variant. uiStart runs on the calling thread and the request on a worker; success or
     * fail is called on that worker, not on the main thread, so callbacks that touch views must
     * post to the UI themselves. uiEnd is always posted to the main looper in finally, even when
     * handleCommonError consumed the reply and neither success nor fail ran. success always
     * receives 0 as its second argument.
     */
    public static void LoadJSON(Context context, HashMap<String, String> hashMap, JsonType jsonType, APICallBack apiCall) {

        apiCall.uiStart();

        try {
            ThreadPool.run(() -> {

                if (jsonType != JsonType.LOGIN && jsonType != JsonType.PUSH_TOKEN) {
                    //hashMap追加
                    hashMap.put("token", PreferenceUtils.getAuthToken());
                }

                // LOGIN requests carry KEY_ID instead of the token.
                if (jsonType == JsonType.LOGIN) {
                    hashMap.put(PROPERTIES_KEY_ID, Utils.KEY_ID);
                }

                try {
                    L.d("-LOG LoadJSON  HashMap value: ", hashMap.toString());

                    String apiUrl = hashMap.get("url");

                    //hashMapからURL抜き
                    hashMap.remove("url");
                    boolean isTimeOut20S = false;
                    if (hashMap.containsKey("timeout20s")) {
                        hashMap.remove("timeout20s");
                        L.d("LoadJSON - timeout 20 ", "run : has");
                        isTimeOut20S = true;
                    }
                    String params = createQueryString(hashMap);
                    L.i("----LOG: URL", apiUrl);

                    OkHttpClient client = createOkHttpClient(jsonType, isTimeOut20S);

                    RequestBody body = RequestBody.create(params, FORM_DATA_TYPE);
                    URL url = new URL(apiUrl);

                    Request request = new Request.Builder()
                            .url(url)
                            .header("User-Agent", isObdetoUrl(apiUrl) ? getUserAgent() : getDefaultUserAgent(null))
                            .post(body)
                            .build();

                    try (Response response = client.newCall(request).execute()) {
                        L.d("OkHttpClient", "code:" + response.code());
                        String json = response.body() != null ? response.body().string() : "";
                        if (response.code() == 200) {
                            // 共通エラー処理
                            if (jsonType != JsonType.LOGIN && jsonType != JsonType.PUSH_TOKEN && ApiUtils.handleCommonError(context, json)) {
                                return;
                            }
                            apiCall.success(json, 0);
                        } else {
                            apiCall.fail("code:" + response.code());
                        }
                        L.d("OkHttpClient", "body:" + json);
                    }
                } catch (Exception e) {
                    L.e(e.toString());
                    // e.getMessage() can be null, so fail must accept a null reason.
                    apiCall.fail(e.getMessage());
                } finally {
                    new Handler(Looper.getMainLooper()).post(apiCall::uiEnd);
                }
            });
        } catch (Exception e) {

            // If the task could not be started, uiEnd runs directly on the calling thread so that
            // uiStart is still balanced.
            L.e(e.toString());
            apiCall.uiEnd();
        }

    }

    /**
     * Adds "id" and "isLAT" to the map; isLAT is 1 when limit-ad-tracking is on, else 0.
     * getAdvertisingIdInfo does not run on the main thread, so the lookup runs on a new thread
     * while the caller waits in join(). The caller is blocked for the whole lookup, and the join
     * makes the new entries visible to it. On a Play services or I/O failure it stores an empty id
     * with isLAT 1. If the caller is interrupted, it stops waiting and the fields may be missing.
     */
    public static void putAdvertisingIdInfo(Context context, HashMap<String, String> hashMap) {
        Thread thread = new Thread(() -> {

            try {

                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                String advertisingId = adInfo.getId();
                boolean limitAdTrackingEnabled = adInfo
                        .isLimitAdTrackingEnabled();

                hashMap.put("id", advertisingId);
                hashMap.put("isLAT", limitAdTrackingEnabled ? "1" : "0");

            } catch (IOException | GooglePlayServicesNotAvailableException |
                     GooglePlayServicesRepairableException e) {

                e.printStackTrace();

                hashMap.put("id", "");
                hashMap.put("isLAT", "1");
            }

        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels: 16 dp at density 2.75 gives 44 px.
     */
    public static float DPtoPX(float dp, Context context) {

        return dp * context.getResources().getDisplayMetrics().density;
    }


    /**
     * Reads the saved email and password first, then clears the login, is-login, last-mail-id and
     * config preference files and resets the application's CMS flag. When keep-login is on, it
     * writes the credentials back through PreferenceUtils. They are read before the clear so they
     * can be restored. The count files are not touched here.
     */
    public static void logout(Context context) {
        String email = PreferenceUtils.getEmail();
        String password = PreferenceUtils.getPassword();

        SharedPreferences sharedPref = null;
        String[] arrPref = {
                SHARE_REFERENCE_LOGIN,
                "SHARE_REFERENCE_IS_LOGIN",
                SHARE_REFERENCE_LAST_MAIL_ID,
                SHARE_REFERENCE_CONFIG
        };

        for (String item : arrPref) {
            sharedPref = context.getSharedPreferences(item, Context.MODE_PRIVATE);
            if (sharedPref != null) sharedPref.edit().clear().apply();
        }

        ((ObdetoApplication) context.getApplicationContext()).clearCmsFlg();

        if (PreferenceUtils.isKeepLogIn()) {
            PreferenceUtils.putEmail(email);
            PreferenceUtils.putPassword(password);
        }

        PreferenceUtils.removeExpireTokenDateInMillis();

    }

    /**
     * Same settings as getWebView, but link handling is left to a CustomWebClient attached through
     * CustomWebView.setCustomWebClient. The activity must be a BaseActivity, or the cast throws
     * ClassCastException.
     */
    public static CustomWebView getWebViewCmsMain(CustomWebView webView, final Activity activity) {

        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // Web Cache
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Web DB
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(activity.getApplicationContext()
                .getDir("database",
                        Context.MODE_PRIVATE)
                .getPath());

        settings.setUserAgentString(Utils.getUserAgentForWebView(activity));

        CustomWebClient customWebClient = new CustomWebClient(activity);
        webView.setCustomWebClient(customWebClient, (BaseActivity) activity);

        return webView;
    }

    /**
     * Deletes each file listed by fileList(), which covers the app's private files directory, not
     * its cache directory. Failures are ignored and the loop continues.
     */
    public static void deleteAllCacheFile(Context context) {
        String[] fileList = context.fileList();

        for (String fileName : fileList) {
            try {
                context.deleteFile(fileName);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Whitespace-only strings count as non-empty.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.equals("");
    }

    /**
     * Tints the ImageView's current drawable with SRC_ATOP, using BlendModeColorFilter from API 29
     * and the PorterDuff overload below that. A view without a drawable throws
     * NullPointerException.
     */
    public static void setColorFilter(ImageView imageView, int color) {
        if (android.os.Build.VERSION.SDK_INT >= 29) {

            imageView.getDrawable().setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            imageView.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Reads the one-time flag from its own preferences file. It is false until
     * onceNotificationPermission has run.
     */
    public static boolean isOnceNotificationPermission(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("SHARE_REFERENCE_NOTIFY_PER", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("isOnceCheck", false);
    }

    /**
     * Sets the flag with commit(), which writes synchronously and returns whether the write
     * succeeded, unlike the apply() calls elsewhere in this class.
     */
    public static boolean onceNotificationPermission(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("SHARE_REFERENCE_NOTIFY_PER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("isOnceCheck", true);
        return editor.commit();
    }
    /**
     * Uniform integer in [min, max]. For min 1 and max 6, Math.random() in [0, 1) times 6 plus 1
     * lies in [1, 7), and floor gives 1 through 6. max must not be below min.
     */
    public static int getRandomIntInclusive(int min, int max) {
        return (int) Math.floor(Math.random() * (double) (max - min + 1) + (double) min);
    }

    public static boolean hasLoggedIn() {
        return PreferenceUtils.hasLoggedIn();
    }

    /**
     * Heuristic check on the Build fingerprint, model, manufacturer, brand, device and product
     * strings; any single match returns true. A real device with matching values would also be
     * reported as an emulator.
     */
    public static boolean isEmulator() {

        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ||
                Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86") ||
                Build.MODEL.contains("sdk_phone_armv7") ||
                Build.MANUFACTURER.contains("Genymotion") ||
                (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) ||
                "google_sdk".equals(Build.PRODUCT) || Build.PRODUCT.equals("sdk_gphone_x86");
    }
}
