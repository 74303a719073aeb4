/*
 * Shows contact items one per page in a swipeable pager and surrounds them with navigation, font
 * size, translation and advertising. onCreate picks one of two modes: a list index taken from the
 * intent, or a single item named by site id and rseq. The pager listener, the prev/next buttons
 * and loadPositionData share the current index, so the buttons and the pager stay in step. setAd
 * runs on every resume and page change and picks the ad source from the application's CMS flag.
 * mHandlerLogin and updateContactListFinish share the login_existed intent extra, so the startup
 * login dialog is shown once, and only after loading has finished.
 */
package jp.co.obdeto;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.viewpager.widget.ViewPager;

import com.five_corp.ad.AdLoader;
import com.five_corp.ad.AdSlotConfig;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdErrorCode;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;

import jp.co.obdeto.entity.FontSize;
import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.ContactDetailAdapter;
import jp.co.obdeto.utils.ContactItem;
import jp.co.obdeto.utils.CustomDialog;
import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.TopList;
import jp.co.obdeto.utils.TopListItem;
import jp.co.obdeto.utils.Utils;
import jp.co.obdeto.view.MCActionSheet;

import org.json.JSONObject;

/**
 * Screen for reading contact detail pages, built on BaseActivity, which supplies the loading
 * dialog, the startup login dialog and the ad retry handler used here.
 */
public class ContactDetailActivity extends BaseActivity {

    // ---------------------------------------------------------------

    private ContactItem mContactList;
    /**
     * Prev and next are enabled or disabled by loadPositionData according to the index within
     * ContactListActivity.mListContact.
     */
    private ImageButton mBtnNext, mBtnPrev, mBtnFont;

    /**
     * Current page index, or -1 when the intent names a single item by site id. It is read by the
     * prev/next handlers, the translation listener and loadPositionData.
     */
    private int position;

    public ImageView mBtnBack;
    public LinearLayout mLlBack;

    /**
     * Handles the server reply that marks an item read; it is created in createOnClick and emptied
     * in onDestroy.
     */
    private Handler mHandler;

    /**
     * Adds nothing to default message handling; it is given to the list-mode adapter as its
     * message target.
     */
    private final Handler mHandlerCms = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    // ---------------------------------------------------------------

    private View.OnClickListener mOnClickListener;

