/*
 * Runs the app's home screen: it asks the server for the index of sites and groups, turns the JSON
 * answer into the static topList and mSiteIdList, and draws one row per site from that cached
 * data. A load starts in loadDataToList, which sends the request through Utils.LoadJSON. The
 * answer arrives as a Message on mHandler, which parses it, saves the list and calls
 * loadListViewFake to redraw, while ad views, CMS web views, the drawer menu and popups are set up
 * along the way. Static flags such as dataIsChanged, doReload and sIsLoadingDataList decide when
 * onResume refetches and stop two index requests from overlapping. loadFindByID must run before
 * loadDefault, because loadDefault uses the views that loadFindByID binds.
 */
package jp.co.obdeto;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.five_corp.ad.AdLoader;
import com.five_corp.ad.AdSlotConfig;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdCustomLayoutEventListener;
import com.five_corp.ad.FiveAdErrorCode;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import jp.co.obdeto.module.CmsMenuWebClient;
import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.ContactItem;
import jp.co.obdeto.utils.CustomDialog;
import jp.co.obdeto.utils.DialogPointTop;
import jp.co.obdeto.utils.DialogPushFlag;
import jp.co.obdeto.utils.Globals;
import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.LoadingDialog;
import jp.co.obdeto.utils.OneGroup;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.TopLayoutItem;
import jp.co.obdeto.utils.TopList;
import jp.co.obdeto.utils.TopListItem;
import jp.co.obdeto.utils.TopOneLinear;
import jp.co.obdeto.utils.Utils;
import jp.co.obdeto.utils.Utils.JsonType;
import jp.co.obdeto.utils.WebUtils;
import jp.co.obdeto.view.CmsMenuWebView;
import jp.co.obdeto.view.CustomWebView;
import jp.co.obdeto.view.FullscreenPopupFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most of the screen's data is held in static fields, so it survives when the activity is
 * recreated and is shared with any other instance, while views and request guards are per
 * instance.
 */
public class TopActivity extends BaseActivity {
    private static final String   TAG = "TopActivity";
    /**
     * Maps site id to its parsed TopListItem. mHandler clears it and fills it on each index
     * response, keeping the first item when two sites share an id. The mail loaders and push
     * navigation read it to find a site's mail list, first group and name.
     */
    public static final HashMap<String, TopListItem> mSiteIdList = new HashMap<>();
    /**
     * Null until the first index response arrives or loadTopList reads the stored copy. A LOGOUT
     * response sets it back to null, and most readers below return early or draw the empty state
     * on null.
     */
    public static TopList topList;
    /**
     * While true, loadFindByID clears the cache of the CMS web view. onCreate sets it back to
     * false once setup has finished.
     */
    public static boolean isStarted = false;
    /**
     * Set before the group entry page opens, so that the next onResume clears it and presses the
     * reload button, and the list then shows any group added on that page.
     */
    public static boolean doReload = false;
    /**
     * When true, loadDataToList skips the network and draws the stored list, and it resets the
     * flag to false on that path.
     */
    public static boolean isConnectTimeout = false;
    /**
     * Reset to false in onCreate. While true, the reload button deletes the checked groups instead
     * of reloading, and a local_error answer stops mHandler right after it draws the cached list.
     */
    public static boolean mIsEdit = false;
    public         ImageView   mBtnReload;
    public         OneGroup    group;
    /**
     * Reset to 0 on create and after a successful group delete.
     */
    public  static int         countDelete = 0;
    /**
     * Starts true, so the first onResume fetches the index. onResume clears it after it starts a
     * fetch; when it is false, onResume only redraws from the cached topList.
     */
    public  static boolean     dataIsChanged = true;
    /**
     * Snapshot of mSiteIdList's keys in HashMap order. loadData and mMailHandler index it with
     * currentSiteIndex so they can walk the sites one at a time.
     */
    final  ArrayList<String> mSiteIdListKey = new ArrayList<>();
    /**
     * Time between popup checks, 2000 ms, used both for the first check and for each repeat.
     */
    private static final long POPUP_HANDLER_DELAY_TIME = 2 * 1000;
    /**
     * Minutes that must pass since onPause before a resume or footer relaunch refetches. Whole
     * minutes are compared, so 59 s gives 59000/1000/60 = 0 and no reload, while 61 s gives 1 and
     * a reload.
     */
    private static final long API_CALL_INTERVAL_MINUTES = 1;
    /**
     * URL of the banner CMS page, taken from the "cms" key. An empty value hides that web view in
     * loadListViewFake. It is static so a footer relaunch in onCreate can load it again without a
     * request.
     */
    private static String     mWebViewUrl = "";
    /**
     * Guard against overlapping index requests. It is set just before the request is sent, cleared
     * in mHandler's finally block, and reset in onCreate so a new activity is not blocked by an
     * older one's flag.
     */
    private static boolean sIsLoadingDataList = false;
    /**
     * Row helpers for the sites. The delete path reads their checkboxes and tags to build the
     * delete request.
     */
    public ArrayList<TopOneLinear> listTopOneLinear;
    private ScrollView            mPsvTop;
    private DrawerLayout          mDrawerLayout;
    private NavigationView        mDrawerList;
    private WebView               mWvHtmlCMG;
    private View.OnClickListener  mOnClickListener;
    private ContactItem           mContactList;
    private LinearLayout adFiveBackgroundLayout;
    /**
     * Runs mPopupRunnable on the main thread. onPause removes its callbacks, so popups are only
     * checked while the screen is in the foreground.
     */
    private final Handler mPopupHandler = new Handler();
    private AdView      mAdViewFoot;
    private AdView      mAdViewHead;
    /**
     * Blocks a second tap from opening the group entry page twice. onStop clears it, so the button
     * works again after the user returns.
     */
    boolean      isClick = false;
    /**
     * Position in mSiteIdListKey for the mail walk. -1 means the walk has not started; loadData
     * adds one before each use, so the first request goes to index 0.
     */
    int          currentSiteIndex = -1;
    private WebView mWvCms = null;
    private CustomWebView mWvCmsMain = null;
    private CmsMenuWebView mWvCmsMenu = null;

