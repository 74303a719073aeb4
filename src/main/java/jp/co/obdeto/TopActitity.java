/*
 * Shows the user's registered sites and groups, plus web panels, ads, a drawer menu and a point
 * count, and keeps that list in step with the server. Views are built in onCreate through
 * loadFindByID and loadDefault. onResume or a reload call then runs loadDataToList, which posts a
 * request whose JSON reply arrives in mHandler. mHandler fills the static topList and mSiteIdList,
 * saves the list locally and calls loadListViewFake to redraw. Static flags such as dataIsChanged,
 * doReload and mIsEdit let other screens ask for a fresh load through the reload* methods.
 * Push-notification extras in the intent open the contact list for one site once data has loaded.
 */
package jp.co.obdeto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.NavigationView;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.ContactItem;
import jp.co.obdeto.utils.CustomDialog;
import jp.co.obdeto.utils.DLog;
import jp.co.obdeto.utils.DialogPointTop;
import jp.co.obdeto.utils.DialogPushFlag;
import jp.co.obdeto.utils.DialogStartupLogin;
import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.LoadingDialog;
import jp.co.obdeto.utils.OneGroup;
import jp.co.obdeto.utils.TopLayoutItem;
import jp.co.obdeto.utils.TopList;
import jp.co.obdeto.utils.TopListItem;
import jp.co.obdeto.utils.TopOneLinear;
import jp.co.obdeto.utils.Utils;
import jp.co.obdeto.utils.ViewServer;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopActitity extends Activity {
    public static final String TAG = "TopActitity";
    /**
     * Set to this activity in onCreate; the handler's dialogs and setFooterMenu use it as their
     * Context.
     */
    public static Context context;
    /**
     * When true, the reload button sends a delete request for the checked rows instead of
     * reloading, and a local_error reply stops after drawing the cached list; onCreate resets it
     * to false.
     */
    public static boolean mIsEdit;
    /**
     * Reset to 0 in onCreate and after the server confirms a delete.
     */
    public static int countDelete;
    /**
     * Scratch group object, replaced for each list entry while mHandler parses the reply.
     */
    public OneGroup group;
    /**
     * Shared parsed list; null until the first parse or loadTopList, and set back to null when a
     * what-11 reply logs the user out.
     */
    public static TopList topList;
    /**
     * Recreated empty by every loadListViewFake; in edit mode the reload button reads each entry's
     * checkbox and tags to build the delete request.
     */
    public ArrayList<TopOneLinear> listTopOneLinear;
    public ImageView mBtnReload;
    /**
     * When true, the next onResume fetches from the server instead of redrawing cached data; it is
     * set on a normal start, after 30 minutes away and after a delete.
     */
    public static boolean dataIsChanged = true;
    /**
     * Set before the registration page opens so that the next onResume presses the reload button
     * once and clears the flag.
     */
    public static boolean doReload = false;
    /**
     * One-shot flag: when set, loadDataToList clears it and draws the locally saved list instead
     * of calling the server.
     */
    public static boolean isConnectTimeout = false;// check for case timeout
    public static int mPagesRowNumber = 1;
    public static int mShowRowNumber = 2;
    /**
     * CMS URL taken from the reply's "cms" key; an empty value hides the CMS WebView, and because
     * it is static a footer_top relaunch can reload it without a new request.
     */
    private static String mWebViewUrl = "";

    TopListItem item;
    ContactItem mContactList;
    private ListView mLstRegistedGroup;
    private View mLlRegistNewGroup;
    private View vRegistNewGroupSpace = null;
    private ImageView imgRegistNewGroupHint = null;
    private ScrollView mPsvTop;
    private WebView mWvCms = null;
    private LoadingDialog mLoadingDialog;
    private View.OnClickListener mOnClickListener;
    private View.OnTouchListener mOnTouchListener;

    AdView mAdView;

    ArrayList<HashMap<String, String>> list;
    /**
     * Parameters of the last list request, rebuilt by each loadDataToList.
     */
    HashMap<String, String> map;
    /**
     * Blocks repeated taps on the register row until onStop resets it, so only one registration
     * page opens.
     */
    boolean isClick = false;
    public String groupDelete = "";
    /**
     * Marks that a delete was sent, so that the empty list which follows does not show the
     * registration hint once.
     */
    private boolean isDelete = false;
    String string = "";
    /**
     * Time in milliseconds when the screen last stopped; -1 until the first onStop, which turns
     * off the 30-minute check.
     */
    private long mLeaveTime = -1;
    /**
     * Recorded in onStop; onResume uses it to clear notifications once the app comes back to the
     * front.
     */
    private boolean isApplicationBackground = false;
    /**
     * Maps each site id to the first list item with that id; mHandler clears and refills it on
     * each parse, and push handling and the mail handlers look sites up in it.
     */
    public static HashMap<String, TopListItem> mSiteIdList = new HashMap<String, TopListItem>();
    /**
     * Contact screens that asked for a reload; loadDataToList passes the live one to LoadJSON, and
     * loadListViewFake notifies it and then drops both references.
     */
    private ContactListActitity contactActivity = null;
    private ContactDetailActitity contactDetailActivity = null;
	/**
	 * True from onCreate until onDestroy.
	 */
	public static boolean isStarted;

    private NavigationView mDrawerList;
    private DrawerLayout mDrawerLayout;
    private DrawerLayout.DrawerListener mDrawerToggle;
    private TextView mMachiPointText;
    private WebView mWvHtmlCMG;
    // check if load data success
    private boolean mIsLoadSuccess = false;
    /**
     * Set when a reply lacks result or hostid; after that the login dialog may be shown for a
     * pending LOGIN_EXISTED extra.
     */
    private boolean isLoadDataApi = false;
    /**
     * Guard against a second reload or delete while one is in flight; mHandler's finally block
     * clears it, and while it is set the push navigation after a load is skipped.
     */
    private boolean isReloadOrDeleteClicked = false;
    /**
     * Scroll position saved when the drawer opens and restored when it closes.
     */
    private int mScrollY = 0;

    /**
     * Receives every JSON reply sent to this handler and branches on msg.what: 10 is a delete
     * result, 11 an account check, 3 a reply whose error must go back to startup, and other values
     * a list load. The finally block always releases the reload guard and the loading dialog, even
     * when parsing throws.
     */
    public Handler mHandler = new Handler() {
        @Override
        public synchronized void handleMessage(Message msg) {
            try {
                // Closes any point dialog first so it does not cover the results.
                if (DialogPointTop.dialog != null) {
                    DialogPointTop.dialog.dismiss();
                }
                String jsonData = msg.obj.toString();
                DLog.e("Obdeto", "top json: " + jsonData);
                // check local_err response when top api not call successfully
                if (jsonData.contains("{\"local_error\": \"local_error\"}")) {
                    loadTopList();
                    loadListViewFake();
                    if (mIsEdit == true) {
                        return;
                    }

                }
                JSONObject json = new JSONObject(jsonData);
                DLog.e("Obdeto", "=========== getIndex.php JSON===========");
                // Get error
                boolean bIsDataAPI = false;
                if (json.has("error")) {
                    // A what-3 error goes straight to the startup screen with a moveTo extra that
                    // names this screen.
                    if(msg.what == 3) {
                        Intent intent = new Intent(getApplicationContext(), StartupActitity.class);
                        intent.putExtra("moveTo", "TopActitity");
                        startActivity(intent);
                        return;
                    }
                    JSONObject error = new JSONObject(json.getString("error"));
                    // Any non-empty error code logs the user out and restarts at startup; an error
                    // that only has text shows a dialog and lets processing continue.
                    if (error.has("code") && error.getString("code").length() > 0) {
                        Utils.logout(getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), StartupActitity.class);
                        startActivity(intent);
                        return;
                    } else if (error.has("text")) {
                        new CustomDialog(context, error.getString("text")).show();
                    } else {
                        new CustomDialog(context, "Cannot loading data").show();
                    }
                }
                if (json.has("result")) {
                    // Keeps the host id both in the static field and in storage, because later
                    // requests read it through getHostIDStore.
                    if (json.has("hostid")) {
                        String hostID = json.getString("hostid");
                        Utils.HOST_ID = hostID;
                        DLog.e("get hostid login after notify sucess: ", hostID);
                        Utils.saveHostIDStore(getApplicationContext(), hostID);
                        DLog.e("Obdeto", "result : " + json.toString(5));
                        bIsDataAPI = true;
                        if (json.has("option1")) {
                            String checkLogin = json.getString("option1");
                            // An option1 value of "1" adds the LOGIN_EXISTED extra to the intent;
                            // the login dialog then waits for a later reply that sets
                            // isLoadDataApi.
                            if (checkLogin != null && checkLogin.equals("1")) {
                                getIntent().putExtra(Utils.LOGIN_EXISTED, "1");
                            }
                        }
                    } else {
                        isLoadDataApi = true;
                    }
                } else {
                    isLoadDataApi = true;
                }
                // Reply to the delete request sent by the reload button in edit mode.
                if (msg.what == 10) {
                    if (json.has("result")) {
                        String result = json.getString("result");
                        // On "ok" the rows are cleared and the list is fetched again; TopList.list
                        // is reset so stale rows are not drawn before the new reply arrives.
                        if (result.equalsIgnoreCase("ok")) {
                            LinearLayout linear = (LinearLayout)
                                    findViewById(R.id.ll_top_list_view);
                            linear.removeAllViews();

                            mLoadingDialog.show();
                            mLoadingDialog.setViewBelow(mPsvTop);
                            loadDataToList();
                            countDelete = 0;
                            setImageRegistGroupHintVisible(false);
                            TopList.list = null;
                            linear.removeAllViews();
                        } else if (result.equalsIgnoreCase("503")) {
                            new CustomDialog(
                                    context,
                                    getString(R.string.top_error_503))
                                    .show();
                        } else if (result.equalsIgnoreCase("504")) {
                            new CustomDialog(
                                    context,
                                    getString(R.string.top_error_504))
                                    .show();
                        }
                    } else {
                        JSONObject error = new JSONObject(json.getString("error"));
                        new CustomDialog(context, error.getString("text")).show();
                    }
                } else if (msg.what == 11) {
                    if (json.has("result") && json.getString("result").equalsIgnoreCase("1")) {
                        Utils.logout(getApplicationContext());
                        Intent intent = new Intent(TopActitity.this, StartupActitity.class);
                        intent.putExtra("dontPutPush", true);
                        startActivity(intent);
                        Utils.clearAppLogin(TopActitity.this);
                        topList = null;
                    }
                } else {
                    // show popup require input push flag
                    if (Utils.getRegIDStatic(TopActitity.this).equals("") && json.has("pushflg")
                            && json.getString("pushflg").equals("1")) {
                        if (DialogPushFlag.isShow) {
                            DialogPushFlag.dialog.dismiss();
                        }
                        new DialogPushFlag(TopActitity.this).show();
                    }
                    // Get CMS URL

                    if (json.has("list")) {

                        if (json.has("cms")) {
                            String url = json.getString("cms");
                            DLog.e("--URL 31 cms:", url);
                            mWebViewUrl = url;
                            mWvHtmlCMG.loadUrl(mWebViewUrl);
                            mWvHtmlCMG.setDownloadListener(new DownloadListener() {
                                @Override
                                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                                    // Downloads are not saved; the file URL is encoded into a
                                    // document-viewer page URL and shown in the same WebView.
                                    mWvHtmlCMG.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
                                }
                            });
                            mWvHtmlCMG.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    // footer links in the CMS page trigger the matching footer button
                                    if (url.matches(".*obdeto.*") && url.matches(".*footer.*") && url.matches(".*fm=.*")) {
                                        int fm = Character.digit(url.charAt(url.length()-1), 10);
                                        if (fm == 1) {
                                            View v = findViewById(R.id.footer_top_button);
                                            if (v != null) {
                                                findViewById(R.id.footer_top_button).performClick();
                                            }
                                            return true;
                                        }
                                        if (fm == 7) {
                                            View v = findViewById(R.id.footer_sns_button);
                                            if (v != null) {
                                                findViewById(R.id.footer_sns_button).performClick();
                                            }
                                            return true;
                                        }
                                        switch (fm) {
                                            case 3:
                                                View vBoard = findViewById(R.id.footer_board_button);
                                                if (vBoard != null) {
                                                    findViewById(R.id.footer_board_button).performClick();
                                                }
                                                return true;
                                            case 4:
                                                View vResearch = findViewById(R.id.footer_research_button);
                                                if (vResearch != null) {
                                                    findViewById(R.id.footer_research_button).performClick();
                                                }
                                                return true;
                                            case 5:
                                                View vSetting = findViewById(R.id.footer_setting_button);
                                                if (vSetting != null) {
                                                    findViewById(R.id.footer_setting_button).performClick();
                                                }
                                                return true;
                                            default:
                                                break;
                                        }
                                    }

                                    // Every other link goes to an outside app through ACTION_VIEW;
                                    // returning true keeps the WebView from loading it.
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                            .parse(url));
                                    startActivity(i);
                                    return true;
                                }

                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    // When filterUrl matches, the load is stopped and the WebView
                                    // steps back to the previous page if it has one.
                                    if(ActivityCommon.filterUrl(TopActitity.this, url)){
                                        view.stopLoading();
                                        if(view.canGoBack()){
                                            view.goBack();
                                        }
                                    }
                                    super.onPageStarted(view, url, favicon);
                                }

                                @Override
                                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                    // The negative codes are WebViewClient's ERROR_ constants; on
                                    // such a failure the bundled error page is shown.
                                    if (errorCode < 0) {
                                        view.loadUrl("file:///android_asset/error.html");
                                    }
                                }
                            });

                        } else {
                            // With no cms key the URL is cleared, so loadListViewFake also keeps
                            // this view hidden.
                            mWebViewUrl = "";
                            mWvHtmlCMG.setVisibility(View.GONE);
                        }

                        // A version-up flag of "1" shows its popup every time, using verup_url
                        // when present and popup_url otherwise; without it, setPopup shows a popup
                        // only once per popup id.
                        if (json.has("verup") && json.getString("verup").equals("1") && json.has("popup_url")) {
                            String popup_url = json.has("verup_url") ? json.getString("verup_url") : json.getString("popup_url");
                            setVersionUpPopup(popup_url);
                        } else if (json.has("popup_id") && json.has("popup_url")) {
                            String popup_id = json.getString("popup_id");
                            String popup_url = json.getString("popup_url");
                            setPopup(popup_id, popup_url);
                        }

                        // Footer settings are applied only when both opg and opgurl are present.
                        if (json.has("opg") && json.has("opgurl")) {
                            String opg = json.getString("opg");
                            String opgUrl = json.getString("opgurl");
                            setFooterMenu(opg, opgUrl);
                        }

                        // parse data
                        try {
                            // The site map and topList are rebuilt from scratch, so sites missing
                            // from this reply disappear; fields absent from the reply keep
                            // TopList's defaults.
                            mSiteIdList.clear();
                            JSONArray listArray = json.getJSONArray("list");
                            topList = new TopList();
                            if (json.has("cms2")) {
                                topList.setCms2(json.getString("cms2"));
                            }
                            if (json.has("mobflg_t")) {
                                topList.setMobflg_t(json.getInt("mobflg_t"));
                            }
                            if (json.has("mobflg_m")) {
                                topList.setMobflg_m(json.getInt("mobflg_m"));
                            }
                            if (json.has("cmsflg")) {
                                topList.setCmsflg(json.getInt("cmsflg"));
                            }
                            if (json.has("mobflg")) {
                                topList.setMobflg(json.getInt("mobflg"));
                            }
                            if (json.has("cms_m")) {
                                topList.setCms_m(json.getString("cms_m"));
                            }
                            if (json.has("machipoint")) {
                                topList.setMachipoint(json.getInt("machipoint"));
                            }
                            if (json.has("machipoint_url")) {
                                topList.setMachipointUrl(json.getString("machipoint_url"));
                            }
                            if (json.has("cms_main")) {
                                topList.setCms_main(json.getString("cms_main"));
                            }

                            // Placed after mobflg_t is read, because setAd decides from that flag
                            // whether the ad is shown.
                            setAd();
                            try {
                                // Each menu entry is stored under its array index, which setMenus
                                // later uses as the menu item id; a bad menu entry is logged and
                                // does not stop list parsing.
                                if (json.has("menu")) {
                                    JSONArray jsonArray = json.getJSONArray("menu");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        String title = jsonArray.getJSONObject(i).getString("title");
                                        String link = jsonArray.getJSONObject(i).getString("link");
                                        topList.addMenu(i, title, link);
                                    }
                                }
                                setMenus();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Each list entry becomes one TopListItem holding one OneGroup; json
                            // is reassigned to the entry, so later keys are read from it and not
                            // from the whole reply.
                            for (int i = 0; i < listArray.length(); i++) {
                                item = new TopListItem();
                                group = new OneGroup();
                                json = listArray.getJSONObject(i);
                                // get lists
                                if (json.has("siteid")) {
                                    item.setSiteId(json.getString("siteid"));
                                }
                                if (json.has("sitename")) {
                                    item.setSiteName(json.getString("sitename"));
                                }
                                if (json.has("groupid")) {
                                    ArrayList<String> list1 = new ArrayList<String>();
                                    list1.add(json.getString("groupid"));
                                    item.setGroupIdList(list1);
                                    group.setGroupID(json.getString("groupid"));
                                }
                                // A groupseq that is not a number becomes 0 for the item's sort
                                // order, while the group keeps the raw string.
                                if (json.has("groupseq")) {
                                    int seq = 0;
                                    try {
                                        seq = Integer.parseInt(json.getString("groupseq"));
                                    } catch (Exception e) {
                                    }
                                    item.setGroupSequence(seq);
                                    group.setGroupSeq(json.getString("groupseq"));
                                }
                                if (json.has("groupname")) {
                                    ArrayList<String> list2 = new ArrayList<String>();
                                    list2.add(json.getString("groupname"));
                                    item.setGroupNameList(list2);
                                    group.setGroupName(json.getString("groupname"));
                                }
                                if (json.has("group_delng") && "1".equals(json.getString("group_delng"))) {
                                    group.setGroupDelng(true);
                                }
                                if (json.has("siteurl")) {
                                    item.setSiteUrl(json.getString("siteurl"));
                                }
                                if (json.has("point")) {
                                    item.setPoint(json.getInt("point"));
                                }
                                if (json.has("point_description")) {
                                    item.setPoint_description(json.getString("point_description"));
                                }
                                if (json.has("timeline_url")) {
                                    item.setTimelineUrl(json.getString("timeline_url"));
                                }
                                if (json.has("readcount")) {
                                    item.setReadCount(json.getString("readcount"));
                                }
                                if (json.has("timeline_time")) {
                                    item.setTimelineTime(json.getString("timeline_time"));
                                }
                                if (json.has("home_time")) {
                                    item.setHomeTime(json.getString("home_time"));
                                }
                                if (json.has("image_url")) {
                                    item.setImageUrl(json.getString("image_url"));
                                }
                                if (json.has("image_time")) {
                                    item.setImageTime(json.getString("image_time"));
                                }
                                // belongs to contact
                                if (json.has("maillist")
                                        && json.getString("maillist").length() != 0) {
                                    JSONObject json2 = json.getJSONObject("maillist");
                                    Iterator<?> keys = json2.keys();
                                    while (keys.hasNext()) {
                                        json = json2.getJSONObject((String) keys.next());
                                        mContactList = new ContactItem(json);
                                        mContactList.setSiteID(item.getSiteId());
                                        item.getMailList().add(mContactList);
                                    }
                                }
                                Collections.sort(item.getMailList());
                                item.addGroup(group);
                                // Add item
                                topList.addItem(item);
                                // When the same site id appears more than once, the map keeps the
                                // first item.
                                if (!mSiteIdList.containsKey(item.getSiteId())) {
                                    mSiteIdList.put(item.getSiteId(), item);
                                }
                            }
                            // Saving lets loadTopList redraw this list later when the network is
                            // down or a request times out.
                            saveTopList();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Utils.LoadJSONFooter(TopActitity.this);
                    }
                    // The login dialog is shown when this reply was not a full data reply and
                    // LOGIN_EXISTED is still pending; removing the extra first keeps it from
                    // showing twice.
                    bIsDataAPI = bIsDataAPI && !isLoadDataApi;
                    if (!bIsDataAPI && getIntent().hasExtra(Utils.LOGIN_EXISTED)) {
                        getIntent().removeExtra(Utils.LOGIN_EXISTED);
                        showLoginDialog();
                    }
                    loadListViewFake();
                    Log.d(TAG, "PUSH_CLICKED::" + (isReloadOrDeleteClicked ? "OK" : "NG"));
                    Log.d(TAG, "PUSH_TYPE::" + (getIntent().hasExtra(Utils.PUSH_TYPE) ? getIntent().getStringExtra(Utils.PUSH_TYPE) : "NG"));
                    // A push of type "1" opens the contact list for the pushed site, unless the
                    // user started this load with reload or delete.
                    if (getIntent().hasExtra(Utils.PUSH_TYPE) 
                    		&& getIntent().getStringExtra(Utils.PUSH_TYPE).equals("1") && !isReloadOrDeleteClicked) {
                        Log.d("TopActivity", "PUSH_RSEQ");
                        Intent intent = new Intent(TopActitity.this, ContactListActitity.class);
                        intent.putExtras(getIntent());
                        String sid = intent.getStringExtra(Utils.PUSH_SITE);
                        mSiteIdList.get(sid);
                        Log.d("TopActivity", "sid:" + sid);
                        intent.putExtra(Utils.FOOTER_INTENT_TYPE, Utils.FOOTER_INTENT_TOP);
                        TopListItem item = mSiteIdList.get(sid);
                        HashMap<String, String> site = new HashMap<String, String>();
                        // When the site is not in the map, the item is null and the exception
                        // falls back to the group id from the push extra; the site name falls back
                        // to an empty string the same way.
                        try {
                            site.put("groupid", item.getGroup().get(0).getGroupID());
                        } catch (Exception ex) {
                            site.put("groupid", getIntent().getStringExtra(Utils.PUSH_GROUP));
                        }
                        site.put("siteid", sid);
                        try {
                            site.put("sitename", item.getSiteName());
                        } catch (Exception ex) {
                            site.put("sitename", "");
                        }
                        site.put("lastseq", "");
                        intent.putExtra("site", site);
                        // The push extras are removed so that later loads do not open the contact
                        // list again; this thread then waits one second before starting it.
                        getIntent().removeExtra(Utils.PUSH_RSEQ);
                        getIntent().removeExtra(Utils.PUSH_GROUP);
                        getIntent().removeExtra(Utils.PUSH_SITE);
                        getIntent().removeExtra(Utils.PUSH_TYPE);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                        }
                        startActivity(intent);
                    }

                }
            } catch (Exception e) {
                // On any failure the current topList is still drawn, so the screen is not left
                // empty.
                loadListViewFake();
                e.printStackTrace();
            } finally {
                isReloadOrDeleteClicked = false;
                Log.e("btn_top_reload-------", "Done __isReloadOrDeleteClicked: " + isReloadOrDeleteClicked);
                try {
                    mLoadingDialog.dismiss();
                    mLlRegistNewGroup.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    int currentSiteIndex = -1;
    ArrayList<String> mSiteIdListKey = new ArrayList<String>();
    /**
     * Handles one site's mail reply in the chain started by loadData. It replaces the mail list of
     * the site at currentSiteIndex and calls loadData to request the next site. A reply without
     * maillist returns early, so the chain stops there; a parse error is logged and the chain goes
     * on.
     */
    private Handler mMailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ArrayList<ContactItem> tempList = new ArrayList<ContactItem>();
            String s = msg.obj.toString();
            try {
                JSONObject json = new JSONObject(s);
                DLog.e("Obdeto", "=========== getMail.php JSON===========");
                if (!json.has("maillist")) {
                    return;
                }

                int minId = 0;
                JSONObject json2 = json.getJSONObject("maillist");
                Iterator<?> keys = json2.keys();
                int count = 0;
                while (keys.hasNext()) {
                    json = json2.getJSONObject((String) keys.next());
                    mContactList = new ContactItem(json);
                    String siteID = mSiteIdList.get(mSiteIdListKey.get(currentSiteIndex)).getSiteId();
                    mContactList.setSiteID(siteID);
                    if (count == 0) {
                        count++;
                    }

                    tempList.add(mContactList);
                }
                if (tempList.size() > 0) {
                    minId = tempList.get(0).getIdNumber();
                    for (int i = 0; i < tempList.size(); i++) {
                        if (minId > tempList.get(i).getIdNumber()) {
                            minId = tempList.get(i).getIdNumber();
                        }
                    }
                    // Sorted by ContactItem's own order before the site's mail list is cleared and
                    // refilled.
                    Collections.sort(tempList);
                    // Reset list

                    mSiteIdList.get(mSiteIdListKey.get(currentSiteIndex)).getMailList().clear();
                    for (int i = 0; i < tempList.size(); i++) {
                        mSiteIdList.get(mSiteIdListKey.get(currentSiteIndex)).getMailList()
                                .add(tempList.get(i));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadData();
        }
    };

    /**
     * Handles the single-site mail reply requested by reload("1"): the site comes from the
     * PUSH_SITE extra, mails are sorted newest id first, and the site's mail list is replaced
     * without a redraw.
     */
    private Handler mMailOnceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ArrayList<ContactItem> tempList = new ArrayList<ContactItem>();
            String s = msg.obj.toString();
            try {
                JSONObject json = new JSONObject(s);
                DLog.e("Obdeto", "=========== getMail.php JSON===========");
                if (json.has("maillist")) {
                    String sid = getIntent().getExtras().getString(Utils.PUSH_SITE);
                    JSONObject json2 = json.getJSONObject("maillist");
                    Iterator<?> keys = json2.keys();
                    while (keys.hasNext()) {
                        json = json2.getJSONObject((String) keys.next());
                        mContactList = new ContactItem(json);
                        mContactList.setSiteID(sid);
                        tempList.add(mContactList);
                    }
                    if (tempList.size() > 0) {
                        Collections.sort(tempList, new ContactItemComparator());
                        // Reset list

                        mSiteIdList.get(sid).getMailList().clear();
                        for (int i = 0; i < tempList.size(); i++) {
                            mSiteIdList.get(sid).getMailList().add(tempList.get(i));
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private WebView mWvCmsMain = null;

    /**
     * Orders mails by numeric id, largest first: comparing "5" with "12" returns 1, so 12 comes
     * before 5. A non-numeric id throws NumberFormatException, which the caller's catch logs.
     */
    public class ContactItemComparator implements Comparator<ContactItem> {
        @Override
        public int compare(ContactItem left, ContactItem right) {
            int leftId = Integer.parseInt(left.getId());
            int rightId = Integer.parseInt(right.getId());
            if (leftId < rightId)
                return 1;
            else if (leftId == rightId)
                return 0;
            else
                return -1;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A restored activity drops LOGIN_EXISTED so the login dialog is not shown again after
        // recreation.
        if (this.getIntent().hasExtra(Utils.LOGIN_EXISTED)) {
            this.getIntent().removeExtra(Utils.LOGIN_EXISTED);
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isStarted = true;
        Utils.removeUrlRegister(TopActitity.this);
        DialogPointTop.isShow = false;
        Utils.setImageCache(getApplicationContext());
        try {
            // check before set Content view
            ViewServer.get(this).addWindow(this);
            mLoadingDialog = new LoadingDialog(this);
            // Without footer_top the activity always reloads from the server; a footer_top launch
            // reuses the loaded data and the static CMS URL instead.
            if (!getIntent().hasExtra("footer_top")) {
                dataIsChanged = true;
                mLoadingDialog.show();
                mLoadingDialog.setViewBelow(mPsvTop);
            }
            String email = "";
            if (this.getIntent().hasExtra("email")) {
                email = this.getIntent().getStringExtra("email");
            }
            String pass = "";
            if (this.getIntent().hasExtra("password")) {
                pass = this.getIntent().getStringExtra("password");
            }
            Utils.saveAppLogin(this);
            // A push launch marks the account as checked so that no check runs; otherwise the
            // check runs once, with its reply sent to mHandler.
            if(getIntent().hasExtra(Utils.PUSH_RSEQ)) {
            	getIntent().putExtra("account_check", true);
            } else if (!getIntent().getExtras().containsKey("account_check")) {
            	Utils.checkAccountIntent(this, mHandler, mLoadingDialog);
            }
            countDelete = 0;
            mIsEdit = false;
            setContentView(R.layout.activity_top);
            context = this;
            ActivityManagement management = ActivityManagement.getManagement();
            try {
                // Tracked activities are cleared unless the most recent one is
                // ResearchListActivity; an empty list throws, is ignored, and this activity is
                // then added.
                String tempName = ActivityManagement.list.get(ActivityManagement.list.size() - 1).getClass()
                        .getSimpleName();

                if (!tempName.equals("ResearchListActivity")) {
                    management.removeAll();
                }
            } catch (Exception ex) {
            }
            management.add(this);
            loadFindByID();
            loadDefault();
            // Footer relaunch: the CMS WebView gets the same download and link handling as in
            // mHandler, and the rows are redrawn from data already in memory.
            if (getIntent().hasExtra("footer_top")) {
                mWvHtmlCMG.loadUrl(mWebViewUrl);
                mWvHtmlCMG.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                        mWvHtmlCMG.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));

                    }
                });
                mWvHtmlCMG.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // footer links in the CMS page trigger the matching footer button
                        if (url.matches(".*obdeto.*") && url.matches(".*footer.*") && url.matches(".*fm=.*")) {
                            int fm = Character.digit(url.charAt(url.length()-1), 10);
                            if (fm == 1) {
                                View v = findViewById(R.id.footer_top_button);
                                if (v != null) {
                                    findViewById(R.id.footer_top_button).performClick();
                                }
                                return true;
                            }
                            if (fm == 7) {
                                View v = findViewById(R.id.footer_sns_button);
                                if (v != null) {
                                    findViewById(R.id.footer_sns_button).performClick();
                                }
                                return true;
                            }
                            switch (fm) {
                                case 3:
                                    View vBoard = findViewById(R.id.footer_board_button);
                                    if (vBoard != null) {
                                        findViewById(R.id.footer_board_button).performClick();
                                    }
                                    return true;
                                case 4:
                                    View vResearch = findViewById(R.id.footer_research_button);
                                    if (vResearch != null) {
                                        findViewById(R.id.footer_research_button).performClick();
                                    }
                                    return true;
                                case 5:
                                    View vSetting = findViewById(R.id.footer_setting_button);
                                    if (vSetting != null) {
                                        findViewById(R.id.footer_setting_button).performClick();
                                    }
                                    return true;
                                default:
                                    break;
                            }
                        }

                        Intent i = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        startActivity(i);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        if(ActivityCommon.filterUrl(TopActitity.this, url)){
                            view.stopLoading();
                            if(view.canGoBack()){
                                view.goBack();
                            }
                        }
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        if (errorCode < 0) {
                            view.loadUrl("file:///android_asset/error.html");
                        }
                    }
                });

                loadListViewFake();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        isClick = false;
        // Saved so onResume and onNewIntent can tell how long the screen was away.
        mLeaveTime = Calendar.getInstance().getTimeInMillis();
        isApplicationBackground = Utils.isApplicationBroughtToBackground(this);
    }

    @Override
    protected void onDestroy() {
    	isStarted = false;
        super.onDestroy();
        // Releases the ad and the main CMS WebView and then unbinds the body's drawables before
        // leaving the activity registry.
        if (mAdView != null) {
            mAdView.destroy();
        }

        if (mWvCmsMain != null) {
            mWvCmsMain.stopLoading();
            mWvCmsMain.setWebChromeClient(null);
            mWvCmsMain.setWebViewClient(null);
            unregisterForContextMenu(mWvCmsMain);
            mWvCmsMain.destroy();
            mWvCmsMain = null;
        }

        ViewServer.get(this).removeWindow(this);

        ActivityCommon.unbindDrawables(findViewById(R.id.ll_top_body));
        System.gc();
        ActivityManagement.getManagement().remove(this);
    }

    @Override
    public void onPause() {
        // Ads and WebView timers are paused here and resumed in onResume.
        if (mAdView != null) {
            mAdView.pause();
        }
        if (mWvCmsMain != null) {
            mWvCmsMain.pauseTimers();
        }
        super.onPause();
    }

    private void loadFindByID() {
        mLlRegistNewGroup = (View) findViewById(R.id.ll_register_new_group);
        vRegistNewGroupSpace = (View) findViewById(R.id.v_space_regist_new_group_box);
        imgRegistNewGroupHint = (ImageView) findViewById(R.id.img_regist_new_group_hint);
        mBtnReload = (ImageView) findViewById(R.id.btn_top_reload);
        mPsvTop = (ScrollView) findViewById(R.id.psv_top);
        mWvCms = (WebView) findViewById(R.id.wv_cms);
        mMachiPointText = (TextView) findViewById(R.id.machi_point_text);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (NavigationView) findViewById(R.id.left_drawer);
        // Only open and close are handled: opening saves the list's scroll position and closing
        // restores it.
        mDrawerToggle = new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int i) {
			}

			@Override
			public void onDrawerSlide(View view, float v) {
				
			}

			@Override
			public void onDrawerOpened(View view) {
				mScrollY = mPsvTop.getScrollY();
			}

			@Override
			public void onDrawerClosed(View view) {
				mPsvTop.scrollTo(0, mScrollY);
			}
		};
    	
    	mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Resumes ads, refreshes the ad state and the network notice, then decides whether to fetch or
     * only redraw. Leaving at 10:00 and returning at 10:45 gives 45 minutes, which is 30 or more,
     * so the data is fetched again.
     */
    @Override
    protected void onResume() {
        Log.d("TopActivity", "onResume");
        if (mAdView != null) {
            mAdView.resume();
        }

        if (mWvCmsMain != null) {
            mWvCmsMain.resumeTimers();
        }

        setAd();
        Utils.isNetworkAndShow(TopActitity.this);

        if (mLeaveTime != -1) {
            long milisecond = Calendar.getInstance().getTimeInMillis() - mLeaveTime;
            if (milisecond > 0) {
                long minute = milisecond / 1000 / 60;
                if (minute >= 30) {
                    dataIsChanged = true;
                }
            }
        }
        // After a return from the background, all notifications and the saved notification
        // preferences are cleared and the registration id is checked.
        if (isApplicationBackground) {
            SharedPreferences pref = getSharedPreferences("SHARE_REFERENCE_NOTIFICATION",
                    Context.MODE_PRIVATE);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.commit();
            Utils.checkRegID(this);
        }
        isApplicationBackground = false;
        ActivityCommon.setCount(this);

        try {
            ViewServer.get(this).setFocusedWindow(this);
            if (dataIsChanged) {
                setImageRegistGroupHintVisible(false);
                loadDataToList();
                dataIsChanged = false;
            } else {
                loadListViewFake();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the load above, so a return from registration still presses the reload button
        // once.
        if (doReload) {
            Log.d(TAG, "doReload");
            doReload = false;
            mBtnReload.performClick();
        }
        super.onResume();
    }

    @SuppressLint("NewApi")
    private void loadDefault() {
        // Below Lollipop the scroll view is drawn in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.psv_top).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        ActivityCommon.setFooterAction(this, 1);
        createOnTouch();
        createOnClick();
        mLlRegistNewGroup.setOnClickListener(mOnClickListener);
        mBtnReload.setOnClickListener(mOnClickListener);
        increaseHitArea();
        mWvHtmlCMG = (WebView) findViewById(R.id.wv_htmlCMC);
        mWvHtmlCMG.getSettings().setJavaScriptEnabled(true);
        mWvHtmlCMG.getSettings().setDomStorageEnabled(true);
        // While a finger is down on the CMS WebView the parent scroll view may not take the
        // gesture, so the page can scroll; UP or CANCEL gives it back. Returning false lets the
        // WebView handle the touch as well.
        mWvHtmlCMG.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mWvHtmlCMG.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mWvHtmlCMG.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
				return false;
			}
		});

        resizeView();

        findViewById(R.id.btn_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        findViewById(R.id.machi_point_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the point page only when the server sent a non-empty point URL.
                if (!topList.getMachipointUrl().equals("")) {
                    String url = topList.getMachipointUrl();
                    Intent intent = new Intent(getApplicationContext(), GenericWebviewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.site_edit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SiteEditActivity.class);
                startActivity(intent);
            }
        });

        // The main CMS WebView is created once and kept for the life of the activity.
        if (mWvCmsMain == null) {
            WebView wv_cms_main = (WebView) findViewById(R.id.web_cms_main);
            mWvCmsMain = Utils.getWebView(wv_cms_main, this);
        }
    }

    private void createOnTouch() {
        // Consumes MOVE events and lets every other action pass through.
        mOnTouchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;

                    default:
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                } else {
                    return false;
                }
            }
        };

    }

    private void increaseHitArea() {

        float scale = Utils.screenScale();
    }

    /**
     * Sets the body background and sizes the top views for the screen scale, then gives the CMS
     * WebView a fixed 640:200 aspect.
     */
    private void resizeView() {
        try {
            ((LinearLayout) findViewById(R.id.ll_top_body))
                    .setBackgroundDrawable(ActivityCommon.getLargeImageBackgroundNew(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        float scale = Utils.screenScale();

        Utils.reSizeViewPx4Density(mWvHtmlCMG);
        Utils.reSizeViewPx(vRegistNewGroupSpace);
        Utils.reSizeViewPx(imgRegistNewGroupHint);
        Utils.reSizeViewPx4Density(mBtnReload);
        Utils.fontSizebyWindow();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mWvHtmlCMG.getLayoutParams();
        // The factor 0 makes the margin 0 at any scale, so the WebView gets no margins; the
        // padding below is 15 times the scale.
        float margin = 15 * 0 * scale;
        params.setMargins(Math.round(margin), Math.round(margin),
                Math.round(margin), Math.round(margin));
        mWvHtmlCMG.setLayoutParams(params);
        float padding = 15 * scale;
        mWvHtmlCMG.setPadding(Math.round(padding), Math.round(padding),
                Math.round(padding), Math.round(padding));

        // For a width of 1080 and a scale of 2: (1080 - 8) / 640 * 200 = 335 pixels high.
        mWvHtmlCMG.getLayoutParams().height = Math.round((Utils.getWidth() - Math.round(4 * scale)) / 640f * 200f);
        Utils.reSizeViewPx4Density(mWvCms);
    }

    /**
     * Fetches the site list, or falls back to the saved list when the device is offline or the
     * last request timed out. The reply goes to mHandler and is then drawn by loadListViewFake.
     */
    private void loadDataToList() {
        Log.d("TopActivity", "loadDataToList");
        if (!Utils.isNetworkAndShow(this)) {
            isConnectTimeout = false;
            loadTopList();
            loadListViewFake();
            return;
        }
        if (isConnectTimeout) {
            isConnectTimeout = false;
            loadTopList();
            loadListViewFake();
            return;
        }
        String url = Utils.URL_35;
        map = new HashMap<String, String>();
        map.put("url", url);
        map.put(Utils.PROPERTIES_KEY_ID, Utils.KEY_ID);
        map.put(Utils.PROPERTIES_HOST_ID, Utils.getHostIDStore(this));
        map.put(Utils.PROPERTIES_REGISTRATION_ID, Utils.getRegIDStatic(this));

        Intent intent = getIntent();
        // The timeout20s extra is used for a single request and then removed.
        if (intent != null && intent.hasExtra("timeout20s")) {
            map.put("timeout20s", "true");
            intent.removeExtra("timeout20s");
        }

        list = new ArrayList<HashMap<String, String>>();
        if (DialogPointTop.dialog != null) {
            DialogPointTop.dialog.dismiss();
        }
        mLoadingDialog.show();
        mLoadingDialog.setViewBelow(mPsvTop);
        // If a contact screen asked for this reload and is still alive it is passed to LoadJSON;
        // when both screens are alive the detail screen is passed. Otherwise the request is tagged
        // with what 4.
        if(contactActivity != null && !contactActivity.isFinishing() && contactDetailActivity != null && !contactDetailActivity.isFinishing()) {
        	Utils.LoadJSON(this, contactDetailActivity, mHandler, map);
        } else if (contactActivity != null && !contactActivity.isFinishing()) {
            Utils.LoadJSON(this, contactActivity, mHandler, map);
        } else if (contactDetailActivity != null && !contactDetailActivity.isFinishing()) {
            Utils.LoadJSON(this, contactDetailActivity, mHandler, map);
        } else {
            Utils.LoadJSON(this, mHandler, mLoadingDialog, map, 4);
        }
    }

    private void createOnClick() {
        // One listener for the register row and the reload button; synchronized so that two taps
        // are handled one after the other.
        mOnClickListener = new View.OnClickListener() {
            synchronized public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ll_register_new_group:
                        if (isClick) {
                            return;
                        }
                        if (!Utils.isNetworkAndShow(TopActitity.this)) {
                            Utils.dialogNetworkFail(TopActitity.this, null, -1);
                            return;
                        }
                        // doReload makes the list refresh on return; the registration URL is
                        // Base64-encoded into the app's webnext link with f=1.
                        doReload = true;
                        Intent intentRegist = new Intent(getApplicationContext(), GenericWebviewActivity.class);
                        intentRegist.putExtra("url", String.format("obdeto://webnext?Href=%s&f=1", Base64.encodeToString(Utils.URL_41.getBytes(), Base64.DEFAULT)));
                        startActivity(intentRegist);
                        isClick = true;
                        break;
                    case R.id.btn_top_reload:
                        if (!Utils.isNetworkAndShow(TopActitity.this)) {
                            Utils.dialogNetworkFail(TopActitity.this, null, -1);
                            return;
                        }
                        Log.e("btn_top_reload-------", "isReloadOrDeleteClicked: " + isReloadOrDeleteClicked);
                        // A second tap while a reload or delete is in flight is ignored until
                        // mHandler's finally block clears the guard.
                        if (isReloadOrDeleteClicked) {
                            Log.e("btn_top_reload-------", " reject");
                            return;
                        }
                        isReloadOrDeleteClicked = true;
                        if (mIsEdit) {
                            try {
                                String detete = getApplication().getString(R.string.top_detete);
                                String fbp = getApplication().getString(R.string.top_logout);

                                mLoadingDialog.show();
                                mLoadingDialog.setViewBelow(mPsvTop);

                                HashMap<String, String> postParams = new HashMap<String, String>();
                                postParams.put("url", Utils.URL_313);
                                postParams.put(Utils.PROPERTIES_KEY_ID, Utils.KEY_ID);
                                postParams.put(Utils.PROPERTIES_HOST_ID,
                                        Utils.getHostIDStore(getApplicationContext()));

                                boolean isChecked = false;
                                // Keys use the row index, so checking rows 0 and 2 sends
                                // sitelist[0] and sitelist[2]; the site id is taken from the
                                // checkbox tag and the group id from the name label's tag.
                                for (int i = 0; i < listTopOneLinear.size(); i++) {
                                    TopOneLinear top = listTopOneLinear.get(i);
                                    if (top.getCbGroup().isChecked() == true) {
                                        isChecked = true;
                                        postParams.put("sitelist[" + i + "][siteid]", top
                                                .getCbGroup().getTag()
                                                .toString());
                                        postParams.put("sitelist[" + i + "][groupid]", top
                                                .getTvGroupName().getTag()
                                                .toString());
                                    }
                                }
                                // The reply comes back as what 10; when nothing is checked no
                                // request is sent, and the guard and loading dialog are released
                                // at once.
                                if (isChecked) {
                                    Utils.LoadJSON(TopActitity.this, mHandler, null, postParams, 10);
                                    isDelete = true;
                                    dataIsChanged = true;
                                } else {
                                    isReloadOrDeleteClicked = false;
                                    mLoadingDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            loadDataToList();
                        }
                        break;

                    default:
                        break;
                }
            }
        };

    }

    /**
     * load mail once by once
     */
    public void loadData() {
        try {
            mLoadingDialog.show();
            mLoadingDialog.setViewBelow(mPsvTop);
        } catch (Exception e) {
        }
        // handle for reset mSiteIdList index
        if (currentSiteIndex == -1) {
            // From the starting index -1 the key list is cleared, so a fresh snapshot of the site
            // ids is taken below.
            mSiteIdListKey.clear();
        }
        currentSiteIndex = currentSiteIndex + 1;
        // With no sites, or once every site is done, the list is redrawn and the register row
        // shown.
        if (mSiteIdList.size() == 0) {
            loadListViewFake();
            try {
                mLoadingDialog.dismiss();
                mLlRegistNewGroup.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
            return;
        }
        if (currentSiteIndex >= mSiteIdList.size()) {
            loadListViewFake();
            try {
                mLoadingDialog.dismiss();
                mLlRegistNewGroup.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
            return;
        }
        // The site ids are copied in the map's iteration order and fixed for the whole chain, so
        // index n always names the same site.
        if (mSiteIdListKey.size() == 0) {
            Iterator<String> iterator = mSiteIdList.keySet().iterator();
            while (iterator.hasNext()) {
                mSiteIdListKey.add(iterator.next());
            }
        }
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("url", Utils.URL_36);
        postParams.put(Utils.PROPERTIES_KEY_ID, Utils.KEY_ID);
        postParams.put(Utils.PROPERTIES_HOST_ID, Utils.getHostIDStore(getApplicationContext()));
        postParams.put("siteid", mSiteIdList.get(mSiteIdListKey.get(currentSiteIndex)).getSiteId());
        postParams.put("lastseq", "");
        postParams.put("kind", "0");
        postParams.put("search", "");
        Utils.LoadJSON(TopActitity.this, mMailHandler, mLoadingDialog, postParams, 5);

    }

    /**
     * Rebuilds the row views from topList and refreshes the panels, menus and point count that
     * depend on it. A null topList or null list shows the registration hint, and so does an empty
     * list unless a delete was just made. Contact screens waiting for this reload are notified and
     * then forgotten.
     */
    public void loadListViewFake() {
        try {
            if (DialogPointTop.dialog != null) {
                DialogPointTop.dialog.dismiss();
            }
            mLoadingDialog.show();
            mLoadingDialog.setViewBelow(mPsvTop);
            listTopOneLinear = new ArrayList<TopOneLinear>();
            LinearLayout llTopListView = (LinearLayout) findViewById(R.id.ll_top_list_view);
            llTopListView.removeAllViews();
            if (topList == null || topList.getList() == null) {
                setImageRegistGroupHintVisible(true);
            } else {
                for (int i = 0; i < topList.getList().size(); i++) {
                    TopListItem listItem = topList.getList().get(i);
                    // Each item's groups are sorted before its row view is built.
                    Collections.sort(listItem.getGroup());
                    final TopLayoutItem item = new TopLayoutItem(this, listItem, llTopListView);
                    View view = item.getView();

                    llTopListView.addView(view);
                }

                if (topList.getList().size() == 0) {
                    setImageRegistGroupHintVisible(true);
                    if (isDelete) {
                        setImageRegistGroupHintVisible(false);
                        isDelete = false;
                    }
                } else {
                    setImageRegistGroupHintVisible(false);
                }
            }
            mLoadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityCommon.setCount(this);
        setMenus();

        // The main CMS panel is shown only when topList has a non-empty cms_main URL.
        if (topList != null && !"".equals(topList.getCms_main())) {
            mWvCmsMain.setVisibility(View.VISIBLE);
            mWvCmsMain.loadUrl(topList.getCms_main());
        } else {
            mWvCmsMain.setVisibility(View.GONE);
        }

        if (!"".equals(mWebViewUrl)) {
            mWvHtmlCMG.setVisibility(View.VISIBLE);
        } else {
            mWvHtmlCMG.setVisibility(View.GONE);
        }

        if (topList != null) {
            // "%1$,3d" groups thousands and pads to 3 characters: 12345 becomes "12,345" and 5
            // becomes "  5".
            mMachiPointText.setText(String.format("%1$,3d", topList.getMachipoint()));
        }
        if (topList != null && topList.getList() != null) {
        	// The list screen is notified ahead of the detail screen; only one of them is
        	// notified, and both references are then dropped.
        	if (contactActivity != null) {
        		contactActivity.updateDataFromTop();
                contactActivity = null;
                contactDetailActivity = null;
        	} else if (contactDetailActivity != null) {
        		contactDetailActivity.updateContactListFinish();
                contactActivity = null;
                contactDetailActivity = null;
        	}
        }
    }

    public void setImageRegistGroupHintVisible(boolean visible) {
    	imgRegistNewGroupHint.setVisibility(visible ? View.VISIBLE : View.GONE);
        vRegistNewGroupSpace.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Unchecks every row and resets its check image and background.
     */
    private void existEditMode() {
        if (listTopOneLinear != null) {

            for (TopOneLinear top : listTopOneLinear) {
                top.getCbGroup().setChecked(false);
                top.getImgCheckItem().setTag("uncheck");
                top.setImagebackground();

            }

        }
    }

    /**
     * Handles a relaunch of the running activity: a footer_top launch reloads after 30 minutes
     * away, and a push launch opens the contact list for a type "1" push and then fetches the
     * list. The contact screen references are dropped first so that the reload does not notify
     * them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.d("TopActivity", "onNewIntent");
        contactActivity = null;
        contactDetailActivity = null;
        if (intent.hasExtra("footer_top")) {
            intent.removeExtra("footer_top");
            long milisecond = Calendar.getInstance().getTimeInMillis() - mLeaveTime;
            if (mLeaveTime != -1 && milisecond > 0) {
                long minute = milisecond / 1000 / 60;
                if (minute >= 30) {
                    dataIsChanged = true;
                }
            }
        }
        // Same contact-list navigation as in mHandler; here PUSH_TYPE stays on the new intent, and
        // the list is fetched for every push launch.
        if (intent.hasExtra(Utils.PUSH_RSEQ)) {
            if(intent.hasExtra(Utils.PUSH_TYPE) && intent.getStringExtra(Utils.PUSH_TYPE).equals("1")) {
            	Log.d("TopActivity", "PUSH_RSEQ");
    			Intent intent1 = new Intent(TopActitity.this, ContactListActitity.class);
    			intent1.putExtras(intent);
    			String sid = intent1.getStringExtra(Utils.PUSH_SITE);
    			mSiteIdList.get(sid);
    			Log.d("TopActivity", "sid:" + sid);
    			intent1.putExtra(Utils.FOOTER_INTENT_TYPE, Utils.FOOTER_INTENT_TOP);
    			TopListItem item = mSiteIdList.get(sid);
    			HashMap<String, String> site = new HashMap<String, String>();
                try {
                    site.put("groupid", item.getGroup().get(0).getGroupID());
                } catch (Exception ex) {
                    site.put("groupid", intent.getStringExtra(Utils.PUSH_GROUP));
                }
    			site.put("siteid", sid);
                try {
                    site.put("sitename", item.getSiteName());
                } catch (Exception ex) {
                    site.put("sitename", "");
                }
    			site.put("lastseq", "");
    			intent1.putExtra("site", site);
                intent.removeExtra(Utils.PUSH_RSEQ);
                intent.removeExtra(Utils.PUSH_GROUP);
                intent.removeExtra(Utils.PUSH_SITE);
    			try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {

                }
    			startActivity(intent1);
    		}
            loadDataToList();
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles a push kind from nid. "6" refreshes only the footer. "1" adds one to the read count
     * of the pushed site, for example "3" becomes "4", redraws, and fetches that site's mail
     * through mMailOnceHandler. "2" refreshes the footer and passes the reload to the first
     * ResearchListActivity that is not finishing.
     */
    public void reload(String nid) {
    	Log.d(TAG, "reload type:" + nid);
        if(nid.equals("6")) {
            Utils.LoadJSONFooter(this);
        } else if(nid.equals("1")) {
            contactActivity = null;
            contactDetailActivity = null;
            String sid = getIntent().getExtras().getString(
                    Utils.PUSH_SITE);
            ArrayList<TopListItem> list = topList.getList();
            for (TopListItem item : list) {
                if (item.getSiteId().equals(sid)) {
                    item.setReadCount(String.valueOf(Integer.parseInt(item.getReadCount()) + 1));
                    break;
                }
            }
            topList.setList(list);
            loadListViewFake();
            HashMap<String, String> postParams = new HashMap<String, String>();
            postParams.put("url", Utils.URL_36);
            postParams.put(Utils.PROPERTIES_KEY_ID, Utils.KEY_ID);
            postParams.put(Utils.PROPERTIES_HOST_ID, Utils.getHostIDStore(getApplicationContext()));
            postParams.put("siteid", sid);
            postParams.put("lastseq", "");
            postParams.put("kind", "0");
            postParams.put("search", "");
            Utils.LoadJSON(TopActitity.this, mMailOnceHandler, mLoadingDialog, postParams, 5);
            Utils.LoadJSONFooter(this);
    	} else if(nid.equals("2")) {
    		Utils.LoadJSONFooter(this);
    		for (Activity activity : ActivityManagement.list) {
                if (activity.isFinishing()) continue;
				if (activity instanceof ResearchListActivity) {
					((ResearchListActivity)activity).reloadFromOther(nid);
					break;
				}
	    	}
    	}
    }
    
    /**
     * For "1" the list is fetched again with no contact screen to pass along or notify.
     */
    public void reloadFromOther(String nid) {
    	if(nid.equals("1")) {
    		contactActivity = null;
    		contactDetailActivity = null;
            loadDataToList();
    	}
    }
    
    /**
     * Keeps only contact screens that are still alive, so loadDataToList and loadListViewFake do
     * not use finished ones.
     */
    public void reloadFromListOrDetail(String nid) {
    	if(nid.equals("1")) {
    		if (contactActivity != null && contactActivity.isFinishing()) {
    			contactActivity = null;
    		}
    		if (contactDetailActivity != null && contactDetailActivity.isFinishing()) {
    			contactDetailActivity = null;
    		}
            loadDataToList();
    	}
    }
    
    /**
     * Records the calling screen so it is passed to the request and notified once the list is
     * redrawn.
     */
    public void reloadFromContact(String nid, ContactListActitity activity) {
    	contactActivity = activity;
    	reloadFromListOrDetail(nid);
    }
    
    public void reloadFromContactDetail(String nid, ContactDetailActitity activity) {
    	contactDetailActivity = activity;
    	reloadFromListOrDetail(nid);
    }
    
    public void reloadFromContactAndDetail(String nid, ContactListActitity activity, ContactDetailActitity activity2) {
    	contactActivity = activity;
    	contactDetailActivity = activity2;
    	reloadFromListOrDetail(nid);
    }

    /**
     * Any open login dialog is closed first, so only one is on screen.
     */
    private void showLoginDialog() {
        DLog.e("Obdeto", "Show Dialog : ");
        if (DialogStartupLogin.isShow) {
            DialogStartupLogin.dialog.dismiss();
        }
        new DialogStartupLogin(TopActitity.this).show();
    }

    public void saveTopList() {
        // Requires a non-null topList; mHandler calls this only after building one.
        topList.save(this);
    }

    public void loadTopList() {
        // Creates an empty list when none is in memory, then fills it from the saved copy.
        if (topList == null) {
            topList = new TopList();
        }
        topList.load(this);
    }

    /**
     * Does nothing until a list exists; the mobflg_t flag decides whether the banner is shown and
     * an ad requested.
     */
    public void setAd() {
        if (topList == null) {
            return;
        }
        // Load ads
        mAdView = (AdView) findViewById(R.id.adView);
        if (topList.isMobflg_t()) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Shows a popup once per id: the last id shown is stored under top_id, so ids "7" then "7"
     * show one popup, and a later "8" shows another. An empty id never shows one.
     */
    public void setPopup(String popupId, String popupUrl) {
    	if ("".equals(popupId)) {
    		return;
    	}
    	SharedPreferences pref = getSharedPreferences("OBDETO_POPUP", Context.MODE_PRIVATE);
    	if(!popupId.equals(pref.getString("top_id", ""))){
    		SharedPreferences.Editor editor = pref.edit();
    		editor.putString("top_id", popupId);
    		editor.commit();
    		Utils.showPopupView(this, popupUrl);
    	}
    }

    public void setVersionUpPopup(String popupUrl) {
        Utils.showPopupView(this, popupUrl);
    }

    /**
     * Closes the left drawer; it takes a View, so it can act as a click handler.
     */
    public void onMenuCloseButton(View view) {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Rebuilds the drawer menu from topList, using each title's index as its item id, which the
     * listener maps back to a link with getMenuLink.
     */
    public void setMenus() {
        if (topList == null) {
            return;
        }
        Menu menu = mDrawerList.getMenu();
        menu.clear();

        int i = 0;
        for(String item : topList.getMenuTitles()) {
            menu.add(0, i, 0, item);
            i ++;
        }

        mDrawerList.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int i = item.getItemId();
                String link = topList.getMenuLink(i);
                // Items with no link do nothing; returning false leaves the item unmarked as
                // selected.
                if(link != null && !link.equals("")) {
                    Intent intent = new Intent(getApplicationContext(), GenericWebviewActivity.class);
                    intent.putExtra("url", link);
                    startActivity(intent);
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
                return false;
            }
        });
    }

    /**
     * Accepts only URLs that start with the app's webtop scheme; the "n" query parameter, when
     * present, is saved as opg_n next to opg and opgurl, and the footer is rebuilt with the new
     * settings. For example "...?n=3" saves an opg_n of "3".
     */
    private void setFooterMenu(String opg, String opgUrl) {
        L.d("opg=" + opg + " opgurl=" + opgUrl);
        if (!opgUrl.startsWith("obdeto://webtop")) {
            L.d("invite opgurl, need obdeto://webtop...");
            return;
        }
        ArrayMap<String, String> map = new ArrayMap<>();
        try {
            Uri uri = Uri.parse(opgUrl);
            String n = uri.getQueryParameter("n");
            if (n != null) {
                map.put("opg_n", n);
            }
        } catch (Exception e) {
        }
        map.put("opg", opg);
        map.put("opgurl", opgUrl);
        Utils.saveConfig(map, context);
        ActivityCommon.setFooterAction(this, 1);
    }
}