    /**
     * Set once the adapter is attached or the contact list has loaded; until then a pending login
     * dialog is held back in the login_existed extra.
     */
    public boolean isFinishLoading = false;
    // Handler for login
    public final Handler mHandlerLogin = new Handler() {
        // Handles the account check reply. An error reply either restarts at StartupActivity or
        // shows a dialog. A result reply with a host id stores that id globally and in
        // preferences. Any exception, for example from a null msg.obj or malformed JSON, is
        // printed and ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                String content = msg.obj.toString();
                JSONObject json = new JSONObject(content);
                L.e("Obdeto", "=========== getIndex.php JSON===========");
                Utils.PrintLog(json.toString(2));

                if (json.has("error")) {
                    // For a LOGIN request any error restarts the startup flow and asks it to move
                    // on to TopActivity, and nothing after this line runs.
                    if (msg.what == Utils.JsonType.LOGIN.rawValue) {
                        Intent intent = new Intent(getApplicationContext(), StartupActivity.class);
                        intent.putExtra("moveTo", "TopActivity");
                        startActivity(intent);
                        return;
                    } else {
                        JSONObject jsonError = new JSONObject(json.getString("error"));

                        // Error 906 is treated as a logout: clear the login preferences and restart
                        if (jsonError.has("code") && jsonError.getString("code")
                                .equalsIgnoreCase("906")) {
                            getApplicationContext().getSharedPreferences("SHARE_REFERENCE_LOGIN", Context.MODE_PRIVATE)
                                    .edit()
                                    .clear()
                                    .apply();

                            Intent intent = new Intent(getApplicationContext(), StartupActivity.class);
                            startActivity(intent);
                            return;
                        } else {

                            // Falls back to a fixed message when the error object carries no text;
                            // either way processing continues to the result check below.
                            if (jsonError.has("text")) {
                                CustomDialog dialog = new CustomDialog(ContactDetailActivity.this, jsonError.getString("text"));
                                dialog.show();
                            } else {
                                CustomDialog dialog = new CustomDialog(ContactDetailActivity.this, "Cannot loading data");
                                dialog.show();
                            }
                        }
                    }
                }

                if (json.has("result")) {
                    if (json.has("hostid")) {
                        String hostIdNew = json.getString("hostid");
                        Utils.HOST_ID = hostIdNew;
                        L.e("get hostid login after notify sucess: ", hostIdNew);
                        PreferenceUtils.putHostId(hostIdNew);
                        L.e("Obdeto", "result : " + json.toString(5));

                        // Option1 equal to "1" leaves a marker in the intent, and that marker
                        // later triggers the startup login dialog.
                        if(json.has("option1") && json.getString("option1").equals("1")){
                            getIntent().putExtra("login_existed", "1");
                        }
                    }
                }

                // If the pager is not loaded yet, the marker stays in the intent so that
                // updateContactListFinish can show the dialog once loading ends.
                if (!ContactDetailActivity.this.isFinishLoading) return ;

                if (getIntent().hasExtra("login_existed")) {
                    getIntent().removeExtra("login_existed");

                    showStartupLoginDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private ImageButton translationButton;
    private WebView mWvCms = null;
    private String siteLink = "";
    private String questionURL = "";

    private int mAdCustomLayoutWidth = -1;

    // AdMob
    private AdView mAdView;
    private boolean isApplicationBackground = false;

    private int oldPagePosition = 0;
    private ViewPager viewPager;

    private ActivityResultLauncher<String> launcher;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Drops a pending login marker when the activity is recreated from saved state, so that
        // the dialog is not shown again.
        if (getIntent().hasExtra("login_existed")) {
            getIntent().removeExtra("login_existed");
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Shows the translate button only when the current page's site is listed in
     * TopActivity.mSiteIdList as paid. The visibility check means the click listener is attached
     * only the first time the button is made visible.
     */
    private void setupTranslationButton() {
        int curItem = viewPager.getCurrentItem();
        ContactDetailAdapter adapter = getCurrentContactDetailAdapter();
        ContactItem curContactItem = adapter.getContactList(curItem);
        String siteId = curContactItem.getSiteID();
        TopListItem topListItem = TopActivity.mSiteIdList.get(siteId);
        if (topListItem != null && topListItem.isPaid) {
            if (translationButton.getVisibility() != View.VISIBLE) {
                translationButton.setVisibility(View.VISIBLE);
                translationButton.setOnClickListener(view -> {
                    try {
                        ContactItem contactItem = getCurrentContactDetailAdapter().getContactList(position);

                        // If the translation app is installed, the item text without markup is
                        // sent through the launcher. Otherwise an information page opens in the
                        // browser. Failures are only logged.
                        if (isGoogleTranslationInstalled()) {
                            launcher.launch(contactItem.getContentWithoutTags());
                        } else {
                            // jump to redirect web page
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apiv2.service.example/webview/view.php?Dtpl=trans_info"));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        Log.e("translationButton", e.toString());
                    }
                });
            }
        }
    }
    // ---------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_contactdetail);

            loadFindByID();
            loadDefault();

            resizeView();

            // A position extra selects list mode. Without it, the activity either runs an account
            // check, opens a single item by site id, or both.
            position = getIntent().getIntExtra("position", -1);
            L.d("ContactDetail", "position=" + position);

            if (position != -1) {
                isFinishLoading = true;

                // In list mode the adapter is given only the context and mHandlerCms. The pager is
                // moved to the index, and oldPagePosition is set to match so that the listener
                // ignores this first selection.
                ContactDetailAdapter adapter = new ContactDetailAdapter(this, mHandlerCms);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(position);
                setupTranslationButton();
                oldPagePosition = position;

                loadPositionData(position);
            } else {
                if (getIntent().hasExtra("account_check")) {
                    getIntent().removeExtra("account_check");
                    // Sends the account check whose reply is processed by mHandlerLogin.
                    Utils.checkAccountIntent(this, mHandlerLogin, null);
                }
                if (getIntent().hasExtra("siteid")) {
                    isFinishLoading = true;

                    Bundle extras = getIntent().getExtras();
                    String siteId = extras.getString("siteid");
                    String rseq = extras.getString("rseq");

                    // Single-item mode shows the one item named by siteid and rseq at page 0.
                    ContactDetailAdapter adapter = new ContactDetailAdapter(this, siteId, rseq, null);
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(0);
                    oldPagePosition = 0;
                    setupTranslationButton();
                }
            }

            // Returning false leaves every touch to the pager's own swipe handling.
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    L.d("ContactDetail", "onPageScrolled position=" + position);
                }

                @Override
                public void onPageSelected(int position) {

                    L.d("ContactDetail", "onPageSelected position=" + position);

                    // Check for current Tab
                    if (oldPagePosition == position) {
                        return;
                    }

                    // A swipe is accepted if the network is up or the target item is cached.
                    // Otherwise the pager reverts to the last accepted page and a network failure
                    // dialog appears.
                    if (Utils.isNetwokAvailable(ContactDetailActivity.this) || ContactListActivity.mListContact.get(position).isCashed(ContactDetailActivity.this)) {
                        oldPagePosition = position;

                        // Update new Ad for Detail
                        setAd();
                    } else {
                        viewPager.setCurrentItem(oldPagePosition);
                        Utils.dialogNetworkFail(ContactDetailActivity.this, null, Utils.JsonType.DO_NOTHING);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        showTutorialPopup();

        // Registered in onCreate so that the launcher exists before the activity starts.
        // createIntent opens the translate app's package on a view URL with source language ja,
        // the application's language as the target and the text as q, for example
        // /m/translate?sl=ja&tl=en&q=text. Empty input leaves out q.
        launcher = registerForActivityResult(new ActivityResultContract<String, String>() {
            @Override
            public Intent createIntent(Context context, String input) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setPackage(getString(R.string.google_translate_app_package));
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                Uri.Builder builder = googleTranslateUrlBuilder();
                if (input != null && !input.isEmpty()) {
                    builder.appendQueryParameter("q", input);
                }
                intent.setData(builder.build());
                return intent;
            }

            @Override
            public String parseResult(int i, Intent intent) {
                if (intent != null) {
                    Log.d("ContactDetailActivity", "result="+intent.getDataString());
                    return intent.getDataString();
                }
                Log.d("ContactDetailActivity", "result=null");
                return "";
            }


            private Uri.Builder googleTranslateUrlBuilder() {
                return new Uri.Builder()
                        .scheme("https")
                        .authority("translate.google.com")
                        .path("/m/translate")
                        .appendQueryParameter("sl", "ja")
                        .appendQueryParameter("tl", ObdetoApplication.getInstance().lang);
            }
        }, new ActivityResultCallback<String>() {
            @Override
            public void onActivityResult(String s) {
                Log.d("ContactDetailActivity", "translated="+s);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Teardown order matters. The banner and web view are destroyed first, the web view after
        // its clients are detached. Then queued messages are removed from all three handlers so
        // that none reaches the destroyed activity. Finally the adapter's tasks are cleared,
        // drawables are unbound, and the activity leaves ActivityManagement.
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }

        if (mWvCms != null) {
            mWvCms.stopLoading();
            mWvCms.setWebChromeClient(null);
            mWvCms.setWebViewClient(null);
            unregisterForContextMenu(mWvCms);
            mWvCms.destroy();
            mWvCms = null;
        }

        if (mStartupLoginDialog != null) {
            mStartupLoginDialog.dismiss();
            mStartupLoginDialog = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mHandlerCms != null) {
            mHandlerCms.removeCallbacksAndMessages(null);
        }

        if (mHandlerLogin != null) {
            mHandlerLogin.removeCallbacksAndMessages(null);
        }

        // The adapter can already be null here after onBackPressed; any failure while clearing its
        // tasks is ignored.
        try {
            ContactDetailAdapter adapter = getCurrentContactDetailAdapter();
            if (adapter != null) {
                adapter.clearTask();
            }
        } catch (Exception e) {
        }

        ActivityCommon.unbindDrawables(findViewById(R.id.ll_contact_detail_body));
        System.gc();

        ActivityManagement.getInstance().remove(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null)
            mAdView.pause();

        // pauseTimers pauses JavaScript timers for all WebViews in the process, not just this one;
        // onResume resumes them.
        if (mWvCms != null) {
            mWvCms.pauseTimers();
        }
    }

    /**
     * Disables both navigation buttons, because in this mode there is no list order to step
     * through.
     */
    public void loadPositionDataNotification(String index) {
        mBtnPrev.setEnabled(false);
        mBtnNext.setEnabled(false);
    }

    /**
     * Enables prev only when index > 0 and next only when index + 1 < list size. With a list of 5:
     * index 0 gives prev off and next on, index 4 gives next off and prev on. With a list of 1,
     * index 0 disables both.
     */
    public void loadPositionData(int index) {
        position = index;

        if (position < 1) {
            mBtnPrev.setEnabled(false);
            if (!mBtnNext.isEnabled())
                mBtnNext.setEnabled(true);
        } else
            mBtnNext.setEnabled(true);

        if (position + 1 >= ContactListActivity.mListContact.size()) {
            mBtnNext.setEnabled(false);
            if (!mBtnPrev.isEnabled() && position != 0)
                mBtnPrev.setEnabled(true);
        } else if (position != 0)
            mBtnPrev.setEnabled(true);
    }

    //------------------------------------------

    private void resizeView() {
        try {
            LinearLayout llContactDetailBody = ((LinearLayout) findViewById(R.id.ll_contact_detail_body));
            // The body background comes from ActivityCommon; any failure leaves the layout's own
            // background in place.
            llContactDetailBody.setBackgroundDrawable(ActivityCommon.getLargeImageBackground(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFindByID() {
        mBtnPrev = (ImageButton) findViewById(R.id.btn_prev);
        mBtnNext = (ImageButton) findViewById(R.id.btn_next);
        mBtnFont = (ImageButton) findViewById(R.id.btn_font_size);
        mBtnBack = (ImageView) findViewById(R.id.btn_contact_detail_back);
        mLlBack = (LinearLayout) findViewById(R.id.ll_contact_detail_button_back);

        mWvCms = (WebView) findViewById(R.id.wv_cms);

        // Wide viewport with overview mode fits the CMS page to the screen width.
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even a stale one.
        WebSettings set = mWvCms.getSettings();
        set.setUseWideViewPort(true);
        set.setLoadWithOverviewMode(true);

        set.setJavaScriptEnabled(true);
        set.setDomStorageEnabled(true);
        set.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWvCms.requestFocus(View.FOCUS_DOWN);

        mWvCms.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mWvCms.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                // ActivityCommon.filterUrl gets the first chance to consume the URL. After that,
                // each branch opens another activity and returns true, so the WebView itself never
                // follows a link.
                String url = request.getUrl().toString();

                L.d("ContactDetailActivity", "shouldOverrideUrlLoading::" + url);

                if (ActivityCommon.filterUrl(ContactDetailActivity.this, url)) {
                    return true;
                }

                boolean isOverrideLoading = false;

                Intent intent = new Intent(getApplicationContext(), GenericWebViewActivity.class);

                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String authority = uri.getHost();

                // obdeto:// links with a known host open in the in-app browser
                if ((authority != null) && (scheme != null) &&
                        scheme.equalsIgnoreCase("obdeto") && (
                        authority.equalsIgnoreCase("webtop") || authority
                                .equalsIgnoreCase("webnext") || authority
                                .equalsIgnoreCase("webbrowser") || authority
                                .equalsIgnoreCase("obrowser") || authority
                                .equalsIgnoreCase("uploadimg"))) {

                    intent.putExtra("url", url);
                    startActivity(intent);

                    isOverrideLoading = true;
                } else if (Utils.isObdetoUrl(url)) {
                    intent.putExtra("url", url);
                    startActivity(intent);

                    isOverrideLoading = true;
                } else {
                    // Any other URL goes to whatever app can browse it. If none exists the error
                    // is logged and the link is still consumed.
                    Intent intentNormal = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intentNormal.addCategory(Intent.CATEGORY_DEFAULT);
                    intentNormal.addCategory(Intent.CATEGORY_BROWSABLE);
                    try {
                        startActivity(intentNormal);
                    } catch (ActivityNotFoundException e) {
                        Log.e("ContactDetailActivity", e.toString());
                    }

                    isOverrideLoading = true;
                }

                return isOverrideLoading;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Form resubmission always resends without asking the user.
                resend.sendToTarget();
            }
        });

        mImageViewAd = (ImageView)findViewById(R.id.imageview_ad);

        // Setup for Geolocation
        mWvCms.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location is granted only to the CMS origin, and the grant is never remembered.
                callback.invoke(origin, isCmsOrigin(origin), false);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });

        viewPager = (ViewPager) findViewById(R.id.vp_contact_detail);
        translationButton = (ImageButton) findViewById(R.id.translate_button);
    }

    /**
     * Compares scheme and host without regard to case, and port exactly. Uri.getPort gives -1 when
     * no port is written, so an origin with port 8443 does not match a CMS URL that has no port,
     * while two URLs without ports on the same host do match.
     */
    private boolean isCmsOrigin(String origin) {
        TopList topList = TopActivity.topList;
        if (origin == null || topList == null || TextUtils.isEmpty(topList.getCms_m())) return false;
        Uri cms = Uri.parse(topList.getCms_m());
        Uri requested = Uri.parse(origin);
        return cms.getScheme() != null && cms.getScheme().equalsIgnoreCase(requested.getScheme())
                && cms.getHost() != null && cms.getHost().equalsIgnoreCase(requested.getHost())
                && cms.getPort() == requested.getPort();
    }

    /**
     * getPackageInfo throws when the package is absent, so any exception counts as not installed.
     */
    private boolean isGoogleTranslationInstalled() {
        try {
            getPackageManager().getPackageInfo(getString(R.string.google_translate_app_package), 0);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null)
            mAdView.resume();

        if (mWvCms != null)
            mWvCms.resumeTimers();

        Utils.isNetworkAndShow(this);

        // Only when onStop saw the whole app go to the background: notifications are cleared, the
        // current item's fromDetail flag is reset and the adapter is reattached. Reattaching
        // rebuilds the pages, and the position and oldPagePosition are restored.
        if (isApplicationBackground) {
            // *** clear notify icon ***
            NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
            // *** //clear notify icon ***

            if (viewPager != null && viewPager.getAdapter() != null) {
                ContactDetailAdapter adapter = getCurrentContactDetailAdapter();
                int currentPosition = viewPager.getCurrentItem();
                ContactItem mContactItem = adapter.getContactList(currentPosition);
                mContactItem.setFromDetail(false);
                adapter.notifyDataSetChanged();
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(currentPosition);
                oldPagePosition = currentPosition;
            }

            isApplicationBackground = false;
        }
        // The ad is refreshed on every resume, not only after a return from the background.
        setAd();
    }

    /**
     * Returns null once onBackPressed has cleared the pager, so each caller checks for null or
     * catches the failure.
     */
    private ContactDetailAdapter getCurrentContactDetailAdapter() {
        if (viewPager == null) return null;
        return (ContactDetailAdapter)viewPager.getAdapter();
    }

    private void loadDefault() {

        ActivityCommon.setFooterAction(this, 1);

        createOnClick();

            // All five views share one listener that switches on view id, so createOnClick must
            // run before these calls.
            mBtnPrev.setOnClickListener(mOnClickListener);
            mBtnNext.setOnClickListener(mOnClickListener);
            mBtnFont.setOnClickListener(mOnClickListener);

            mBtnBack.setOnClickListener(mOnClickListener);
            mLlBack.setOnClickListener(mOnClickListener);

            // The ad image stays hidden until a Five banner loads.
            mImageViewAd.setVisibility(View.GONE);
    }

    private void createOnClick() {
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.btn_prev:

                        // Moving back is refused only when the network is down and the previous
                        // item is not cached. oldPagePosition is updated before the listener runs,
                        // so the listener sees the same index and returns without acting.
                        if (!Utils.isNetworkAndShow(ContactDetailActivity.this)
                                && !ContactListActivity.mListContact.get(position - 1).isCashed(ContactDetailActivity.this)) {
                            Utils.dialogNetworkFail(ContactDetailActivity.this, null, Utils.JsonType.DO_NOTHING);
                            return;
                        }

                        position--;

                        viewPager.setCurrentItem(position);
                        oldPagePosition = position;
                        setAd();
                        break;

                    case R.id.btn_next:

                        if (!Utils.isNetworkAndShow(ContactDetailActivity.this)
                                && !ContactListActivity.mListContact.get(position + 1).isCashed(ContactDetailActivity.this)) {
                            Utils.dialogNetworkFail(ContactDetailActivity.this, null, Utils.JsonType.DO_NOTHING);
                            return;
                        }

                        position++;

                        viewPager.setCurrentItem(position);
                        oldPagePosition = position;
                        setAd();
                        break;

                    case R.id.btn_question_contact:
                        if (!Utils.isNetworkAndShow(ContactDetailActivity.this)) {
                            Utils.dialogNetworkFail(ContactDetailActivity.this, null, Utils.JsonType.DO_NOTHING);
                            return;
                        }

                        // Opens the question link in WebViewActivity after URL decoding, and only
                        // when a link is present and the network is up.
                        if (questionURL.length() > 0) {
                            questionURL = URLDecoder.decode(questionURL);
                            L.e("--LInk question 52", questionURL);

                            if (!Utils.isNetworkAndShow(ContactDetailActivity.this)) {
                                Utils.dialogNetworkFail(ContactDetailActivity.this, null, Utils.JsonType.DO_NOTHING);
                                return;
                            }

                            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                            intent.putExtra("url", questionURL);
                            startActivity(intent);
                        }
                        break;
                    case R.id.btn_site_link:
                        if (!siteLink.isEmpty()) {
                            siteLink = URLDecoder.decode(siteLink);
                            L.e("--LInk link 52", siteLink);

                            if (!Utils.isNetworkAndShow(ContactDetailActivity.this)) {
                                Utils.dialogNetworkFail(ContactDetailActivity.this, null, Utils.JsonType.DO_NOTHING);
                                return;
                            }

                            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                            intent.putExtra("url", siteLink);
                            startActivity(intent);
                        }
                        break;

                    case R.id.btn_contact_detail_back:
                    case R.id.ll_contact_detail_button_back:

                        // When the app was launched from a notification, a flag is set before
                        // leaving so that the mail popup is shown later.
                        if (PreferenceUtils.isLaunchAppFromNotify()) {
                            PreferenceUtils.putIsShowPopupFromMail(true);
                        }
                        onBackPressed();
                        break;

                    case R.id.btn_font_size:
                        try {
                            ArrayList<MCActionSheet.ActionSheetContent> list = new ArrayList<>();
                            Resources resource = getResources();
                            FontSize currentFontSize = PreferenceUtils.getFontSize();
                            // One action sheet entry per FontSize value. The current size gets the
                            // "setting" suffix, so the user can see which one is active.
                            for(FontSize item :FontSize.values())
                            {
                                String title = resource.getString(item.getResId());
                                if(currentFontSize.equals(item))
                                {
                                    title += resource.getString(R.string.font_size_change_setting);
                                }
                                list.add(new FontSizeData(title,item));
                            }
                            MCActionSheet actionSheet = new MCActionSheet(ContactDetailActivity.this,list);

                            actionSheet.setTitle(resource.getString(R.string.font_size_change_title)).setSizeTextTitle(14).setCancelTitle(resource.getString(R.string.font_size_change_cancel))
                                    .setColorTitle(resource.getColor(R.color.grey_text))
                                    .setColorTitleCancel(resource.getColor(R.color.blue)).setSizeTextCancel(20)
                                    .setColorData(resource.getColor(R.color.blue)).setSizeTextData(20).create(new MCActionSheet.ActionSheetCallBack() {
                                @Override public void onResult(MCActionSheet.ActionSheetContent content, int btnSelected) {
                                    try
                                    {
                                        FontSize originFontSize = PreferenceUtils.getFontSize();
                                        FontSizeData data = (FontSizeData) content;
                                        // Choosing the size already in use changes nothing. A new
                                        // size is saved first, and updateFontSize then reads it
                                        // back from preferences.
                                        if(!originFontSize.equals(data.fontSize))
                                        {
                                            PreferenceUtils.setFontSize(data.fontSize);
                                            updateFontSize();
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                }
            }
        };

        // Acts only on a JSON reply whose result is "1". It then marks mContactList read, saves it
        // and sets TopActivity.dataIsChanged so that the top screen reloads. Other replies and
        // parse failures are ignored.
        mHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);

                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());

                    if (!jsonObject.has("result"))
                        return;

                    String result = jsonObject.getString("result");
                    if (!result.equalsIgnoreCase("1"))
                        return;

                    // has been read
                    mContactList.setRead(true);
                    mContactList.save(ContactDetailActivity.this);

                    TopActivity.dataIsChanged = true;

                } catch (Exception exception) {
                    exception.printStackTrace();
                }

            }
        };
    }

    /**
     * Carries the FontSize with its display title, so the action sheet callback can cast the
     * chosen entry back and read the size.
     */
    public static class FontSizeData extends MCActionSheet.ActionSheetContent
    {
        public FontSize fontSize;
        public FontSizeData(String title, FontSize font_size)
        {
            super(title);
            this.fontSize = font_size;
        }
    }

    // ---------------------------------------------------------------

    @Override
    public void onBackPressed() {

        // In list mode the adapter's tasks are cleared and the pager is emptied and dropped before
        // finishing. Single-item mode simply finishes.
        if (!getIntent().hasExtra("siteid")) {
            try {
                ContactDetailAdapter adapter = getCurrentContactDetailAdapter();
                if (adapter != null) {
                    adapter.clearTask();
                }
                viewPager.setAdapter(null);
                viewPager.removeAllViews();
                viewPager = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Records whether the whole application went to the background, so that onResume can
        // decide whether to rebuild the pages.
        isApplicationBackground = Utils.isApplicationBroughtToBackground(this);
    }

    @Override
    public synchronized void reload(String from) {
        // Only reload code "2" is handled. It is forwarded to the first ResearchListActivity that
        // is not finishing, and the search stops there.
        if(from.equals("2"))
        {
            for(Activity activity : ActivityManagement.getInstance().getActivities())
            {
                if(!activity.isFinishing())
                {
                    if(activity instanceof ResearchListActivity)
                    {
                        ResearchListActivity researchListActivity = (ResearchListActivity) activity;
                        researchListActivity.reloadFromOther(from);
                        return;
                    }
                }
            }
        }
    }

    public void updateContactListFinish() {

        // Completes loading. It marks the screen as loaded, closes the loading dialog and shows
        // the login dialog once if mHandlerLogin left a marker.
        if (isFinishing()) return ;

        isFinishLoading = true;

        mLoadingDialog.dismiss();

        if (getIntent().hasExtra("login_existed")) {
            getIntent().removeExtra("login_existed");
            showStartupLoginDialog();
        }
    }

    public void retryLoadingTop() {
        mLoadingDialog.dismiss();
    }

    public void startLoadingTop() {
        mLoadingDialog.show();
    }

    //------------------------------------------

    private ImageView mImageViewAd = null;

    public void setAd() {

        Log.d("ContactDetail", "setAd");

        TopList topList = TopActivity.topList;

        // Flag 1 loads the CMS URL into the web view. Flags 2 and 3 fall through to the Five
        // banner. Flags 10 and 11 build a new AdMob banner. Every other value hides the CMS and
        // Five views.
        int cmsFlg = ((ObdetoApplication)getApplication()).getCmsFlg();

        switch (cmsFlg) {

            case 1: // cms_m ==========================================
                goneAdFiveView();

                if (mWvCms == null)
                    break;

                if (topList == null) {
                    break;
                }

                // An empty, invalid or failing CMS URL hides the web view instead of loading it.
                if (TextUtils.isEmpty(topList.getCms_m())) {
                    mWvCms.setVisibility(View.GONE);
                } else {
                    try {
                        if (URLUtil.isValidUrl(topList.getCms_m())) {
                            mWvCms.setVisibility(View.VISIBLE);
                            mWvCms.loadUrl(topList.getCms_m());
                        } else {
                            mWvCms.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        mWvCms.setVisibility(View.GONE);
                    }
                }
                break;

            case 2: // cms_s ==========================================

            case 3: // five.ad
                if (mWvCms != null) {
                    mWvCms.setVisibility(View.GONE);
                }
                createAdFive();
                break;

            case 10:
            case 11:
            default: // not OK ==========================================
                goneAdFiveView();
                if ( cmsFlg == 10 ||  cmsFlg == 11) {
                    Context context = getApplicationContext();

                    // Removes and destroys the previous banner first, so that repeated calls leave
                    // one banner in the body.
                    LinearLayout layout = (LinearLayout)findViewById(R.id.ll_contact_detail_body);
                    // Remove and destroy the old view.
                    if (mAdView != null) { layout.removeView(mAdView); mAdView.destroy(); }
                    // Load a new banner.
                    mAdView = new AdView(context);
                    layout.addView(mAdView);
                    int minHeight = context.getResources().getInteger(R.integer.admob_adaptive_banner_height);
                    // Converts the minimum height from dp to pixels. For example, 50 dp at density
                    // 2.625 becomes 131 px after the cast truncates 131.25.
                    int minHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minHeight, context.getResources().getDisplayMetrics());
                    mAdView.setMinimumHeight(minHeightPx);
                    Display display = getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    float density = outMetrics.density;
                    float widthPixels = outMetrics.widthPixels;
                    // The adaptive banner is sized in dp. A screen 1080 px wide at density 2.625
                    // gives 411 dp.
                    int adWidth = (int) (widthPixels / density);
                    AdSize initAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
                    mAdView.setAdSize(initAdSize);
                    mAdView.setAdUnitId(context.getString(R.string.banner_ad_unit_id_contact_detail));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }
                if (mWvCms != null) {
                    mWvCms.setVisibility(View.GONE);
                }
                break;

        } // switch ==========================================

    }

    public void updateFontSize() {
        try {
            ContactDetailAdapter adapter = getCurrentContactDetailAdapter();
            if (adapter != null) {
                adapter.updateFontSize(PreferenceUtils.getFontSize().getFontSizeSP());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tutorial overlay appears until the user taps it; an empty stored value means it has not
     * been dismissed yet.
     */
    public void  showTutorialPopup() {

        SharedPreferences pref = getSharedPreferences("OBDETO_POPUP", Context.MODE_PRIVATE);
        String isAlreadyLoadHtml = pref.getString("tutorial", "");
        if (isAlreadyLoadHtml.isEmpty()){
            View tutorialLayout = findViewById(R.id.tutorial_layout);
            tutorialLayout.setVisibility(View.VISIBLE);
            tutorialLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideTutorialPopup();
                }
            });
        }
    }

    /**
     * Stores the dismissal so that showTutorialPopup keeps the overlay hidden on later visits.
     */
    public void  hideTutorialPopup() {

        SharedPreferences pref = getSharedPreferences("OBDETO_POPUP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("tutorial", "1");
        editor.apply();
        View view = findViewById(R.id.tutorial_layout);
        view.setVisibility(View.GONE);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void goneAdFiveView() {
        LinearLayout fiveViewLayout = (LinearLayout)findViewById(R.id.ad_five_view_dtl);
        if(fiveViewLayout != null) fiveViewLayout.setVisibility(View.GONE);
    }

    private void createAdFive() {
        LinearLayout fiveViewLayout = (LinearLayout)findViewById(R.id.ad_five_view_dtl);
        if(fiveViewLayout == null) return ;

        // Remove the old view.
        fiveViewLayout.removeAllViews();

        // A value of 0 or less means the width has not been measured yet. A screen-width fallback
        // is used until the layout has a width, and that fallback is not stored.
        int adWidth = mAdCustomLayoutWidth;
        if(adWidth <= 0) {
            // The width is measured once laid out and reused for every later load. Example: 1080 px
            // wide with 16 px padding on each side gives 1048.
            adWidth = fiveViewLayout.getWidth() - fiveViewLayout.getPaddingLeft() - fiveViewLayout.getPaddingRight();
            if (adWidth > 0) {
                mAdCustomLayoutWidth = adWidth;
            } else {
                adWidth = getResources().getDisplayMetrics().widthPixels - fiveViewLayout.getPaddingLeft() - fiveViewLayout.getPaddingRight();
            }
        }

        FiveAdConfig fiveAdConfig = new FiveAdConfig("YOUR_FIVE_APP_ID");

        // Test mode off
        fiveAdConfig.isTest = false;

        // AdLoaderの生成
        final AdLoader adLoader = AdLoader.forConfig(this, fiveAdConfig);

        if (adLoader == null) return;

        // Drops any pending retry, so that only one load chain runs at a time.
        if (mAdHandler != null) {
            mAdHandler.removeCallbacksAndMessages(null);
        }

        // The layout stays hidden until onLoad adds the banner.
        fiveViewLayout.setVisibility(View.GONE);

        AdSlotConfig slotConfig = new AdSlotConfig("YOUR_FIVE_SLOT_ID");
        // The callbacks hold the activity weakly, so a late ad response neither keeps a closed
        // screen alive nor touches its views.
        final WeakReference<ContactDetailActivity> wrActivity = new WeakReference<>(this);

        // スロットごとのバナー広告を表示
        adLoader.loadBannerAd(slotConfig, adWidth, new AdLoader.LoadBannerAdCallback() {

            @Override
            public void onLoad(FiveAdCustomLayout fiveAdCustomLayout) {

                if(wrActivity.get() != null) {
                    LinearLayout fiveViewLayout = (LinearLayout)wrActivity.get().findViewById(R.id.ad_five_view_dtl);
                    if(fiveViewLayout != null) {
                        fiveViewLayout.addView(fiveAdCustomLayout);
                        fiveViewLayout.setVisibility(View.VISIBLE);
                    }
                    View viewImageAd = wrActivity.get().findViewById(R.id.imageview_ad);
                    if(viewImageAd != null) {
                        viewImageAd.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(FiveAdErrorCode fiveAdErrorCode) {

                // Only NO_AD retries, every 1000 ms for as long as the activity exists and has an
                // ad handler. Other errors leave the slot hidden.
                if (fiveAdErrorCode == FiveAdErrorCode.NO_AD) {

                    if(wrActivity.get() == null) return;
                    if(wrActivity.get().mAdHandler == null) return;

                    View viewImageAd = wrActivity.get().findViewById(R.id.imageview_ad);
                    if(viewImageAd != null) {
                        viewImageAd.setVisibility(View.GONE);
                    }

                    // No ad. Retry after 1 second.
                    wrActivity.get().mAdHandler.postDelayed(new Runnable() {
                        @Override public void run() {
                            // If the current Activity is still alive, retry to load ads.
                            if (wrActivity.get() != null) {
                                wrActivity.get().createAdFive();
                            }
                        }
                    }, 1000);
                }
            }
        });
    }
}