    /**
     * Handles the getMail answer for the single site named by the intent's "siteid" extra;
     * reload("1") starts that request. Mails are sorted newest id first with
     * ContactItemComparator. Any exception, for example when the site id has no entry in
     * mSiteIdList, is printed and the cached mail stays as it was.
     */
    private final Handler mMailOnceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ArrayList<ContactItem> listMail = new ArrayList<>();
            // msg.obj must not be null. Its string form is parsed as JSON.
            String str = msg.obj.toString();
            JSONObject obj;
            try {
                obj = new JSONObject(str);
                L.e("Obdeto", "=========== getMail.php JSON===========");
                // An answer without "maillist" leaves the site's cached mail untouched.
                if (!obj.has("maillist")) {
                    return;
                }
                String siteId;
                siteId = TopActivity.this.getIntent().getExtras().getString("siteid");
                JSONObject objMailList = obj.getJSONObject("maillist");
                // Each key of the maillist object holds one mail object. Key order follows
                // JSONObject, which is why the list is sorted afterwards.
                Iterator it = objMailList.keys();
                while (it.hasNext()) {
                    JSONObject mail = null;
                    String key = (String) it.next();
                    mail = objMailList.getJSONObject(key);
                    mContactList = new ContactItem(mail);
                    mContactList.setSiteID(siteId);
                    listMail.add(mContactList);
                }
                // The old list is replaced only when at least one mail arrived, so an empty
                // maillist keeps what is already shown.
                if (listMail.size() > 0) {
                    Collections.sort(listMail, new ContactItemComparator());
                    mSiteIdList.get(siteId).getMailList().clear();
                    for (int i = 0; i < listMail.size(); i++) {
                        mSiteIdList.get(siteId).getMailList().add(listMail.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Set when a delete request is sent. If the reloaded list then comes back empty,
     * loadListViewFake uses it once to keep the registration hint hidden and then clears it.
     */
    private       boolean isDelete                  = false;
    /**
     * Recorded in onStop. If the app had gone to the background, onResume cancels all of the app's
     * notifications and then resets this flag.
     */
    private       boolean isApplicationBackground = false;
    /**
     * Contact screens that asked for a refresh. loadDataToList hands the request to the live one,
     * and loadListViewFake notifies it after the redraw and then drops both references.
     */
    private ContactListActivity contactActivity = null;
    private ContactDetailActivity contactDetailActivity = null;
    /**
     * Set true when an index answer has no "result" or no "hostid". It decides whether the startup
     * login dialog may show even though a hostid arrived.
     */
    private boolean isLoadDataApi = false;

    /**
     * Drops the one-shot login_existed marker, so a restored activity does not show the startup
     * login dialog a second time.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (this.getIntent().hasExtra("login_existed")) {
            this.getIntent().removeExtra("login_existed");
        }
    }

    /**
     * Builds the screen: it resets static state, checks the account, registers with
     * ActivityManagement, binds views, and on a footer relaunch redraws from cache instead of
     * starting a load. Any exception in setup is printed and the activity stays open.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        // Remote debugging of WebView content is turned on only when the app's debuggable flag bit
        // is set.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        isOnCreated = true;
        sIsLoadingDataList = false;
        super.onCreate(savedInstanceState);
        Utils.removeUrlRegister(this);
        DialogPointTop.isShow = false;
        Utils.setImageCache(getApplicationContext());
        try {
            mLoadingDialog = new LoadingDialog(this);
            // A normal launch marks the data as changed so onResume fetches the index, and it
            // shows the loading dialog at once. A footer relaunch skips both and redraws from
            // cache further down.
            if (!this.getIntent().hasExtra("footer_top")) {
                dataIsChanged = true;
                mLoadingDialog.show();
                mLoadingDialog.setViewBelow(mPsvTop);
            }

            // Remembers that the launch came from a mail notification, which makes showPopup hold
            // back popups. The extra is removed so the same intent is not counted again.
            if (this.getIntent().hasExtra("push_from_mail")) {
                PreferenceUtils.putIsLaunchAppFromNotify(true);
                this.getIntent().removeExtra("push_from_mail");
            }

            // A push launch carrying "rseq" counts as already checked. Otherwise, if no check has
            // been recorded, Utils.checkAccountIntent runs, and its answer comes back through
            // mHandler.
            if (this.getIntent().hasExtra("rseq")) {
                this.getIntent().putExtra("account_check", true);
            } else if (!this.getIntent().getExtras().containsKey("account_check")) {
                Utils.checkAccountIntent(this, mHandler, mLoadingDialog);
            }

            countDelete = 0;
            mIsEdit = false;
            // Edit mode and the delete counter are reset before the layout is inflated, so a new
            // screen always starts in normal mode.
            setContentView(R.layout.activity_top);

            // When the last tracked activity is anything other than ResearchListActivity, every
            // tracked activity is removed before this one is added. With an empty list the index
            // is -1, the lookup throws, the error is caught, and this activity is still added.
            ActivityManagement instance = ActivityManagement.getInstance();
            try {
                Activity lastActivity = (Activity) ((WeakReference) instance.getList().get(instance.getList().size() - 1)).get();
                final String simpleName = lastActivity.getClass().getSimpleName();
                if (!simpleName.equals("ResearchListActivity")) {
                    instance.removeAll();
                }
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            instance.add(this);

            // The order matters: loadDefault uses mBtnReload, mDrawerLayout and mPsvTop, which
            // loadFindByID assigns.
            loadFindByID();
            loadDefault();
            // webview footer
            if (this.getIntent().hasExtra("footer_top")) {
                // Reloads the static CMS URL from the last index answer, because no new request is
                // made on this path.
                mWvHtmlCMG.loadUrl(mWebViewUrl);
                //Download pdf file when click into pdf file on webview and show pdf file
                mWvHtmlCMG.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                        // Downloads are not saved. The download URL is encoded and shown through
                        // an online document viewer inside the same web view.
                        mWvHtmlCMG.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
                    }
                });
                mWvHtmlCMG.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.d("mWvHtmlCMG", "shouldOverrideUrlLoading");
                        Log.d("url", url);
                        if (url.matches(".*obdeto.*") && url.matches(".*footer.*") && url.matches(".*fm=.*")) {
                            int fm = Character.digit(url.charAt(url.length() - 1), 10);
                            if (fm == 1) {
                                if (findViewById(R.id.footer_top_button) != null)
                                    findViewById(R.id.footer_top_button).performClick();
                                return true;
                            }
                            if (fm == 7) {
                                if (findViewById(R.id.footer_sns_button) != null)
                                    findViewById(R.id.footer_sns_button).performClick();
                                return true;
                            }
                            if (fm == 3) {
                                if (findViewById(R.id.footer_board_button) != null)
                                    findViewById(R.id.footer_board_button).performClick();
                                return true;
                            }
                            if (fm == 4) {
                                if (findViewById(R.id.footer_research_button) != null)
                                    findViewById(R.id.footer_research_button).performClick();
                                return true;
                            }
                            if (fm == 5) {
                                if (findViewById(R.id.footer_setting_button) != null)
                                    findViewById(R.id.footer_setting_button).performClick();
                                return true;
                            }
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // A URL rejected by ActivityCommon.filterUrl is stopped as soon as it
                        // starts, and the view steps back to the previous page if there is one.
                        if (ActivityCommon.filterUrl(TopActivity.this, url)) {
                            view.stopLoading();
                            if (view.canGoBack()) view.goBack();
                        }
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // Negative codes are WebViewClient's connection-level ERROR_* constants.
                        // Only those replace the page with the bundled error page.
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
        // Reset here so that later screens created within the same process see false until
        // something sets it again.
        isStarted = false;
    }

    /**
     * Clearing isClick here re-enables the add-group buttons once another screen covers this one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isClick = false;
        isApplicationBackground = Utils.isApplicationBroughtToBackground(this);
    }

    /**
     * Releases the ad views and fully tears down the main CMS web view, clearing its clients
     * before destroy. Pending messages on mHandler and mMailHandler are removed so no late answer
     * touches destroyed views, and the activity then leaves ActivityManagement.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdViewFoot != null) mAdViewFoot.destroy();
        if (mAdViewHead != null) mAdViewHead.destroy();

        if (mWvCmsMain != null) {
            mWvCmsMain.stopLoading();
            mWvCmsMain.setWebChromeClient(null);
            mWvCmsMain.setWebViewClient(null);
            unregisterForContextMenu(mWvCmsMain);
            mWvCmsMain.destroy();
            mWvCmsMain = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mMailHandler != null) {
            mMailHandler.removeCallbacksAndMessages(null);
        }

        ActivityCommon.unbindDrawables(findViewById(R.id.ll_top_body));
        System.gc();
        ActivityManagement.getInstance().remove(this);
    }
    /**
     * Pauses ads and WebView timers, which apply to every WebView in the process, and stops the
     * popup loop. The stored pause time is what onResume and onNewIntent compare against
     * API_CALL_INTERVAL_MINUTES.
     */
    @Override
    public void onPause() {
        if (mAdViewFoot != null) {
            mAdViewFoot.pause();
        }
        if (mAdViewHead != null) {
            mAdViewHead.pause();
        }
        if (mWvCmsMain != null) {
            mWvCmsMain.pauseTimers();
        }
        PreferenceUtils.putOnStopTime(Calendar.getInstance().getTimeInMillis());
        mPopupHandler.removeCallbacks(mPopupRunnable);
        super.onPause();
    }

    /**
     * Binds the views that later methods need and wires the drawer scroll handling. The Five ad
     * background starts hidden until createAdFive shows it.
     */
    private void loadFindByID() {
        mPlanLayout = findViewById(R.id.questionnaire_parent);
        mPlanTextView = findViewById(R.id.questionnaire_link_text);
        mPlanView = findViewById(R.id.questionnaire_link_view);

        mBtnReload = findViewById(R.id.btn_top_reload);
        mPsvTop = findViewById(R.id.psv_top);
        mWvCms = findViewById(R.id.wv_cms);
        // Clears the CMS web view cache only while the static isStarted flag is true.
        if (TopActivity.isStarted) {
            mWvCms.clearCache(true);
        }
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);

        // keep the scroll position of the top list while the drawer is open
        DrawerLayout.DrawerListener listener = new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {}

            @Override
            public void onDrawerOpened(View drawerView) {
                mScrollY = mPsvTop.getScrollY();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mPsvTop.scrollTo(0, mScrollY);
            }

            @Override
            public void onDrawerStateChanged(int newState) {}
        };
        mDrawerLayout.addDrawerListener(listener);

        adFiveBackgroundLayout = findViewById(R.id.ad_five_background_layout);
        adFiveBackgroundLayout.setVisibility(View.GONE);
    }

    /**
     * Decides whether to refetch. The first matching reason wins: a resume-from-background flag, a
     * launch-from-footer flag, or at least one full minute since onPause. For example, a pause at
     * 10:00:00 and a resume at 10:01:30 give 90000/1000/60 = 1, which triggers a reload. The first
     * two flags are cleared when used.
     */
    @Override
    protected void onResume() {
        L.d(TAG, "onResume");
        if (mAdViewFoot != null) {
            mAdViewFoot.resume();
        }
        if (mAdViewHead != null) {
            mAdViewHead.resume();
        }
        if (mWvCmsMain != null) {
            mWvCmsMain.resumeTimers();
        }
        // Runs before any new data so the ad views reflect the cached topList; setAd returns at
        // once when topList is null.
        setAd();
        if (PreferenceUtils.isResumeFromBackground()) {
            PreferenceUtils.putIsResumeFromBackground(false);
            dataIsChanged = true;
        } else if (PreferenceUtils.isLaunchTopFromFooter()) {
            PreferenceUtils.putIsLaunchTopFromFooter(false);
            dataIsChanged = true;
        } else {
            long onStopTime = PreferenceUtils.getOnStopTime();
            if (onStopTime != 0L) {
                long elapsed = Calendar.getInstance().getTimeInMillis() - onStopTime;
                // elapsed > 0 keeps a clock moved backwards from counting as time passed.
                if (elapsed > 0L && elapsed / 1000L / 60L >= API_CALL_INTERVAL_MINUTES) {
                    dataIsChanged = true;
                }
            }
        }
        if (isApplicationBackground) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
        }
        isApplicationBackground = false;
        ActivityCommon.setCount(this);
        try {
            // A reload is asynchronous: mHandler redraws and restarts the popup loop when it
            // finishes. Without a reload, the cached list is drawn and the popup loop restarts
            // here.
            if (dataIsChanged) {
                setImageRegistGroupHintVisible(false);
                loadDataToList();
                dataIsChanged = false;
            } else {
                loadListViewFake();
                runPopupHandler();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The simulated tap goes through the reload listener's network check and busy guard. If a
        // fetch already started above, loadDataToList sees sIsLoadingDataList and returns at once.
        if (doReload) {
            L.d(TAG, "doReload");
            doReload = false;
            mBtnReload.performClick();
        }
        super.onResume();
    }
    /**
     * Wires the footer, header buttons, web views and drawer trigger. It creates the main CMS web
     * view only once per activity.
     */
    private void loadDefault() {
        ActivityCommon.setFooterAction(this, 1);
        createOnTouch();
        createOnClick();
        findViewById(R.id.header_add_group_text).setOnClickListener(mOnClickListener);
        mBtnReload.setOnClickListener(mOnClickListener);
        mWvHtmlCMG = findViewById(R.id.wv_htmlCMC);
        // The banner CMS page needs JavaScript and DOM storage.
        mWvHtmlCMG.getSettings().setJavaScriptEnabled(true);
        mWvHtmlCMG.getSettings().setDomStorageEnabled(true);
        mWvCmsMenu = findViewById(R.id.wv_cms_menu);
        // The menu web view is optional in the layout, so it is used only when present. It loads
        // its page through CmsMenuWebClient.
        if(mWvCmsMenu != null){
            mWvCmsMenu.setWebViewClient(new CmsMenuWebClient(this));
            mWvCmsMenu.loadCmsMenu();
        }
        final View footerMenu = findViewById(R.id.footer_menu);
        // The footer's height is only known after layout, so after 100 ms the menu web view's
        // bottom margin is set to that height, which keeps the footer from covering it.
        new Handler().postDelayed(() -> {
            ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) mWvCmsMenu.getLayoutParams();
            lps.setMargins(lps.leftMargin, lps.topMargin, lps.rightMargin, footerMenu.getHeight());
            mWvCmsMenu.setLayoutParams(lps);
        }, 100);
        // On touch down, the parent is asked not to intercept, so scrolling inside the banner web
        // view does not scroll the page. Up or cancel gives control back. Returning false lets the
        // web view still handle the event.
        mWvHtmlCMG.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View mWvHtmlCMG, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mWvHtmlCMG.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mWvHtmlCMG.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        resizeView();

        // the onclick setup for options menu button
        View menuClick = findViewById(R.id.btn_previous);
        menuClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        View edit = findViewById(R.id.header_edit_text);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                final Intent intent = new Intent(getApplicationContext(), SiteEditActivity.class);
                startActivity(intent);
            }
        });

