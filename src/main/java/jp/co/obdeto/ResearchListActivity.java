/*
 * Shows a pull-to-refresh list of research items fetched page by page as JSON, with a WebView
 * header loaded from the reply's "cms" URL and two buttons that open the reply's request and
 * my-page URLs in GenericWebViewActivity. loadDataFromJSON sends the current lastSeq cursor
 * through Utils.LoadJSON, and the reply comes back to mHandler, which parses items into the static
 * mListReseach, moves lastSeq to the last item's enqid and calls refeshList to build or refresh
 * the adapter. The static fields jsonResult, lastSeq, mLeaveTime and mListReseach outlive any one
 * instance, so onResume and onRestoreInstanceState check how long ago the last request was sent.
 * If it was five minutes or more, they restart from the first page. The reload button, reload("2")
 * and reloadFromOther("2") clear lastSeq before loading, so the handler replaces the list instead
 * of appending to it.
 */
package jp.co.obdeto;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.ImageCache;
import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.LoadingDialog;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.ResearchList;
import jp.co.obdeto.utils.ResearchListAdapter;
import jp.co.obdeto.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResearchListActivity extends BaseActivity{

	private static final String TAG = "ResearchListActivity";
	/**
	 * Raw body of the latest reply, kept across instances; when the last request is under five
	 * minutes old, onResume parses it again for request_url, mypage_url and cms instead of calling
	 * the network.
	 */
	private static String jsonResult = ""; 
	private jp.co.obdeto.utils.ResearchListAdapter adapter;
	private static int currentPosition;
	/**
	 * Time in ms when the last request was sent, set by loadDataFromJSON; -1 before any request,
	 * so the first elapsed time is now+1 ms, far past five minutes, and counts as stale.
	 */
	private static long mLeaveTime = -1;
	private ImageView mBtnReload;
	/**
	 * Paging cursor sent as "lastseq". Empty means the first page, which makes the handler clear
	 * the list; after each page it holds the enqid of that page's last item.
	 */
	private static String lastSeq = "";
	private ImageButton mBtnRequest;
	private WebView mWvContent;
	private RelativeLayout mRlRequestAbout;

	private TextView titleOnSearch;
	private TextView titleEndSearch;
	private String mRequestUrl;
	private String mMypageUrl;

	private Button mBtnPreviousActivity;
	private Button mBtnLinkBanner;
	private View.OnClickListener mOnClickListener;
	private LinearLayout mLlPrevious;
	/**
	 * Static, so onDestroy clears it only when it still belongs to this instance, leaving a newer
	 * instance's list in place.
	 */
	public static PullToRefreshListView mLstOnResearch;
	/**
	 * Set by onCreate when the intent carries "exist"; overridePendingTransition then passes 0, 0
	 * so the immediate finish plays no animation.
	 */
	boolean exist = false;
	private LinearLayout mLlLoadMore;
	private ProgressBar mPgbLoadMore;

	private boolean dataIsChanged = false;
	private boolean isApplicationBackground = false;
	private boolean isReloadClicked = false;
	private boolean isLoginLoadded = false;
	private boolean isFirstLoad = false;

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		if (exist) {
			// Passing 0's disables the transition animation.
			exist = true;
			super.overridePendingTransition(0, 0);
		} else {
			super.overridePendingTransition(enterAnim, exitAnim);
		};
	}

	public static ArrayList<ResearchList> mListReseach;
	private ResearchList mResearchList;

	private float yOld = 0f; // value first
	private float yNew = 0f; // value last

	private boolean moveToBottom = false;


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Dropping "login_existed" keeps a restored instance from showing the startup login
		// dialog, which the handler shows when this extra is present.
		if (this.getIntent().hasExtra("login_existed")) {
			this.getIntent().removeExtra("login_existed");
		}
		ActivityCommon.setCount(this);
		dataIsChanged = false;		
		mLlLoadMore.setVisibility(View.GONE);
		Calendar mCalendar = Calendar.getInstance();
		// Elapsed ms since the last request. For example, 360000 ms gives 6 minutes, which is at
		// least 5, so the cursor is reset and the first page is reloaded. Under 5 minutes, the
		// next page after the current lastSeq is requested. A non-positive difference loads
		// nothing.
		long pTime=mCalendar.getTimeInMillis()-mLeaveTime;
		if(pTime>0){
			long pmTime=pTime/1000/60;
			if(pmTime >= 5){
				currentPosition = 0;
				lastSeq = "";
				mLoadingDialog.show();
				loadDataFromJSON();
			}else{						
				L.d("ResearchListActivity", "## JSON read from cache ##");
				mLoadingDialog.show();
				loadDataFromJSON();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Launched with "exist": the activity finishes at once without building any views.
		if (this.getIntent().getBooleanExtra("exist", false)) {
			exist = true;
			finish();
		} else {
			try {
				// The dialog is created first because checkAccountIntent receives it together with
				// mHandler.
				mLoadingDialog = new LoadingDialog(this);
				mLoadingDialog.show();

				Utils.checkAccountIntent(this, mHandler,mLoadingDialog);
				setContentView(R.layout.activity_researchlist);

				// Order matters: loadDefault and resizeView both dereference the views that
				// loadFindByID assigns.
				loadFindByID();
				loadDefault();
				resizeView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}


	@Override
	public void onBackPressed() {
		// Get infomation current tasks running Activity
		ActivityManagement mActivityManagement_ = ActivityManagement.getInstance();
		java.util.List<Activity> mActivities_ = mActivityManagement_
				.getActivities();
		// When this is the only tracked activity (size 1 gives 0 < 1), TopActivity is started with
		// CLEAR_TOP before this one finishes, so pressing back still leaves a screen.
		if(mActivities_.size() -1 < 1)
		{
			L.e("Obdeto", "start TopActivity");
			final Intent i = new Intent(this.getApplicationContext(), TopActivity.class);
			i.putExtra("timeout20s", true);
			i.putExtra("login", true);
			i.putExtra("account_check", true);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.setAction(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(i);
		}	
		super.onBackPressed();

	}

	@Override
	public void onPause(){
		// pauseTimers pauses WebView timers for the whole process; onResume calls resumeTimers to
		// undo it.
		if(mWvContent != null) {
			mWvContent.pauseTimers();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is detached from its clients, destroyed and nulled, so the null checks in
		// onPause and onResume skip it afterwards.
		if(mWvContent != null) {
			mWvContent.stopLoading();
			mWvContent.setWebChromeClient(null);
			mWvContent.setWebViewClient(null);
			unregisterForContextMenu(mWvContent);
			mWvContent.destroy();
			mWvContent = null;
		}

		ActivityCommon.unbindDrawables(findViewById(R.id.ll_research_list_body));
		System.gc();

		ActivityManagement.getInstance().remove(this);
		if (mLstOnResearch != null && mLstOnResearch.getContext() == this) {
			mLstOnResearch = null;
		}

	}

	private void increaseHitArea(){

		// Touches on the right edge of the header are forwarded to the reload button
		float headerHeight = Utils.screenScale(this); 
		// Left edge of the hit area: screen width minus 23 scaled units. With width 1080 and scale
		// 2.0, that is 1080 - 46 = 1034, so raw x values of 1034 or more go to the reload button.
		final int reloadArea = Utils.screenSize(this)[0] - Math.round(23f*headerHeight) ;

		findViewById(R.id.rl_research_list_header).setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if ((int)event.getRawX() >= reloadArea) {
					mBtnReload.dispatchTouchEvent(event);
					return true;
				}
				// Touches left of the area return false, so the header's own children still
				// receive them.
				return false;

			}

		});

	}
	private void resizeView() {
		new Utils(this);

		Utils.reSizeViewPx4Density(mBtnPreviousActivity);
		Utils.reSizeViewPx( this, mWvContent);
		Utils.reSizeViewPx4Density(mLlPrevious);

		TextView tvResearchRequest = (TextView) findViewById(R.id.tv_research_request);
		float screenScale = Utils.screenScale(this);		
		// Unit 0 is pixels (TypedValue.COMPLEX_UNIT_PX); at scale 1.5, 13 × 1.5 = 19.5 rounds to
		// 20 px.
		tvResearchRequest.setTextSize(0, Math.round(13f * screenScale));
		Utils.reSizeViewPx4Density(tvResearchRequest);
		Utils.reSizeViewPx4Density(mBtnRequest);
		Utils.reSizeViewPx4Density(mRlRequestAbout);
		Utils.reSizeViewPx4Density(mLlLoadMore);

		Utils.reSizeViewPx4Density(mPgbLoadMore);
		Utils.reSizeViewPx4Density(mBtnReload);

		float scale = Utils.screenScale(this);
		try { 
			Drawable bg = ActivityCommon.getLargeImageBackgroundNew(this);
			LinearLayout layBody = (LinearLayout)findViewById(R.id.ll_research_list_body);
			layBody.setBackgroundDrawable(bg);
		} catch (Exception e) { 
			e.printStackTrace();
		}

		mBtnReload = (ImageView)findViewById(R.id.btn_previous_reload);
		Utils.reSizeViewPx4Density(mLstOnResearch);

		// 0 times any scale is 0. resizeView runs after loadDefault, so this height replaces the 6
		// px that loadDefault set.
		mLstOnResearch.getRefreshableView().setDividerHeight(Math.round(0f * scale) );


		this.titleOnSearch = (TextView) findViewById(R.id.tv_title_on_research_list);
		Utils.reSizeViewPx4Density(titleOnSearch);
		this.titleEndSearch = (TextView) findViewById(R.id.tv_end_research_list);
		Utils.reSizeViewPx4Density(titleEndSearch);

		titleOnSearch.setTextSize(0, Math.round(19f * scale) );
		titleEndSearch.setTextSize(0, Math.round(19f * scale) );
		mBtnPreviousActivity.setTextSize(0, Math.round(19f * scale) );

		android.widget.LinearLayout.LayoutParams layoutParamHeaderImg = (android.widget.LinearLayout.LayoutParams) mWvContent
				.getLayoutParams();
		mWvContent.setLayoutParams(layoutParamHeaderImg);
		mWvContent.setPadding(Math.round(15f * scale), Math.round(15f * scale), Math.round(15f * scale), Math.round(15f * scale));
		// Keeps the header at a 640:200 ratio of the width less 4 scaled units; width 1080, scale
		// 2 gives (1080 - 8) / 640 × 200 = 335 px.
		mWvContent.getLayoutParams().height = (int) Math.round((float)(Utils.getWidth(this)-Math.round(4f * scale))/640 * 200f);
	}

	private void loadFindByID() {
		mLstOnResearch = (PullToRefreshListView) findViewById(R.id.lst_on_research_list);
		mBtnLinkBanner = (Button) findViewById(R.id.btn_link_banner_search_list);
		mBtnPreviousActivity = (Button) findViewById(R.id.btn_previous_activity_list);
		mLlPrevious = (LinearLayout) findViewById(R.id.ll_previous_activity_list);
		mWvContent = (WebView) findViewById(R.id.wv_header_image_list);
		mBtnReload = (ImageView) findViewById(R.id.btn_previous_reload);
		mBtnRequest = (ImageButton) findViewById(R.id.btn_research_request);
		mRlRequestAbout = (RelativeLayout) findViewById(R.id.rl_request_and_about);
		mLlLoadMore = (LinearLayout) findViewById(R.id.ll_research_load_more);
		mPgbLoadMore = (ProgressBar) findViewById(R.id.prb_research_load_more);
	}

	@Override
	protected void onResume() {		
		if(mWvContent != null) {
			mWvContent.resumeTimers();
		}
		// The app came back from the background: all of its notifications are cancelled.
		if (isApplicationBackground) {
			dataIsChanged = true;
			NotificationManager notifyMgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
			notifyMgr.cancelAll();
		}
		isApplicationBackground = false;
		ActivityCommon.setCount(this);
		Calendar mCalendar = Calendar.getInstance();
		long pTime=mCalendar.getTimeInMillis()-mLeaveTime;
		// Same five-minute rule as onRestoreInstanceState. In the fresh branch the list is redrawn
		// from the in-memory list, the pending UI state is closed, and the URLs and header are
		// read again from jsonResult with no request.
		if(pTime>0){
			long pmTime=pTime/1000/60;
			L.d("ResearchListActivity", "pTime="+pTime+" pmTime="+pmTime);
			if(pmTime >= 5){
				mLlLoadMore.setVisibility(View.GONE);
				currentPosition = 0;
				lastSeq = "";
				mLoadingDialog.show();
				loadDataFromJSON();
			}else{						
				L.d("ResearchListActivity", "## JSON read from cache2 ##");	
				refeshList();
				isReloadClicked = false;
				mLstOnResearch.onRefreshComplete();
				mLoadingDialog.dismiss();
				mLlLoadMore.setVisibility(View.GONE);
				try{
					// If the cached text cannot be parsed, the exception is caught and printed,
					// and the URLs and the header keep their earlier state.
					JSONObject resultObj = new JSONObject(jsonResult);
					if (resultObj.has("request_url")) {
						mRequestUrl = resultObj.getString("request_url");
					}
					if (resultObj.has("mypage_url")) {
						mMypageUrl = resultObj.getString("mypage_url");
					}
					if(resultObj.has("cms")){
						String cms = resultObj.getString("cms");
						setCmsWebView(cms);
					}else{
						mWvContent.setVisibility(View.GONE);			
					}					
				}catch (Exception e) {
					e.printStackTrace();
				}					
			}
		}		
		super.onResume();
	}

	private void loadDefault() {
		ActivityCommon.setFooterAction(this, 1); 
		createOnClick();

		mWvContent.setOnClickListener(null);		

		WebSettings mWebSettings = mWvContent.getSettings();
		// Pages default to Shift_JIS decoding, run JavaScript with DOM storage, and use cached
		// copies before the network.
		mWebSettings.setDefaultTextEncodingName("shift_jis");		
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mBtnPreviousActivity.setOnClickListener(mOnClickListener);
		mLlPrevious.setOnClickListener(mOnClickListener);
		mBtnReload.setOnClickListener(mOnClickListener);
		mBtnReload.setOnTouchListener(ActivityCommon.createOnTouch());
		increaseHitArea();

		ListView imageList = mLstOnResearch.getRefreshableView();
		imageList.setDivider(new ColorDrawable(getResources().getColor(R.color.researchlist_divider)));
		// Later overridden to 0 by resizeView.
		imageList.setDividerHeight(6);

		// The drawable is cleared again on every pull event, so no loading image shows during a
		// pull.
		mLstOnResearch.setLoadingDrawable(null);
		mLstOnResearch.setRefreshingLabel("");
		mLstOnResearch.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction){
				refreshView.setLoadingDrawable(null);
			}
		});
		mLstOnResearch
		.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				L.d(TAG, "onLastItemVisible()");
				try {
					// A next page is fetched only while the cursor is non-empty; an empty cursor
					// means no page has been read since the last reset, so only the refresh state
					// is ended.
					if(lastSeq != null && !lastSeq.equals("") ){

						if(!mLoadingDialog.isShowing()){					
							mLoadingDialog.show();
						} 			
						loadDataFromJSON();

					}else{
						try {
							mLstOnResearch.onRefreshComplete();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					mLstOnResearch.onRefreshComplete();
				}

			}
		});

		new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					yOld = event.getY();
				}else if(event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_UP){
					yNew = event.getY();
					moveToBottom = yNew > yOld;
				}
				else if(event.getAction() == MotionEvent.ACTION_MOVE) {
					yNew = event.getY();
				}
				return false;
			}
		};

		mBtnLinkBanner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (!Utils.isNetwokAvailable(ResearchListActivity.this)) {
						Utils.dialogNetworkFail(ResearchListActivity.this, null, Utils.JsonType.DO_NOTHING);
						return;
					}
					// mMypageUrl comes from the reply's "mypage_url"; nothing opens while it is
					// empty.
					if (!mMypageUrl.isEmpty()) {
						Intent intent = new Intent(getApplicationContext(), GenericWebViewActivity.class);
						intent.putExtra("url", mMypageUrl);
						intent.putExtra("FOOTER_INTENT_TYPE", "FOOTER_INTENT_RESEARCH");
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});				
		
		mBtnRequest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if (!Utils.isNetwokAvailable(ResearchListActivity.this)) {
						Utils.dialogNetworkFail(ResearchListActivity.this, null, Utils.JsonType.DO_NOTHING);
						return;
					}
					// mRequestUrl comes from the reply's "request_url"; nothing opens while it is
					// empty.
					if (!mRequestUrl.isEmpty()) {
						Intent intent = new Intent(getApplicationContext(), GenericWebViewActivity.class);
						intent.putExtra("url", mRequestUrl);
						intent.putExtra("FOOTER_INTENT_TYPE", "FOOTER_INTENT_RESEARCH");
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Static, so the list is created once per process, and later instances keep and reuse its
		// items.
		if (mListReseach == null) {			
			mListReseach = new ArrayList<ResearchList>();

		}
		mLoadingDialog.show();

	}

	private boolean isLoadDataApi = false;


	public void loadDataFromJSON() {
		// Stamped when the request is sent, not when the reply arrives; this is the time the
		// five-minute checks measure from.
		mLeaveTime = Calendar.getInstance().getTimeInMillis();
		mLoadingDialog.setViewBelow(mLstOnResearch);

		HashMap<String, String> param = new HashMap<String, String>();
		param.put("url", "https://apiv2.research-app.example/getResearch.php");
		param.put("keyid", Utils.KEY_ID);
		param.put("hostid", PreferenceUtils.getHostId());
		// Empty for the first page; otherwise the enqid of the last item already loaded.
		param.put("lastseq", lastSeq);

		Utils.LoadJSON(this, mHandler, null, param,
				Utils.JsonType.GET_RESEARCH);
	}

	private void createOnClick() {
		mOnClickListener = new View.OnClickListener() {

			@Override
			public synchronized void onClick(View view) {

				switch (view.getId()) {
				case R.id.btn_previous_activity_list:
				case R.id.ll_previous_activity_list:
					onBackPressed();
					break; 

				case R.id.btn_previous_reload:
					L.e("btn_previous_reload", "isReloadClicked: " + isReloadClicked);
					// Repeated taps are ignored until the handler's finally block clears the flag
					// after the reply.
					if (isReloadClicked) {
						return;
					}
					isReloadClicked = true;
					L.e("----load: ", "refesh new");
					// The image cache is cleared so icons are fetched again with the new list.
					ImageCache.clearCache();
					// current time
					DateUtils.formatDateTime(
							ResearchListActivity.this.getApplicationContext(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

					mLlLoadMore.setVisibility(View.GONE);
					currentPosition = 0;
					lastSeq = "";
					mLoadingDialog.show();
					loadDataFromJSON();
					break;

				default:
					break;
				} 
			}
		};
	}

	/**
	 * The first call creates the adapter, which is given the header WebView and the request panel,
	 * and sets manual-refresh mode. Later calls refresh the existing adapter. The handler nulls
	 * the adapter on a first page so that a new one is built.
	 */
	protected void refeshList() {
		try {
			if (adapter == null) {				
				adapter = new ResearchListAdapter(ResearchListActivity.this,mWvContent,mRlRequestAbout);				
				mLstOnResearch.setAdapter(adapter);
				mLstOnResearch.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
			} else {
				adapter.reflesh();
				adapter.notifyDataSetChanged();
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives replies from Utils.LoadJSON and checkAccountIntent: msg.obj carries the JSON text
	 * and msg.what the request type.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		synchronized public void handleMessage(Message msg) {
			super.handleMessage(msg);

			final int HostIdTypeNothing = 0;
			final int HostIdTypeLogin = 1;

			// Computed before parsing moves lastSeq, so it records whether this reply answered a
			// first-page request.
			isFirstLoad = lastSeq.equals("");
			int hostIdType = 0;
			isLoadDataApi = false;
			try {
				jsonResult = msg.obj.toString();
				
				JSONObject object = new JSONObject(jsonResult);

				L.e("Obdeto", "=========== getResearch.php JSON===========");
				Utils.PrintLog(object.toString(2));
				
				if (object.has("error")) {
					// Login response with an error goes back to startup; error code "906" also clears the login data
					if (msg.what == Utils.JsonType.LOGIN.rawValue) {
						final Intent i = new Intent(getApplicationContext(), StartupActivity.class);
						i.putExtra("moveTo", "ResearchListActivity");
						startActivity(i);
						return;
					} else {
						JSONObject jsonObjError = new JSONObject(object.getString("error"));
						if (jsonObjError.has("code")) {
							String code = jsonObjError.getString("code");

							if (code.length() > 0 && code.equalsIgnoreCase("906")) {
								// Clear shared reference
								SharedPreferences settings = getApplicationContext().getSharedPreferences("SHARE_REFERENCE_LOGIN",0);
								SharedPreferences.Editor editor = settings.edit();
								editor.clear();
								editor.apply();

								final Intent i = new Intent(getApplicationContext(), StartupActivity.class);
								startActivity(i);
								return;
							}
						}
					}
				}

				// set hostid to shared reference
				if (object.has("result")) {
					L.e("Obdeto", "result : " + object.toString(5));
					// A reply with both "result" and "hostid" is a login reply: the host id goes
					// to Utils.HOST_ID and preferences, and option1 "1" marks the intent with
					// "login_existed". Every other reply counts as data (isLoadDataApi).
					if (object.has("hostid")) {
						hostIdType = HostIdTypeLogin;
						String tmp = object.getString("hostid");
						Utils.HOST_ID = tmp;
						L.e("get hostid login after notify sucess: ", tmp);

						PreferenceUtils.putHostId(tmp);

						if (object.has("option1")) {
							String tmp_option1 = object.getString("option1");
							if (tmp_option1 != null && tmp_option1.equals("1")) {
								getIntent().putExtra("login_existed", "1");
							}
						}
					} else {
						isLoadDataApi = true;
					}
				} else {
					isLoadDataApi = true;
				}

				// reading json
				if (!object.has("result")) {
					if(object.has("cms")){

						L.e("----cms research list :", object.getString("cms"));

						String content = object.getString("cms");
						setCmsWebView(content);
					}else{

						mWvContent.setVisibility(View.GONE);			
					}


					if (object.has("popup_id") && object.has("popup_url")) {
						setPopup(object.getString("popup_id"),object.getString("popup_url"));
					}

					if (object.has("request_url")) {
						mRequestUrl = object.getString("request_url");
					}
					if (object.has("mypage_url")) {
						mMypageUrl = object.getString("mypage_url");
					}

					if(object.has("researchlist")) {
						// First page: the shared list is emptied and the adapter dropped, so
						// refeshList builds a fresh adapter.
						if (lastSeq == null || lastSeq.equals(""))
						{
							mListReseach.clear();
							adapter = null;
						}						
						JSONArray arr = object.getJSONArray("researchlist");
						for (int i = 0; i < arr.length(); i++) {
							String enqid = "";
							String enqtitle = "";
							String iconUrl = "";
							String enqurl = "";
							String anspoint = "";
							JSONObject item = arr.getJSONObject(i);
							if (item.has("enqid")) {
								enqid = item.getString("enqid");
								// The cursor advances only when the last element has an enqid;
								// otherwise it keeps its previous value.
								if (i == arr.length()-1) {
									lastSeq = enqid;
								}
							}
							if (item.has("enqurl")) {
								enqurl = item.getString("enqurl");
							}
							if (item.has("enqtitle")) {
								enqtitle = item.getString("enqtitle");
							}

							boolean statusResearch = false;
							// Only an enqstatus of "1", in any case, marks the item as open.
							if (item.has("enqstatus")&& item.getString("enqstatus").equalsIgnoreCase("1"))
								statusResearch = true;

							Date startDate = null;
							if (item.has("sdate") && item.getString("sdate").length() > 0)
								startDate = Utils.convertStringToDate(item.getString("sdate"));
							Date endDate = null;
							if (item.has("edate") && item.getString("edate").length() > 0)
								endDate = Utils.convertStringToDate(item.getString("edate"));
							if (item.has("iconurl")) {
								iconUrl = item.getString("iconurl");
							}
							int enqkind = 0;
							if (item.has("enqkind")) {
								// A missing or non-numeric count falls back to 0, for example
								// "abc" gives 0.
								try {
									enqkind = Integer.parseInt(item.getString("enqkind"));
								}catch (NumberFormatException e) {
									e.printStackTrace();
									enqkind = 0;
								} catch (JSONException e) {
									e.printStackTrace();
									enqkind = 0;
								}
							}
							int anscount = 0;
							if (item.has("anscount")) {
								try {
									anscount = Integer.parseInt(item.getString("anscount"));
								}catch (NumberFormatException e) {
									e.printStackTrace();
									anscount = 0;
								} catch (JSONException e) {
									e.printStackTrace();
									anscount = 0;
								}
							}
							int comcount = 0;
							if (item.has("comcount")) {
								try {
									comcount = Integer.parseInt(item.getString("comcount"));
								}catch (NumberFormatException e) {
									e.printStackTrace();
									comcount = 0;
								} catch (JSONException e) {
									e.printStackTrace();
									comcount = 0;
								}
							}
							if (item.has("anspoint")) {
								try {
									anspoint = item.getString("anspoint");
								}catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							mResearchList = new ResearchList(enqid, enqtitle,
									statusResearch, startDate, endDate, iconUrl, enqurl,enqkind,
									anscount,comcount,anspoint);

							// Optional fields are set after construction; a parse failure is
							// ignored and leaves the value the constructor set.
							if (item.has("enqanswer")) {
								try {
									mResearchList.setEnqanswer(Integer.parseInt(item.getString("enqanswer")));
								} catch (Exception e) {

								}				    	
							}
							if (item.has("enqkind")) {
								try {
									mResearchList.setEnqkind(Integer.parseInt(item.getString("enqkind")));
								} catch (Exception e) {

								}				    	
							}
							if (item.has("optionstatus")) {
								try {
									mResearchList.setOptionstatus(item.getString("optionstatus"));
								} catch (Exception e) {

								}				    	
							}
							if (item.has("newflg")) {
								try {
									mResearchList.setNewflg(Integer.parseInt(item.getString("newflg")));
								} catch (Exception e) {

								}				    	
							}
							if (item.has("colorcode")) {
								try {
									mResearchList.setColorcode(item.getString("colorcode"));
								} catch (Exception e) {

								}				    	
							}
							if (item.has("dispdate")) {
								try {
									mResearchList.setDispdate(item.getString("dispdate"));
								} catch (Exception e) {

								}				    	
							}
							L.e("---------mResearchList:", mResearchList.toString());


							// Closed researches are added only once
							if (!statusResearch) {
								boolean exist = false;
								for (ResearchList iterable_element : mListReseach) {
									if (iterable_element.equalResearchList(mResearchList)) {
										exist = true;
										break;
									}
								}
								if (!exist) {
									mListReseach.add(mResearchList);
								}

							} else {
								mListReseach.add(mResearchList);
							}	


						}

					}
				}

				// hostIdType is local, so the dialog below appears only for a data reply that
				// arrives while an earlier login reply's "login_existed" extra is still set.
				// Removing the extra limits it to one showing.
				if (isLoadDataApi) {
					hostIdType = HostIdTypeNothing;
				}			
				if(hostIdType == HostIdTypeNothing && getIntent().hasExtra("login_existed")) {
					getIntent().removeExtra("login_existed");
					showStartupLoginDialog();
				}

				// Nothing extra happens when the reply has "error" or result.local_error.
				// Otherwise, the first reply with what 10 triggers one data request, and a
				// first-page reply loads the footer.
				if (object.has("error") || (object.has("result") && object.optJSONObject("result") != null && object.getJSONObject("result").has("local_error"))) {

				} else {
					if (!isLoginLoadded && msg.what == 10) {
						isLoginLoadded = true;
						loadDataFromJSON();
					}

					if (isFirstLoad) {
						isFirstLoad = false;
						Utils.LoadJSONFooter(ResearchListActivity.this);
					}
				}

				// Set after every reply that gets this far, so the what-10 follow-up can happen
				// only for the first such reply.
				isLoginLoadded = true;


				refeshList();

			} catch (Exception e) {
				e.printStackTrace();
				// The list is refreshed even after a parse failure, so items already added still
				// show.
				refeshList();
			}finally{	
				// Runs also after the early returns above, so the reload flag, pull state, dialog
				// and load-more row are always reset.
				try {
					isReloadClicked = false;
					L.e("btn_previous_reload", "Done_ isReloadClicked: " + isReloadClicked);
					mLstOnResearch.onRefreshComplete();
					mLoadingDialog.dismiss();
					mLlLoadMore.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
	@Override
	protected void onStop() {
		super.onStop();

		L.e("Obdeto", "Research On Stop");
		// onResume reads this flag to cancel notifications after the app comes back from the
		// background.
		isApplicationBackground = Utils.isApplicationBroughtToBackground(this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		if (intent.hasExtra("footer_research")) {
			intent.removeExtra("footer_research");
		}
		super.onNewIntent(intent);
	}

	@Override
	public void reload(String param) {

		if(param.equals("6")){
			Utils.LoadJSONFooter(this);
		} else if (param.equals("2")) {
			L.e("----load: ", "refesh new");
			// current time
			DateUtils.formatDateTime(
					ResearchListActivity.this.getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_ABBREV_ALL);

			mLlLoadMore.setVisibility(View.GONE);
			currentPosition = 0;
			lastSeq = "";
			mLoadingDialog.show();
			loadDataFromJSON();
		} else if (param.equals("1")) {
			Utils.LoadJSONFooter(this);
			java.util.List<Activity> a = ActivityManagement.getInstance().getActivities();
			for (Activity activity : a) {
				if (!activity.isFinishing() && activity instanceof TopActivity) {
					((TopActivity)activity).reloadFromOther(param);
					break;
				}
			}
		}

	}

	/**
	 * Only "2" is handled here: a first-page reload without touching the footer or the image
	 * cache.
	 */
	public void reloadFromOther(String param) {
		if (param.equals("2")) {
			L.e("----load: ", "refesh new");
			// current time
			DateUtils.formatDateTime(
					ResearchListActivity.this.getApplicationContext(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_ABBREV_ALL);

			mLlLoadMore.setVisibility(View.GONE);
			currentPosition = 0;
			lastSeq = "";
			mLoadingDialog.show();
			loadDataFromJSON();
		}
	}

	public void setPopup(String strEnqId, String strPopupUrl) {
		// An empty id is ignored. The stored id is replaced before showing, so an id is shown only
		// when it differs from the last one stored; stored "12" and new "12" shows nothing, while
		// new "13" is stored and shown.
		if (("").equals(strEnqId)) { return; }

		final String C_value = "OBDETO_POPUP";
		final String C_enq_id = "research_id";
		final SharedPreferences sharedPreferences = this.getSharedPreferences(C_value, Context.MODE_PRIVATE);
		String str_enqid_last = sharedPreferences.getString(C_enq_id, "");
		if (strEnqId.equals(str_enqid_last)) return;
		
		// remember the research id whose popup is shown
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(C_enq_id, strEnqId);
		editor.apply();
		Utils.showPopupView(this, strPopupUrl);
	}


	private void setCmsWebView(String content){
		// The "cms" value is loaded as a URL.
		mWvContent.loadUrl(content);
		mWvContent.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are not saved; the file's encoded URL is opened in an online document
				// viewer inside the same WebView.
				mWvContent.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
				
			}
		});
		mWvContent.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// When filterUrl matches, loading stops and the view steps back if it has history.
				if (ActivityCommon.filterUrl(ResearchListActivity.this, url)) {
					view.stopLoading();
					if (view.canGoBack()) {
						view.goBack();
					}
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				final String url = request.getUrl().toString();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			}
		});		
	}

}