        // Utils.getWebViewCmsMain builds the main CMS web view inside its container. It is created
        // only while the field is null, and onDestroy nulls it again.
        if (mWvCmsMain == null) {
            mWvCmsMain = Utils.getWebViewCmsMain(findViewById(R.id.web_cms_main), this);
            mWvCmsMain.setLoadingView(findViewById(R.id.web_cms_main_loading));
            mWvCmsMain.fitHeight();
        }
    }

    /**
     * Width passed to the ad loader. -1 means not yet measured, so the first createAdFive call
     * measures the container's inner width and later calls reuse that value.
     */
    private int mAdCustomLayoutWidth = -1;

    /**
     * Hides both the ad container and its background, used when cmsflg is not 2.
     */
    private void goneAdFiveView() {
        adFiveBackgroundLayout.setVisibility(View.GONE);
        LinearLayout adFiveView = findViewById(R.id.ad_five_view);
        adFiveView.setVisibility(View.GONE);
    }
    /**
     * Loads a Five banner into ad_five_view. The container stays hidden until an ad arrives, while
     * its background shows at once. The callback holds the activity only through a WeakReference,
     * so a pending load does not keep a finished screen alive. A NO_AD error retries the whole
     * load after 1 s; other errors leave the container hidden.
     */
    private void createAdFive() {
        final LinearLayout fiveAdView = findViewById(R.id.ad_five_view);
        if (fiveAdView == null) return;
        // Old ads are removed first, because each redraw of the list calls this again.
        fiveAdView.removeAllViews();
        adFiveBackgroundLayout.setVisibility(View.VISIBLE);

        if (mAdCustomLayoutWidth == -1) {
            mAdCustomLayoutWidth = fiveAdView.getWidth() - fiveAdView.getPaddingLeft() - fiveAdView.getPaddingRight();
        }

        final FiveAdConfig fiveAdConfig = new FiveAdConfig("YOUR_FIVE_APP_ID");
        fiveAdConfig.isTest = false;
        AdLoader adLoader = AdLoader.forConfig(this, fiveAdConfig);
        if (adLoader == null) return;

        // Dropping pending retries means only the newest load can schedule another one.
        if (mAdHandler != null) {
            mAdHandler.removeCallbacksAndMessages(null);
        }
        // one request in ten uses the first slot
        String id;
        if (Utils.getRandomIntInclusive(0, 9) == 0) {
            id = "YOUR_FIVE_SLOT_ID_1";
        } else {
            id = "YOUR_FIVE_SLOT_ID_2";
        }

        AdSlotConfig slotConfig = new AdSlotConfig(id);
        // Hidden during loading; onLoad adds the new layout and shows the container.
        fiveAdView.setVisibility(View.GONE);
        adLoader.loadBannerAd(slotConfig, mAdCustomLayoutWidth, new AdLoader.LoadBannerAdCallback() {
            private final WeakReference<TopActivity> mActivity = new WeakReference<>(TopActivity.this);
            @Override
            public void onLoad(FiveAdCustomLayout fiveAdCustomLayout) {
                fiveAdCustomLayout.setEventListener(new CustomFiveAdLayoutEventListener());
                if (mActivity.get() != null) {
                    LinearLayout fiveAdView = mActivity.get().findViewById(R.id.ad_five_view);
                    if (fiveAdView != null) {
                        fiveAdView.addView(fiveAdCustomLayout);
                        fiveAdView.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onError(FiveAdErrorCode fiveAdErrorCode) {
                // Only NO_AD schedules a retry, and only while the activity and its ad handler
                // still exist. The retry runs createAdFive again, which clears old views and
                // pending retries first.
                if (fiveAdErrorCode == FiveAdErrorCode.NO_AD) {
                    if (mActivity.get() != null && mActivity.get().mAdHandler != null) {
                        mActivity.get().mAdHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mActivity.get() != null) {
                                    mActivity.get().createAdFive();
                                }
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    private void createOnTouch() {
        View.OnTouchListener onTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        };
    }
    /**
     * Sets the large background image and sizes the banner web view for the screen density. Its
     * height keeps a 640:200 ratio of the screen width minus 4 scaled pixels. Example: width 1080
     * px and scale 1.5 give (1080 - 6) / 640 * 200 = 335.6, rounded to 336 px. A failure while
     * loading the background is printed and sizing still runs.
     */
    private void resizeView() {
        try {
            ViewGroup lladsBody = findViewById(R.id.ll_top_body);
            Drawable d = ActivityCommon.getLargeImageBackgroundNew(this);
            lladsBody.setBackground(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        float PixelTimesRatio = Utils.screenScale((Activity) this);
        Utils.reSizeViewPx4Density(mWvHtmlCMG);
        Utils.reSizeViewPx4Density(mBtnReload);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWvHtmlCMG.getLayoutParams();
        layoutParams.setMargins(
                Math.round(PixelTimesRatio * 0),
                Math.round(PixelTimesRatio * 0),
                Math.round(PixelTimesRatio * 0),
                Math.round(PixelTimesRatio * 0));
        mWvHtmlCMG.setLayoutParams(layoutParams);
        // Padding of 15 units times the scale, so a scale of 2 gives 30 px on each side.
        mWvHtmlCMG.setPadding(
                Math.round(PixelTimesRatio * 15),
                Math.round(PixelTimesRatio * 15),
                Math.round(PixelTimesRatio * 15),
                Math.round(PixelTimesRatio * 15)
        );
        mWvHtmlCMG.getLayoutParams().height =
                Math.round(((Utils.getWidth(this) - Math.round(PixelTimesRatio * 4F)) / 640F) * 200F);

        Utils.reSizeViewPx4Density(mWvCms);
    }

    /**
     * One step of the site-by-site mail walk. It stores the mail of the site at currentSiteIndex
     * and then calls loadData to request the next site. The site's list is replaced, in
     * ContactItem's natural order, only when mail arrived. An answer without "maillist" returns
     * before loadData, so the walk stops there; a parse exception is printed and the walk
     * continues.
     */
    final private Handler mMailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ArrayList<ContactItem> listMail = new ArrayList<>();
            String str = msg.obj.toString();

            JSONObject obj = null;

            try {
                obj = new JSONObject(str);
                L.e("Obdeto", "=========== getMail.php JSON===========");
                if (!obj.has("maillist")) {
                    return;
                }

                int minimum = 0;

                JSONObject objMailList = obj.getJSONObject("maillist");
                Iterator it = objMailList.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    JSONObject mail = objMailList.getJSONObject(key);
                    mContactList = new ContactItem(mail);
                    // Every mail of this answer is tagged with the site id of the current walk
                    // position, not with an id from the mail.
                    String siteId = mSiteIdList.get(mSiteIdListKey.get(currentSiteIndex)).getSiteId();
                    mContactList.setSiteID(siteId);
                    if (minimum == 0)
                        minimum++;
                    listMail.add(mContactList);
                }

                if (listMail.size() > 0) {
                    int temp = listMail.get(0).getIdNumber();
                    for (int i = 0; i < listMail.size(); i++) {
                        if (temp > listMail.get(i).getIdNumber()) {
                            temp = listMail.get(i).getIdNumber();
                        }
                    }
                    Collections.sort(listMail);
                    mSiteIdList.get(mSiteIdListKey.get(currentSiteIndex)).getMailList().clear();
                    for (int i = 0; i < listMail.size(); i++) {
                        mSiteIdList.get(mSiteIdListKey.get(currentSiteIndex)).getMailList().add(listMail.get(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadData();
        }
    };



    /**
     * Starts an index request, or falls back to the stored list when there is no network or a
     * timeout was flagged. The busy guard makes a second call return until mHandler's finally
     * block clears it. All request paths deliver their answer to mHandler.
     */
    private void loadDataToList() {
        if (sIsLoadingDataList) {
            L.d("loadDataToList", "Cancel!!!!");
            return;
        }
        L.d(TAG, "loadDataToList");
        if (Utils.isNetworkAndShow(this) && !isConnectTimeout) {
            sIsLoadingDataList = true;
            final HashMap<String, String> map = new HashMap<>();
            map.put("url", "https://api.service.example/getIndex.php");
            map.put("keyid", Utils.KEY_ID);
            map.put("hostid", PreferenceUtils.getHostId());
            map.put("registration_id", Utils.getRegIDStatic(this));
            map.put("lang", Locale.getDefault().getLanguage());

            Intent intent = getIntent();
            // timeout20s is a one-shot extra: it is copied into the request and removed, so only
            // the next request carries it.
            if (intent != null && intent.hasExtra("timeout20s")) {
                map.put("timeout20s", "true");
                intent.removeExtra("timeout20s");
            }

            if (DialogPointTop.dialog != null) {
                DialogPointTop.dialog.dismiss();
            }
            mLoadingDialog.show();
            mLoadingDialog.setViewBelow(mPsvTop);

            // When a contact screen asked for the refresh, the request goes through that screen.
            // If both screens are alive, the detail screen is used. Otherwise the plain GET_INDEX
            // request runs with the loading dialog.
            if (contactActivity != null && !contactActivity.isFinishing()
                    && contactDetailActivity != null && !contactDetailActivity.isFinishing()) {
                Utils.LoadJSON(this, contactDetailActivity, mHandler, map);
            } else if (contactActivity != null && !contactActivity.isFinishing()) {
                Utils.LoadJSON(this, contactActivity, mHandler, map);
            } else if (contactDetailActivity != null && !contactDetailActivity.isFinishing()) {
                Utils.LoadJSON(this, contactDetailActivity, mHandler, map);
            } else {
                Utils.LoadJSON(this, mHandler, mLoadingDialog, map, Utils.JsonType.GET_INDEX);
            }
        } else {
            // Offline path: the timeout flag is cleared, the saved TopList is read back, and the
            // screen is drawn from it.
            isConnectTimeout = false;
            loadTopList();
            loadListViewFake();
        }
    }
    /**
     * Builds the single click listener shared by the add-group header text and the reload button,
     * told apart by view id. It is synchronized on the listener object.
     */
    private void createOnClick() {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public synchronized void onClick(View v) {
                int id = v.getId();
                if (id == R.id.header_add_group_text) {
                    // Needs network. It sets doReload so the list refreshes on return, opens the
                    // group entry page through a webnext link whose Href is Base64-encoded, and
                    // sets isClick to block a second open.
                    if (!isClick) {
                        if (!Utils.isNetworkAndShow(TopActivity.this)) {
                            Utils.dialogNetworkFail(TopActivity.this, null, Utils.JsonType.DO_NOTHING);
                            return;
                        }
                        doReload = true;
                        final Intent intent = new Intent(getApplicationContext(), GenericWebViewActivity.class);
                        intent.putExtra("url", String.format("obdeto://webnext?Href=%s&f=1", Base64.encodeToString("http://api.service.example/webview/group_entry.php".getBytes(), Base64.DEFAULT)));
                        startActivity(intent);
                        isClick = true;
                    }
                } else if (id == R.id.btn_top_reload) {
                    if (!Utils.isNetworkAndShow(TopActivity.this)) {
                        Utils.dialogNetworkFail(TopActivity.this, null, Utils.JsonType.DO_NOTHING);
                        return;
                    }
                    // The menu web view reloads on every reload tap with network, even when the
                    // busy guard below then rejects the tap.
                    if(mWvCmsMenu!=null) {
                        mWvCmsMenu.loadCmsMenu();
                    }
                    L.e("btn_top_reload-------", "isReloadOrDeleteClicked: " + isReloadOrDeleteClicked);
                    // While a reload or delete is in flight, further taps are ignored. The flag is
                    // cleared in mHandler's finally block, or below when nothing is selected.
                    if (isReloadOrDeleteClicked) {
                        L.e("btn_top_reload-------", " reject");
                        return;
                    }
                    isReloadOrDeleteClicked = true;
                    if (mIsEdit) {
                        try {
                            mLoadingDialog.show();
                            mLoadingDialog.setViewBelow(mPsvTop);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("url", "https://api.service.example/delGroup.php");
                            map.put("keyid", Utils.KEY_ID);
                            map.put("hostid", PreferenceUtils.getHostId());
                            // A variable to store if there are checked group, in case users tap delete button while no group is selected
                            boolean containSelectedGroup = false;
                            // Keys use the row position, so the indexes can have gaps. If rows 0
                            // and 2 are checked, the request carries sitelist[0] and sitelist[2].
                            // The site id comes from the checkbox tag and the group id from the
                            // group name tag.
                            for (int i = 0; i < listTopOneLinear.size(); i++) {
                                TopOneLinear top = listTopOneLinear.get(i);
                                if (top.getCbGroup().isChecked()) {
                                    map.put("sitelist[" + i + "][siteid]", top.getCbGroup().getTag().toString());
                                    map.put("sitelist[" + i + "][groupid]", top.getTvGroupName().getTag().toString());
                                    containSelectedGroup = true;
                                }
                            }
                            // The delete answer comes back to mHandler as DEL_GROUP. dataIsChanged
                            // makes a later resume refetch as well. With nothing checked, the
                            // guard and the dialog are released at once.
                            if (containSelectedGroup) {
                                Utils.LoadJSON(TopActivity.this, mHandler, null, map, JsonType.DEL_GROUP);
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
                }
            }
        };
    }

    /**
     * Advances the mail walk by one site and requests that site's getMail, whose answer arrives on
     * mMailHandler. With three sites, the index goes -1 to 0, 1 and 2 with a request for each; the
     * third answer calls this again, 3 >= 3, and the walk ends with a redraw. The key snapshot is
     * cleared only when the walk is at -1 and is taken before the first request.
     */
    public void loadData() {
        try {
            mLoadingDialog.show();
            mLoadingDialog.setViewBelow(mPsvTop);
        } catch (Exception ignored) {
        }
        if (currentSiteIndex == -1) {
            mSiteIdListKey.clear();
        }

        currentSiteIndex++;

        // No sites: nothing to fetch, so it only redraws and dismisses the dialog.
        if (mSiteIdList.size() == 0) {
            loadListViewFake();
            try {
                mLoadingDialog.dismiss();
            } catch (Exception ignored) {
            }
            return;
        }

        if (currentSiteIndex >= mSiteIdList.size()) {
            loadListViewFake();
            try {
                mLoadingDialog.dismiss();
            } catch (Exception ignored) {
            }
            return;
        }

        if (mSiteIdListKey.size() == 0) {
            mSiteIdListKey.addAll(mSiteIdList.keySet());
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("url", "https://api.service.example/getMail.php");
        map.put("keyid", Utils.KEY_ID);
        map.put("hostid", PreferenceUtils.getHostId());
        map.put("siteid", mSiteIdList.get(mSiteIdListKey.get(currentSiteIndex)).getSiteId());
        // An empty lastseq, kind 0 and an empty search ask for the site's mail with no filter
        // values, the same parameters reload("1") sends.
        map.put("lastseq", "");
        map.put("kind", "0");
        map.put("search", "");
        Utils.LoadJSON(this, mMailHandler, mLoadingDialog, map, JsonType.GET_MAIL);
    }

    /**
     * Redraws everything from the in-memory state without any request: header buttons,
     * questionnaire link, site rows, drawer menu, main CMS page, Five ad, banner web view, and any
     * waiting contact screen. Any exception is printed, and the rest of the redraw is skipped.
     */
    public void loadListViewFake() {
        try {
            findViewById(R.id.header_add_group_text).setVisibility(View.VISIBLE);
            findViewById(R.id.header_edit_text).setVisibility(View.VISIBLE);
            // The questionnaire link shows only when mPlanUrl is set. Its click opens the URL
            // through WebUtils.openWebNext, and the listener is removed when hidden.
            if (Utils.isNullOrEmpty(mPlanUrl)) {
                mPlanLayout.setVisibility(View.GONE);
                mPlanView.setOnClickListener(null);
            } else {
                mPlanLayout.setVisibility(View.VISIBLE);
                mPlanTextView.setText(mPlanText);
                mPlanView.setOnClickListener(view -> WebUtils.openWebNext(this, mPlanUrl));
            }

            if (DialogPointTop.dialog != null) {
                DialogPointTop.dialog.dismiss();
            }
            if (mLoadingDialog != null) {
                mLoadingDialog.show();
                mLoadingDialog.setViewBelow(mPsvTop);
            }

            // A new empty list on each redraw, so stale rows from an earlier draw are never
            // offered for delete.
            listTopOneLinear = new ArrayList<>();
            LinearLayout listview =  findViewById(R.id.ll_top_list_view);
            // Without the list container there is nothing to draw, so the dialog is dismissed and
            // the method returns.
            if (listview == null) {
                mLoadingDialog.dismiss();
                return;
            }
            listview.removeAllViews();
            // A null topList or list shows the empty state with its own add-group button. An empty
            // list after a delete keeps the hint hidden once.
            if (topList == null || topList.getList() == null) {
                setImageRegistGroupHintVisible(true);
                setupGroupEmptyUI(listview);
            } else {
                if (topList.getList().size() == 0) {
                    setImageRegistGroupHintVisible(true);
                    setupGroupEmptyUI(listview);
                    if (isDelete) {
                        setImageRegistGroupHintVisible(false);
                        isDelete = false;
                    }
                } else {
                    setImageRegistGroupHintVisible(false);
                }

                for (int i = 0; i < topList.getList().size(); i++) {
                    TopListItem item = topList.getList().get(i);
                    // Each site's groups are sorted in place before its row is built. The last
                    // flag tells TopLayoutItem which row ends the list.
                    Collections.sort(item.getGroupList());
                    TopLayoutItem tli = new TopLayoutItem(
                            this,
                            item,
                            listview,
                            i == topList.getList().size() - 1);
                    listview.addView(tli.getView());
                }
            }

            mLoadingDialog.dismiss();
            ActivityCommon.setCount(this);
            setMenus();
            // load cms_main
            if (topList != null && !"".equals(topList.getCms_main())) {
                mWvCmsMain.setVisibility(View.VISIBLE);
                mWvCmsMain.loadUrl("about:blank");
                if (Utils.isNetwokAvailable(this.getApplicationContext())) {
                    if (topList.getCms_main() == null) {
                        mWvCmsMain.loadUrl("file:///android_asset/error.html");
                    } else {
                        mWvCmsMain.loadUrl(topList.getCms_main());
                    }
                } else {
                    mWvCmsMain.loadUrl("file:///android_asset/error.html");
                }
            } else {
                mWvCmsMain.loadUrl("file:///android_asset/error.html");
            }

            // load ad_five
            if (((ObdetoApplication) getApplication()).getCmsFlg() == 2) {
                createAdFive();
            } else {
                goneAdFiveView();
            }

            // load htmlCMG
            if (!"".equals(mWebViewUrl)) {
                mWvHtmlCMG.setVisibility(View.VISIBLE);
            } else {
                mWvHtmlCMG.setVisibility(View.GONE);
            }

            // After a successful list, the contact screen that asked for the refresh is told to
            // update. The list screen takes precedence, and both references are then dropped so
            // the notice is sent only once.
            if (topList != null && topList.getList() != null) {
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void existEditMode() {
        if (this.listTopOneLinear != null) {
            for (final TopOneLinear i : this.listTopOneLinear) {
                i.getCbGroup().setChecked(false);
                i.getImgCheckItem().setTag("uncheck");
                i.setImagebackground();
            }
        }
    }

    /**
     * Busy guard for the reload and delete buttons, shared with mHandler, which clears it and also
     * reads it to hold back push navigation.
     */
    private boolean isReloadOrDeleteClicked = false;

    /**
     * Handles a relaunch of the running screen. The contact references are dropped, a mail push is
     * flagged for the popup rules, and a footer relaunch marks data as changed only after the
     * reload interval. A push carrying rseq always refetches the index, and type "1" also opens
     * that site's contact list after 1 s.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        L.d(TAG, "onNewIntent");
        contactActivity = null;
        contactDetailActivity = null;
        if (intent.hasExtra("push_from_mail")) {
            PreferenceUtils.putIsLaunchAppFromNotify(true);
            intent.removeExtra("push_from_mail");
        }

        if (intent.hasExtra("footer_top")) {
            intent.removeExtra("footer_top");
            long current = Calendar.getInstance().getTimeInMillis();
            long onStopTime = PreferenceUtils.getOnStopTime();
            if (onStopTime != 0L) {
                long elapsed = current - onStopTime;
                if (elapsed > 0L && elapsed / 1000L / 60L >= API_CALL_INTERVAL_MINUTES) {
                    dataIsChanged = true;
                }
            }
        }

        if (intent.hasExtra("rseq")) {
            // The contact list needs the site map: group id from the site's first cached group,
            // the site id, the site name and an empty lastseq. The removed extras keep this push
            // from being handled twice.
            if (intent.hasExtra("type") && intent.getStringExtra("type").equals("1")) {
                L.d(TAG, "PUSH_RSEQ");
                final Intent i = new Intent(this, ContactListActivity.class);
                i.putExtras(intent);
                String sid = i.getStringExtra("siteid");
                TopListItem site = mSiteIdList.get(sid);
                L.d(TAG, "sid:" + sid);
                i.putExtra("FOOTER_INTENT_TYPE", "FOOTER_INTENT_TOP");

                TopListItem item = mSiteIdList.get(sid);
                HashMap<String, String> siteExtra = new HashMap<>();

                try {
                    // If the site is not cached, or has no groups, the lookup throws and the
                    // push's own groupid is used. A missing site name falls back to "" the same
                    // way.
                    siteExtra.put("groupid", ((OneGroup) item.getGroupList().get(0)).getGroupID());
                } catch (Exception e) {
                    siteExtra.put("groupid", intent.getStringExtra("groupid"));
                }

                siteExtra.put("siteid", sid);
                try {
                    siteExtra.put("sitename", item.getSiteName());
                } catch (Exception e) {
                    siteExtra.put("sitename", "");
                }
                siteExtra.put("lastseq", "");
                i.putExtra("site", siteExtra);

                intent.removeExtra("rseq");
                intent.removeExtra("groupid");
                intent.removeExtra("siteid");
                // short pause before opening the contact list
                new Handler().postDelayed(() -> startActivity(i), 1000);
            }
            this.loadDataToList();
        }
        super.onNewIntent(intent);
    }

    /**
     * Handles reload requests by type: "6" reloads only the footer; "1" counts a read mail on one
     * site and refreshes its mail; "2" reloads the footer and passes the request to the first live
     * ResearchListActivity. Other types do nothing.
     */
    @Override
    public void reload(String type) {
        L.d(TAG, "reload type:" + type);
        if (type.equals("6")) {
            Utils.LoadJSONFooter(this);
        } else if (type.equals("1")) {
            contactActivity = null;
            contactDetailActivity = null;
            // For type "1" the read count goes up by one unless last_rseq equals rseq, in which
            // case the marker is only removed. Example: readcount "4" with no last_rseq becomes
            // "5". The list is then redrawn and the site's mail is fetched through
            // mMailOnceHandler.
            String localRseq = this.getIntent().getExtras().getString("last_rseq");
            String siteid = this.getIntent().getExtras().getString("siteid");
            String rseq = this.getIntent().getExtras().getString("rseq");
            if (topList == null) {
                return;
            }
            if (topList.getList() == null) {
                return;
            }
            ArrayList<TopListItem> list = topList.getList();
            for (TopListItem item : list) {
                if (item.getSiteId().equals(siteid)) {
                    if (localRseq == null || localRseq.equals("")) {
                        item.setReadCount("" + (Integer.parseInt(item.getReadCount()) + 1));
                    } else {
                        if (localRseq.equals(rseq)) {
                            this.getIntent().removeExtra("last_rseq");
                        } else if (!localRseq.equals(rseq)) {
                            item.setReadCount("" + (Integer.parseInt(item.getReadCount()) + 1));
                        }
                    }
                    break;
                }
            }
            topList.setList(list);
            loadListViewFake();
            HashMap<String, String> map = new HashMap<>();
            map.put("url", "https://api.service.example/getMail.php");
            map.put("keyid", Utils.KEY_ID);
            map.put("hostid", PreferenceUtils.getHostId());
            map.put("siteid", siteid);
            map.put("lastseq", "");
            map.put("kind", "0");
            map.put("search", "");
            Utils.LoadJSON(this, mMailOnceHandler, mLoadingDialog, map, JsonType.GET_MAIL);
            Utils.LoadJSONFooter(this);
        } else if (type.equals("2")) {
            Utils.LoadJSONFooter(this);
            Iterable<Activity> list = ActivityManagement.getInstance().getActivities();
            for (final Activity ac : list) {
                if (ac.isFinishing()) {
                    continue;
                } else {
                    if (ac instanceof ResearchListActivity) {
                        final ResearchListActivity rla = (ResearchListActivity) ac;
                        rla.reloadFromOther(type);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only type "1" causes a full index reload, and it runs without any contact screen waiting for
     * the answer.
     */
    public void reloadFromOther(String type) {
        if (type.equals("1")) {
            contactActivity = null;
            contactDetailActivity = null;
            this.loadDataToList();
        }
    }

    /**
     * Drops references to contact screens that are finishing and keeps live ones, so
     * loadDataToList routes through them and loadListViewFake notifies them afterwards.
     */
    public void reloadFromListOrDetail(String type) {
        if (type.equals("1")) {
            if (contactActivity != null) {
                if (contactActivity.isFinishing()) {
                    contactActivity = null;
                }
            }

            if (contactDetailActivity != null) {
                if (contactDetailActivity.isFinishing()) {
                    contactDetailActivity = null;
                }
            }

            this.loadDataToList();
        }
    }

    public void reloadFromContact(String type, ContactListActivity cl) {
        contactActivity = cl;
        this.reloadFromListOrDetail(type);
    }

    public void reloadFromContactDetail(String type, ContactDetailActivity cd) {
        contactDetailActivity = cd;
        this.reloadFromListOrDetail(type);
    }

    public void reloadFromContactAndDetail(String type, ContactListActivity cl, ContactDetailActivity cd) {
        contactActivity = cl;
        contactDetailActivity = cd;
        this.reloadFromListOrDetail(type);
    }

    /**
     * topList must not be null here. Persists the list so the offline path in loadDataToList can
     * read it back with loadTopList.
     */
    public void saveTopList() {
        topList.save(this);
    }

    /**
     * Keeps an existing instance and reloads its content from storage, or creates one first.
     */
    public void loadTopList() {
        if (topList == null) {
            topList = new TopList();
        }
        topList.load(this);
    }

    /**
     * Shows or hides the footer banner by mobflg_t and, when cmsflg_int is 10, rebuilds the head
     * banner at the top of the content. Any previous head banner is removed and destroyed first,
     * so repeated calls do not stack ads.
     */
    public void setAd() {
        if (topList == null) return;
        mAdViewFoot = findViewById(R.id.ad_view_foot);
        if (mAdViewFoot != null) {
            if (topList.isMobflg_t()) {
                mAdViewFoot.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdViewFoot.loadAd(adRequest);
            } else {
                mAdViewFoot.setVisibility(View.GONE);
            }
        }

        Context context;
        context = this.getApplicationContext();
        if (topList.getCmsflg_int() == 10) { // head_ad_google
            LinearLayout linearLayout = findViewById(R.id.content_top_linear_layout);
            if (mAdViewHead != null) {
                linearLayout.removeView(mAdViewHead);
                mAdViewHead.destroy();
            }
            mAdViewHead = new AdView(context);
            linearLayout.addView(mAdViewHead, 0);

            // The resource height is in dp and is turned into pixels for the minimum height.
            final int adaptiveAdHeight =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            (float)context.getResources().getInteger(R.integer.admob_adaptive_banner_height),
                            context.getResources().getDisplayMetrics());
            mAdViewHead.setMinimumHeight(adaptiveAdHeight);
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            // Width in dp, the unit the adaptive size expects. Example: 1080 px at density 2.625
            // gives 411 dp.
            final int width = (int)(displayMetrics.widthPixels / displayMetrics.density);
            AdSize headAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
            mAdViewHead.setAdSize(headAdSize);
            mAdViewHead.setAdUnitId(context.getString(R.string.banner_ad_unit_id_top));
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdViewHead.loadAd(adRequest);
        }
    }
    /**
     * Stores a pending popup only when its id is non-empty, leaving any earlier pending popup in
     * place otherwise. showPopup later reads these values; kind and button URL may be stored as
     * null.
     */
    public void setPopup(String popID, String popKind, String popUrl, String popButtonUrl) {
        Log.d(TAG, "setPopup id = " + popID);
        if (popID != null && !popID.isEmpty()) {
            PreferenceUtils.putPopId(popID);
            PreferenceUtils.putPopUrl(popUrl);
            PreferenceUtils.putPopKind(popKind);
            PreferenceUtils.putPopButtonUrl(popButtonUrl);
        }
    }

    public void setVersionUpPopup(String url) {
        Utils.showPopupView(this, url);
    }

    public void onMenuCloseButton(View v) {
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }
    // create hamburger menu items
    public void setMenus() {
        // Rebuilds the menu from scratch each time, so repeated calls do not duplicate items. Each
        // item's id is its position, which is the index used to look up its link.
        if (topList == null) return;
        Menu drawerMenu = mDrawerList.getMenu();
        drawerMenu.clear();
        String[] titles = topList.getMenuTitles();
        int index = 0;
        for (String item : titles) {
            drawerMenu.add(0, index, 0, item);
            index++;
        }
        mDrawerList.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int itemId = item.getItemId();
                String link = topList.getMenuLink(itemId);
                // A null or empty link does nothing. Returning false leaves the item unmarked as
                // selected.
                if (link != null && !link.equals("")) {
                    final Intent intent = new Intent(getApplicationContext(), GenericWebViewActivity.class);
                    intent.putExtra("url", link);
                    startActivity(intent);
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
                return false;
            }
        });
    }

    private void setFooterMenu(String opg, String opgUrl) {
        ArrayMap<String, String> opgMap = new ArrayMap<>();

        L.d("opg=" + opg + " opgurl=" + opgUrl);
        if(Utils.isNullOrEmpty(opg) || Utils.isNullOrEmpty(opgUrl)) {
            opgMap.put("opg", opg);
            opgMap.put("opgurl", opgUrl);
            Utils.saveConfig(opgMap, this);
            ActivityCommon.setFooterAction(this, 1);

            return;
        }
        if (!opgUrl.startsWith("obdeto://webtop")) {
            L.d("invite opgurl, need obdeto://webtop...");
            return;
        }
        try {
            Uri uri = Uri.parse(opgUrl);
            String n = uri.getQueryParameter("n");
            if (n != null) {
                opgMap.put("opg_n", n);
            }
        }catch(Exception ignored){}
        opgMap.put("opg", opg);
        opgMap.put("opgurl", opgUrl);
        Utils.saveConfig(opgMap, this);
        ActivityCommon.setFooterAction(this, 1);
    }

    /**
     * Receives every answer sent with mHandler; msg.what carries the JsonType rawValue. After
     * error handling it stores the hostid, then deals with DEL_GROUP and LOGOUT or parses a full
     * index answer, redraws, and may open a pushed mail. The finally block always clears the busy
     * guards, restarts the popup loop and dismisses the dialog.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public synchronized void handleMessage(Message msg) {
            try {
                try {
                    if (DialogPointTop.dialog != null) {
                        DialogPointTop.dialog.dismiss();
                    }

                    String str = msg.obj.toString();
                    L.e("Obdeto", "top json: " + str);

                    // A local error marker draws the stored list. In edit mode it stops there;
                    // otherwise the same text is still parsed as JSON below.
                    if (str.contains("{\"local_error\": \"local_error\"}")) {
                        loadTopList();
                        loadListViewFake();
                        if (mIsEdit) return; // edit mode do nothing
                    }

                    JSONObject json = new JSONObject(str);

                    L.e("Obdeto", "=========== getIndex.php JSON===========");
                    // A LOGIN answer with an error goes to the startup screen and stops. Otherwise
                    // the error value is itself JSON text: a non-empty code logs the user out,
                    // while a text or a generic message only shows a dialog and processing goes
                    // on.
                    if (json.has("error")) {
                        if (msg.what == JsonType.LOGIN.rawValue) {
                            final Context context = getApplicationContext();
                            final Intent intent = new Intent(context, StartupActivity.class);
                            intent.putExtra("moveTo", "TopActivity");
                            startActivity(intent);
                            return;
                        } else {
                            String error = json.getString("error");
                            JSONObject errJson = new JSONObject(error);
                            // error code
                            if (errJson.has("code") && errJson.getString("code").length() > 0) {
                                Utils.logout(getApplicationContext());
                                final Context context = getApplicationContext();
                                final Intent intent = new Intent(context, StartupActivity.class);
                                startActivity(intent);
                                return;
                            } else if (errJson.has("text")) {
                                new CustomDialog(TopActivity.this, errJson.getString("text")).show();
                            } else {
                                new CustomDialog(TopActivity.this, "Cannot loading data").show();
                            }
                        }
                    }
                    boolean isExisted = false;
                    // A hostid in a result answer becomes the global and stored host id, marks the
                    // user as existing, and with option1 "1" sets the login_existed marker for the
                    // startup login dialog below.
                    if (json.has("result")) {
                        String hostId = null;
                        if (json.has("hostid")) {
                            hostId = json.getString("hostid");
                            Utils.HOST_ID = hostId;
                            L.e("get hostid login after notify sucess: ", hostId);
                            PreferenceUtils.putHostId(hostId);
                            L.e("Obdeto", "result : " + json.toString(5));
                            isExisted = true;
                            if (json.has("option1")) {
                                String option1 = json.getString("option1");
                                if (option1 != null && option1.equals("1")) {
                                    TopActivity.this.getIntent().putExtra("login_existed", "1");
                                }
                            }
                        } else {
                            TopActivity.this.isLoadDataApi = true;
                        }

                    } else {
                        TopActivity.this.isLoadDataApi = true;
                    }

                    // After a successful delete, the rows are cleared, the index is reloaded, the
                    // counters are reset and the static TopList.list is dropped. 503 and 504 map
                    // to their own messages. Returning here still runs the finally block but skips
                    // the notification permission request after it.
                    if (msg.what == JsonType.DEL_GROUP.rawValue) {
                        // delete site
                        if (json.has("result")) {
                            String result = json.getString("result");
                            if (result.equalsIgnoreCase("ok")) {
                                LinearLayout listview= findViewById(R.id.ll_top_list_view);
                                listview.removeAllViews();
                                mLoadingDialog.show();
                                mLoadingDialog.setViewBelow(mPsvTop);
                                loadDataToList();
                                countDelete = 0;
                                setImageRegistGroupHintVisible(false);
                                TopList.list = null;
                                listview.removeAllViews();
                            } else if (result.equalsIgnoreCase("503")) {
                                String str503 = getString(R.string.top_error_503);
                                CustomDialog alertDialog = new CustomDialog(TopActivity.this, str503);
                                alertDialog.show();
                            } else if (result.equalsIgnoreCase("504")) {
                                String str504 = getString(R.string.top_error_504);
                                CustomDialog alertDialog = new CustomDialog(TopActivity.this, str504);
                                alertDialog.show();
                            }
                        } else {
                            String error = json.getString("error");
                            JSONObject errJson = new JSONObject(error);
                            CustomDialog alertDialog = new CustomDialog(TopActivity.this, errJson.getString("text"));
                            alertDialog.show();
                        }
                        return;
                    } else if (msg.what == JsonType.LOGOUT.rawValue) {
                        // Only a result of "1" logs out; it opens the startup screen with
                        // dontPutPush and drops the cached list.
                        if (json.has("result") && json.getString("result").equalsIgnoreCase("1")) {
                            Utils.logout(getApplicationContext());

                            final Intent intent = new Intent(TopActivity.this, StartupActivity.class);
                            intent.putExtra("dontPutPush", true);
                            startActivity(intent);

                            topList = null;
                        }
                        return;
                    } else {
                        // The push setting dialog is offered only when no registration id is
                        // stored and the server sends pushflg "1". Any dialog already showing is
                        // dismissed first, so only one remains.
                        if (Utils.getRegIDStatic(TopActivity.this).equals("")) {
                            if (json.has("pushflg") && json.getString("pushflg").equals("1")) {
                                if (DialogPushFlag.isShow){
                                    DialogPushFlag.dialog.dismiss();
                                }
                                DialogPushFlag dp = new DialogPushFlag(TopActivity.this);
                                dp.show();
                            }
                        }
                        // Defaults to "ja" when the key is missing, JSON null, empty, or the text
                        // "null".
                        String lang = "ja";
                        if(json.has("lang") && !json.isNull("lang")) {
                            lang = json.getString("lang");
                            if(lang.isEmpty() || lang.equals("null")) lang = "ja";
                        }
                        ObdetoApplication.getInstance().lang = lang;

                        // Only an answer with a "list" array updates the cached state; other
                        // answers still redraw below.
                        if (json.has("list")) {
                            /************************************* cms *********************************************/
                            if (json.has("cms")) {
                                String url = json.getString("cms");
                                L.e("--URL 31 cms:", url);

                                // Kept static so a footer relaunch in onCreate can show the same
                                // page without a new request.
                                mWebViewUrl = url;

                                mWvHtmlCMG.loadUrl(url);
                                //Download pdf file when click into pdf file on webview and show pdf file
                                mWvHtmlCMG.setDownloadListener(new DownloadListener() {
                                    @Override
                                    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                                        mWvHtmlCMG.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
                                    }
                                });
                                mWvHtmlCMG.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                        String url = request.getUrl().toString();
                                        Log.d("mWvHtmlCMG", "shouldOverrideUrlLoading");
                                        Log.d("url", url);
                                        if (url.matches(".*obdeto.*") && url.matches(".*footer.*") && url.matches(".*fm=.*")) {
                                            int fm = Character.digit(url.charAt(url.length() - 1), 10);
                                            if (fm == 1) {
                                                if (findViewById(R.id.footer_top_button) != null)
                                                    findViewById(R.id.footer_top_button).performClick();
                                                return true;
                                            }
                                            if (fm == 7) {
                                                if (findViewById(R.id.footer_sns_button) != null)
                                                    findViewById(R.id.footer_sns_button).performClick();
                                                return true;
                                            }
                                            if (fm == 3) {
                                                if (findViewById(R.id.footer_board_button) != null)
                                                    findViewById(R.id.footer_board_button).performClick();
                                                return true;
                                            }
                                            if (fm == 4) {
                                                if (findViewById(R.id.footer_research_button) != null)
                                                    findViewById(R.id.footer_research_button).performClick();
                                                return true;
                                            }
                                            if (fm == 5) {
                                                if (findViewById(R.id.footer_setting_button) != null)
                                                    findViewById(R.id.footer_setting_button).performClick();
                                                return true;
                                            }
                                        }
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(intent);
                                        return true;
                                    }

                                    @Override
                                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                        if (ActivityCommon.filterUrl(TopActivity.this, url)) {
                                            view.stopLoading();
                                            if (view.canGoBack()) view.goBack();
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
                            } else {
                                mWebViewUrl = "";
                                mWvHtmlCMG.setVisibility(View.GONE);
                            }


                            /*********************************** verup ****************************************/

                            if (json.has("verup") && json.getString("verup").equals("1") && json.has("verup_url")) {
                                setVersionUpPopup(json.getString("verup_url"));
                            } else if (json.has("popup_id") && json.has("popup_url")) { /**********************************  popup ****************************************/
                                String dialogKind = null;
                                if (json.has("popup_kind")) {
                                    dialogKind = json.getString("popup_kind");
                                }

                                String dialogUrl = null;
                                if (json.has("popup_buttonurl")) {
                                    dialogUrl = json.getString("popup_buttonurl");
                                }

                                setPopup(json.getString("popup_id"),
                                        dialogKind,
                                        json.getString("popup_url"),
                                        dialogUrl);
                            }

                            // save questionnaire
                            mPlanUrl = "";
                            if (json.has("plan_url")) {
                                mPlanUrl = json.getString("plan_url");
                            }

                            mPlanText = "";
                            if (json.has("plan_text")) {
                                mPlanText = json.getString("plan_text");
                            }


                            String opg = "", opgurl = "";
                            if (json.has("opg")) {
                                opg = json.getString("opg");
                            }
                            if (json.has("opgurl")) {
                                opgurl = json.getString("opgurl");
                            }

                            setFooterMenu(opg, opgurl);

                            ((ObdetoApplication) TopActivity.this.getApplication()).setOpgurl(opgurl);

                            /*************************************** site list *************************************/
                            try {
                                // The site map and topList are rebuilt from scratch. setAd runs
                                // after the flags are read so the ads follow this answer, and
                                // menus are rebuilt with a failure only printed.
                                mSiteIdList.clear();
                                JSONArray listSite = json.getJSONArray("list");
                                TopListItem item;
                                JSONObject site;
                                topList = new TopList();

                                if (json.has("cms2")) {
                                    topList.setCms2(json.getString("cms2"));
                                }
                                if (json.has("mobflg_t")) {
                                    topList.setMobflg_t(json.getInt("mobflg_t"));
                                    topList.setMobflg_t_int(json.getInt("mobflg_t"));
                                }
                                if (json.has("mobflg_m")) {
                                    topList.setMobflg_m(json.getInt("mobflg_m"));
                                }
                                if (json.has("cmsflg")) {
                                    int cmsFlg = json.getInt("cmsflg");
                                    ((ObdetoApplication) TopActivity.this.getApplication()).setCmsFlg(cmsFlg);
                                    topList.setCmsflg(cmsFlg);
                                    topList.setCmsflg_int(cmsFlg);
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
                                setAd();
                                try {
                                    if (json.has("menu")) {
                                        JSONArray menus = json.getJSONArray("menu");
                                        for (int i = 0; i < menus.length(); i++) {
                                            String mTitles = menus.getJSONObject(i).getString("title");
                                            String link = menus.getJSONObject(i).getString("link");
                                            topList.addMenu(i, mTitles, link);

                                        }
                                    }
                                    setMenus();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Each site yields one TopListItem holding one OneGroup. A
                                // groupseq that is not a number gives 0 for the item's ordering,
                                // while the group keeps the raw text; for example "abc" becomes 0.
                                for (int i = 0; i < listSite.length(); i++) {
                                    item = new TopListItem();
                                    group = new OneGroup();
                                    site = listSite.getJSONObject(i);

                                    if (site.has("siteid")) {
                                        item.setSiteId(site.getString("siteid"));
                                    }
                                    if (site.has("sitename")) {
                                        item.setSiteName(site.getString("sitename"));
                                    }
                                    if (site.has("groupid")) {
                                        ArrayList<String> groupid = new ArrayList<>();
                                        groupid.add(site.getString("groupid"));
                                        item.setGroupIdList(groupid);
                                        group.setGroupID(site.getString("groupid"));
                                    }
                                    if (site.has("userid")) {
                                        group.setUserId(site.getString("userid"));
                                    }
                                    if (site.has("groupseq")) {
                                        int temp = 0;
                                        try {
                                            temp = Integer.parseInt(site.getString("groupseq"));
                                        } catch (Exception e) {
                                            temp = 0;
                                        }
                                        item.setGroupSequence(temp);
                                        group.setGroupSeq(site.getString("groupseq"));
                                    }
                                    if (site.has("groupname")) {
                                        ArrayList<String> groupName = new ArrayList<>();
                                        groupName.add(site.getString("groupname"));
                                        item.setGroupNameList(groupName);
                                        group.setGroupName(site.getString("groupname"));
                                    }
                                    group.setLockedStatus(site);
                                    if (site.has("ext_link")) {
                                        item.setExtLink(site.getString("ext_link"));
                                    }
                                    if (site.has("siteurl")) {
                                        item.setSiteUrl(site.getString("siteurl"));
                                    }
                                    if (site.has("point")) {
                                        item.setPoint(site.getInt("point"));
                                    }
                                    if (site.has("point_description")) {
                                        item.setPoint_description(site.getString("point_description"));
                                    }
                                    if (site.has("timeline_url")) {
                                        item.setTimelineUrl(site.getString("timeline_url"));
                                    }
                                    if (site.has("readcount")) {
                                        item.setReadCount(site.getString("readcount"));
                                    }
                                    if (site.has("timeline_time")) {
                                        item.setTimelineTime(site.getString("timeline_time"));
                                    }
                                    if (site.has("home_time")) {
                                        item.setHomeTime(site.getString("home_time"));
                                    }
                                    if (site.has("image_url")) {
                                        item.setImageUrl(site.getString("image_url"));
                                    }
                                    if (site.has("image_time")) {
                                        item.setImageTime(site.getString("image_time"));
                                    }

                                    // getString gives the text of the maillist value, so an empty
                                    // string is skipped; an empty object "{}" passes the check but
                                    // adds no mail.
                                    if (site.has("maillist") && site.getString("maillist").length() != 0) {
                                        JSONObject objMailList = site.getJSONObject("maillist");
                                        Iterator it = objMailList.keys();
                                        while (it.hasNext()) {
                                            String key = (String) it.next();
                                            JSONObject mail = objMailList.getJSONObject(key);
                                            mContactList = new ContactItem(mail);
                                            mContactList.setSiteID(item.getSiteId());

                                            item.getMailList().add(mContactList);
                                        }
                                    }


                                    // pay_flg を読み込み
                                    if (site.has("pay_flg") && !site.isNull("pay_flg")) {
                                        // Only "1" marks the site as paid; a missing or null value
                                        // means unpaid.
                                        String pay_flg = site.getString("pay_flg");
                                        item.isPaid = pay_flg.equals("1");
                                    } else {
                                        item.isPaid = false;
                                    }

                                    Collections.sort(item.getMailList());
                                    item.addGroup(group);
                                    topList.addItem(item);

                                    // Every site goes into topList, but only the first item per
                                    // site id is kept in the map. With two entries for site "7",
                                    // the rows show both, while mail and push lookups use the
                                    // first.
                                    if (!mSiteIdList.containsKey(item.getSiteId())) {
                                        mSiteIdList.put(item.getSiteId(), item);
                                    }
                                }
                                saveTopList();
                                String handleUrlScheme;
                                // A pending deep link is consumed once: it is cleared before it
                                // opens, so a later answer does not open it again.
                                handleUrlScheme = Globals.INSTANCE.handleUrlScheme;
                                if (!Utils.isNullOrEmpty(handleUrlScheme)) {
                                    Globals.INSTANCE.handleUrlScheme = "";
                                    WebUtils.openObdetoWeb(TopActivity.this, handleUrlScheme);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // add footer menu from json when open top screen
                            Utils.LoadJSONFooter(TopActivity.this);
                        } // end if data

                        // The startup login dialog shows when login_existed is set and either
                        // isLoadDataApi is true or this answer carried no hostid. Example:
                        // isLoadDataApi false and a hostid present give skip = true, so no dialog.
                        boolean skipAccountCheckPop = isLoadDataApi ? false : isExisted;
                        if (!skipAccountCheckPop && TopActivity.this.getIntent().hasExtra("login_existed")) {
                            TopActivity.this.getIntent().removeExtra("login_existed");
                            TopActivity.this.showStartupLoginDialog();
                        }
                    } // end else type load
                    // Every path that did not return above redraws from the updated state.
                    loadListViewFake();

                    L.d(TAG, "PUSH_CLICKED::" + (isReloadOrDeleteClicked ? "OK" : "NG"));
                    L.d(TAG, "PUSH_TYPE::" + (TopActivity.this.getIntent().hasExtra("type") ? TopActivity.this.getIntent().getStringExtra("type") : "NG"));
                    // A mail push opens its site's contact list once the index has loaded, unless
                    // a reload or delete is in flight. type is removed as well, so later answers
                    // do not open it again.
                    if (TopActivity.this.getIntent().hasExtra("type") &&
                            TopActivity.this.getIntent().getStringExtra("type").equals("1") && // mail
                            !isReloadOrDeleteClicked) {
                        L.d(TAG, "PUSH_RSEQ");
                        final Intent i = new Intent(TopActivity.this, ContactListActivity.class);
                        i.putExtras(TopActivity.this.getIntent());
                        String sid = i.getStringExtra("siteid");
                        TopListItem site = mSiteIdList.get(sid);
                        L.d(TAG, "sid:" + sid);

                        i.putExtra("FOOTER_INTENT_TYPE", "FOOTER_INTENT_TOP");

                        TopListItem item = mSiteIdList.get(sid);
                        HashMap<String, String> siteExtra = new HashMap<>();

                        try {
                            siteExtra.put("groupid", ((OneGroup) item.getGroupList().get(0)).getGroupID());
                        } catch (Exception e) {
                            siteExtra.put("groupid", TopActivity.this.getIntent().getStringExtra("groupid"));
                        }

                        siteExtra.put("siteid", sid);
                        try {
                            siteExtra.put("sitename", item.getSiteName());
                        } catch (Exception e) {
                            siteExtra.put("sitename", "");
                        }

                        siteExtra.put("lastseq", "");
                        i.putExtra("site", siteExtra);

                        TopActivity.this.getIntent().removeExtra("rseq");
                        TopActivity.this.getIntent().removeExtra("groupid");
                        TopActivity.this.getIntent().removeExtra("siteid");
                        TopActivity.this.getIntent().removeExtra("type");

                        // short pause before opening the contact list
                        new Handler().postDelayed(() -> TopActivity.this.startActivity(i), 1000);
                    }
                } catch (Exception ex) {
                    loadListViewFake();
                    ex.printStackTrace();
                }
            } finally {
                // The finally block runs even after the early returns above, so the buttons, the
                // load guard and the dialog are never left stuck.
                isReloadOrDeleteClicked = false;
                L.e("btn_top_reload-------", "Done __isReloadOrDeleteClicked: " + isReloadOrDeleteClicked);

                runPopupHandler();
                sIsLoadingDataList = false;
                try {
                    mLoadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs only when the try block completed without returning.
            requestNotificationPermission();
        }
    };

    /**
     * Checks for a popup, then schedules itself again every 2 s until onPause or runPopupHandler
     * removes it.
     */
    private final Runnable mPopupRunnable = new Runnable() {
        @Override
        public void run() {
            showPopup();
            mPopupHandler.postDelayed(mPopupRunnable, POPUP_HANDLER_DELAY_TIME);
        }
    };

    /**
     * Removing first keeps only one pending chain of popup checks.
     */
    private void runPopupHandler() {
        mPopupHandler.removeCallbacks(mPopupRunnable);
        mPopupHandler.postDelayed(mPopupRunnable, POPUP_HANDLER_DELAY_TIME);
    }

    /**
     * A pending popup shows only when the launch was not from a notification, or a mail popup is
     * allowed. It must have a non-empty id different from the last shown id, and a URL. Kind "1"
     * adds the fullscreen fragment. Other kinds show the popup view, and on success the id is
     * recorded as shown and the pending values and notification flags are cleared.
     */
    private void showPopup() {
        if (!PreferenceUtils.isLaunchAppFromNotify()
                || PreferenceUtils.isShowPopupFromMail()) {
            String popId = PreferenceUtils.getPopId();
            if (popId != null && !popId.isEmpty() && !popId.equals(PreferenceUtils.getStoredPopId())) {
                String popUrl = PreferenceUtils.getPopUrl();
                if (popUrl == null || popUrl.isEmpty()) {
                    return;
                }
                String popKind = PreferenceUtils.getPopKind();
                if (popKind != null && popKind.equals("1")) {
                    getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_bottom, R.anim.fade_out)
                        .add(R.id.fragment_container_view, new FullscreenPopupFragment()).commit();
                } else {
                    if (Utils.showPopupView(this, popUrl)) {
                        PreferenceUtils.putStoredPopId(popId);
                        PreferenceUtils.putPopId("");
                        PreferenceUtils.putPopUrl("");
                        PreferenceUtils.putPopKind(null);
                        PreferenceUtils.putPopButtonUrl(null);
                        PreferenceUtils.putIsLaunchAppFromNotify(false);
                        PreferenceUtils.putIsShowPopupFromMail(false);
                    }
                }
            }
        }
    }

    public void setImageRegistGroupHintVisible(boolean isVisible) {}

    /**
     * The empty state hides the header buttons and offers its own add-group button, which works
     * like the header one: it needs network, sets doReload, and is blocked by isClick.
     */
    private void setupGroupEmptyUI(ViewGroup container) {
        findViewById(R.id.header_add_group_text).setVisibility(View.GONE);
        findViewById(R.id.header_edit_text).setVisibility(View.GONE);
        View lay = LayoutInflater.from(this).inflate(R.layout.top_one_row_empty, null);
        lay.findViewById(R.id.add_group_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TopActivity.this.isClick) {
                    if (!Utils.isNetworkAndShow(TopActivity.this)) {
                        Utils.dialogNetworkFail(TopActivity.this, null, Utils.JsonType.DO_NOTHING);
                        return;
                    }
                    TopActivity.doReload = true;
                    final Intent intent = new Intent(getApplicationContext(), GenericWebViewActivity.class);
                    intent.putExtra("url", String.format("obdeto://webnext?Href=%s&f=1", Base64.encodeToString("http://api.service.example/webview/group_entry.php".getBytes(), Base64.DEFAULT)));
                    startActivity(intent);
                    isClick = true;
                }
            }
        });

        container.addView(lay);
    }
    /**
     * Logs impressions only; all other ad events are ignored. It is static, so it holds no
     * reference to the activity.
     */
    private static class CustomFiveAdLayoutEventListener implements FiveAdCustomLayoutEventListener {
        @Override
        public void onViewError(FiveAdCustomLayout fiveAdCustomLayout, FiveAdErrorCode fiveAdErrorCode) {}
        @Override
        public void onImpression(FiveAdCustomLayout fiveAdCustomLayout) {
            Log.d("FiveAd", "onImpression");
        }
        @Override
        public void onViewThrough(FiveAdCustomLayout fiveAdCustomLayout) {}
        @Override
        public void onClick(FiveAdCustomLayout fiveAdCustomLayout) {}
        @Override
        public void onPlay(FiveAdCustomLayout fiveAdCustomLayout) {}
        @Override
        public void onPause(FiveAdCustomLayout fiveAdCustomLayout) {}
        @Override
        public void onRemove(FiveAdCustomLayout fiveAdCustomLayout) {}
    }

    /**
     * Orders mails by numeric id, highest first: ids "5" and "12" give 12 then 5. An id that is
     * not a number makes parseInt throw, which ends the sort.
     */
    public static class ContactItemComparator implements Comparator<ContactItem> {
        @Override
        public int compare(ContactItem item1, ContactItem item2) {
            int id1 = Integer.parseInt(item1.getId());
            int id2 = Integer.parseInt(item2.getId());
            if (id1 < id2) {
                return 1;
            } else if (id1 == id2) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Asks for notification permission at most once, and only on Android 13 or later. The
     * once-only flag is recorded before the request, so a denial is not asked again.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        if (Utils.isOnceNotificationPermission(this)) return;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            Utils.onceNotificationPermission(this);
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1000);
        }
    }

    /**
     * Smoothly scrolls the site list back to the top when the scroll view is present.
     */
    public void scrollTop() {
        final ScrollView scrollView = findViewById(R.id.psv_top);
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * Questionnaire link views and their text and URL, which mHandler fills from plan_url and
     * plan_text.
     */
    private ViewGroup mPlanLayout = null;
    private TextView mPlanTextView = null;
    private View mPlanView = null;
    private String mPlanUrl = "";
    private String mPlanText = "";
    private boolean isOnCreated = false;

    /**
     * Scroll position saved when the drawer opens and restored when it closes.
     */
    private int         mScrollY = 0;
}
