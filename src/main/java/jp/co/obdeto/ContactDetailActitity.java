/*
 * Shows a pager of contact items with prev/next buttons, a title and one ad slot that is either a
 * CMS WebView or a Google AdView. onCreate finds the views, wires the buttons, sizes the layout,
 * then fills the pager in one of two modes: from a list index in the "position" extra, or a single
 * page from push-site extras. The static position, buttons, title view, WebView, handler and
 * context are shared with static methods and other classes, so the most recently created instance
 * owns them. onStop records whether the app went to the background, and the next onResume then
 * clears notifications and rebuilds the pager. mHandlerLogin and updateContactListFinish share the
 * LOGIN_EXISTED extra and isFinishLoading, so the login dialog appears once, whichever of them
 * runs last.
 */
package jp.co.obdeto;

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
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;

import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.ContactDetailAdapter;
import jp.co.obdeto.utils.ContactItem;
import jp.co.obdeto.utils.CustomDialog;
import jp.co.obdeto.utils.DLog;
import jp.co.obdeto.utils.DialogStartupLogin;
import jp.co.obdeto.utils.LoadingDialog;
import jp.co.obdeto.utils.PushDialogContactDetail;
import jp.co.obdeto.utils.TopList;
import jp.co.obdeto.utils.Utils;

import org.json.JSONObject;

/**
 * ContactDetailActivity class
 */
public class ContactDetailActitity extends Activity {

	String siteLink = "";

	String questionURL = "";

	/**
	 * Set in onStop and read once by the next onResume, which clears notifications and rebuilds
	 * the pager, then resets it to false.
	 */
	private boolean isApplicationBackground = false;

	LoadingDialog loadingDialog = null;

	/**
	 * True once the pager has content; mHandlerLogin shows the login dialog right away only when
	 * this is true, otherwise updateContactListFinish shows it later.
	 */
	public boolean isFinishLoading = false;

	/**
	 * Static so the page listener and click listener can pass it to isCashed; onDestroy clears it
	 * only when it still refers to this instance, so a newer instance keeps its own.
	 */
	private static Context context;

	/**
	 * Last page the user was allowed onto; the page listener jumps back to it when the device is
	 * offline and the new item is not cached.
	 */
	private int oldPagePosition = 0;

	private ContactItem mContactList;

	/**
	 * Given to the list-mode adapter and to reloadAdapter; any message it receives just refreshes
	 * the ad area through setAd.
	 */
	private Handler mHandlerCms = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			setAd();
		}
	};

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Dropping LOGIN_EXISTED before the state is restored keeps a recreated activity from
		// showing the login dialog again.
		if (getIntent().hasExtra(Utils.LOGIN_EXISTED))
			getIntent().removeExtra(Utils.LOGIN_EXISTED);
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		try {
			loadingDialog = new LoadingDialog(this);
			// Order matters: loadFindByID needs the layout, and loadDefault and resizeView use the
			// fields that loadFindByID assigns.
			setContentView(R.layout.activity_contactdetail);
			loadFindByID();
			loadDefault();
			resizeView();

			// -1 means no list index was passed, as when the screen is opened from a push
			// notification; for example a value of 3 opens page 3 of
			// ContactListActitity.mListContact.
			position = this.getIntent().getIntExtra("position", -1);
			DLog.e("position_", position + "");

			if (this.position != -1) {
				isFinishLoading = true;

				ContactDetailAdapter adapter = new ContactDetailAdapter(this, mHandlerCms);
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(position);
				oldPagePosition = position;
				// Sets the title and enables or disables prev/next for the starting index.
				loadPositionData(this.position);
			} else {
				if (getIntent().hasExtra("account_check")) {
					// The extra is removed before the check runs, so a later pass over the same
					// intent does not check the account again.
					getIntent().removeExtra("account_check");
					Utils.checkAccountIntent(this, mHandlerLogin, null);
				}
				if (getIntent().hasExtra(Utils.PUSH_SITE)) {
					isFinishLoading = true;
					Bundle bundle = getIntent().getExtras();
					String siteURL = bundle.getString(Utils.PUSH_SITE);
					String rSeq = bundle.getString(Utils.PUSH_RSEQ);
					// Push mode builds a one-page adapter from the site URL and rSeq with no CMS
					// handler, and loadPositionData is not called, so the prev/next state stays as
					// the layout defines it.
					ContactDetailAdapter adapter = new ContactDetailAdapter(this, siteURL, rSeq, null);
					viewPager.setAdapter(adapter);
					viewPager.setCurrentItem(0);
					oldPagePosition = 0;
				}
			}

			viewPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves every touch to the pager's own swipe handling.
					return false;
				}
			});

			viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {

					Log.v("myApp", "onPageSelected" + " position=" + position);

					// Reverting with setCurrentItem(oldPagePosition) fires this listener again
					// with the old index, and this check ends that second call.
					if (oldPagePosition == position) {
						return;
					}

					if (!Utils.isNetwokAvailable((ContactDetailActitity) context)
							&& !ContactListActitity.mListContact.get(position).isCashed(context)) {
						viewPager.setCurrentItem(oldPagePosition);
						Utils.dialogNetworkFail(ContactDetailActitity.this, null, -1);
					} else {
						oldPagePosition = position;
					}
				}
			});

		} catch (Exception e) {
			// Setup errors are printed and swallowed, and showTutorialPopup still runs afterwards.
			e.printStackTrace();
		}
		showTutorialPopup();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (context == this) {
			context = null;
		}
		if (mAdView != null)
			mAdView.destroy();
		// The clients are cleared before destroy so no WebView callback reaches this dead
		// activity. mWvCms is static, so it is set to null when it still refers to this view.
		WebView wvCms = (WebView) findViewById(R.id.wv_cms);
		if (wvCms != null) {
			wvCms.stopLoading();
			wvCms.setWebChromeClient(null);
			wvCms.setWebViewClient(null);
			this.unregisterForContextMenu(wvCms);
			wvCms.destroy();
			if (mWvCms == wvCms)
				mWvCms = null;
		}
		// onBackPressed may already have set viewPager to null, so the exception from this call is
		// ignored on purpose.
		try {
			((ContactDetailAdapter) viewPager.getAdapter()).clearTask();
		} catch (Exception e) {

		}

		// Drawables under the body layout are released before this instance leaves
		// ActivityManagement's list.
		ActivityCommon.unbindDrawables(this.findViewById(R.id.ll_contact_detail_body));
		System.gc();
		ActivityManagement.getManagement().remove(this);
	}

	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}

		if (mWvCms != null) {
			// WebView.pauseTimers pauses timers for every WebView in the process, so onResume must
			// call resumeTimers to undo it.
			mWvCms.pauseTimers();
		}

		super.onPause();
	}

	/**
	 * Current list index, shared by the static loadPositionData, the prev/next click handler and
	 * onCreate.
	 */
	static int position;

	/**
	 * Disables the prev/next buttons and shows the given title
	 * 
	 * @param title
	 */
	public static void loadPositionDataNotification(String title) {
		// Works on the static views from the latest loadFindByID, so it needs an instance to have
		// been created first.
		mBtnPrev.setEnabled(false);
		mBtnNext.setEnabled(false);
		mTvTitleActivity.setText(title);
	}

	/**
	 * Example with a list of 5: index 0 gives prev disabled and next enabled; index 4 enables
	 * next, then disables it because 5 >= 5, and enables prev. With a list of 1, both end up
	 * disabled because the index is 0. The index must lie inside mListContact, or the get call
	 * throws.
	 */
	public static void loadPositionData(int position) {
		ContactDetailActitity.position = position;
		int positionPrev = ContactDetailActitity.position - 1;
		int positionNext = ContactDetailActitity.position + 1;

		if (positionPrev < 0) {
			mBtnPrev.setEnabled(false);
			if (!mBtnNext.isEnabled())
				mBtnNext.setEnabled(true);
		} else {
			mBtnNext.setEnabled(true);
		}

		if (positionNext >= ContactListActitity.mListContact.size()) {
			mBtnNext.setEnabled(false);
			if (!mBtnPrev.isEnabled() && ContactDetailActitity.position != 0)
				mBtnPrev.setEnabled(true);
		} else if (ContactDetailActitity.position != 0) {
			mBtnPrev.setEnabled(true);
		}
		ContactItem contactList = ContactListActitity.mListContact.get(ContactDetailActitity.position);
		mTvTitleActivity.setText(contactList.getTitle());

	}

	private void resizeView() {
		// set images bg
		try {
			((LinearLayout) findViewById(R.id.ll_contact_detail_body))
					.setBackgroundDrawable(ActivityCommon.getLargeImageBackground(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

		Utils.fontSizebyWindow();

		// resize view
		Utils.reSizeViewPx((LinearLayout) findViewById(R.id.ll_contact_detailt_title));
		Utils.reSizeViewPx((LinearLayout) findViewById(R.id.ll_contact_detailt_body));
		Utils.reSizeViewPx((LinearLayout) findViewById(R.id.ll_contact_detailt_body_content));

		mTvTitleActivity.setTextColor(getResources().getColor(android.R.color.black));
		// The title size is 22 px scaled by screenScale and rounded, so a scale of 1.5 gives 33
		// px.
		mTvTitleActivity.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(22 * Utils.screenScale()));
		Utils.reSizeViewPx(mTvTitleActivity);

		Utils.reSizeViewPx4Density(mBtnPrev);
		Utils.reSizeViewPx4Density(mBtnNext);
		Utils.reSizeViewPx4Density(mBtnBack);
		// resize webview
		Utils.reSizeViewPx4Density(mWvCms);
		Utils.reSizeViewPx4Density((LinearLayout) findViewById(R.id.rl_header_contact_detail));
		// Looks up the same view that loadFindByID already stored, so mLlBack is unchanged.
		mLlBack = (LinearLayout) findViewById(R.id.ll_contact_detailt_button_back);
		Utils.reSizeViewPx(mLlBack);

		Utils.reSizeViewPx((LinearLayout) findViewById(R.id.ll_contact_detailt_move));
		Utils.reSizeViewPx(viewPager);
	}

	public LinearLayout mLlBack;

	AdView mAdView;
	private void loadFindByID() {
		mTvTitleActivity = (TextView) findViewById(R.id.tv_contact_detail_title_activity);
		mBtnPrev = (ImageButton) findViewById(R.id.btn_prev);
		mBtnNext = (ImageButton) findViewById(R.id.btn_next);

		mBtnBack = (ImageView) findViewById(R.id.btn_contact_detail_back);
		mLlBack = (LinearLayout) findViewById(R.id.ll_contact_detailt_button_back);

		// The static WebView is the CMS ad slot. A wide viewport with overview mode fits the page
		// to its width, JavaScript and DOM storage are on, and from API 19 cached content is used
		// before the network.
		mWvCms = (WebView) findViewById(R.id.wv_cms);
		WebSettings settings = mWvCms.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		if(Build.VERSION.SDK_INT >= 19)
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWvCms.requestFocus(View.FOCUS_DOWN);
		mWvCms.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWvCms.setWebViewClient(new WebViewClient() {

			private boolean isStartingActivity = false;
			private boolean isOnError = false;
			private boolean isLoadPageSuccess = true;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("ContactDetailActivity", "shouldOverrideUrlLoading::" + url);

				// ActivityCommon.filterUrl gets the first chance, and true means it has handled
				// the URL.
				if (ActivityCommon.filterUrl(ContactDetailActitity.this, url))
					return true;
				Intent intent = new Intent(getApplicationContext(), GenericWebviewActivity.class);
				Uri mUri = Uri.parse(url);
				String scheme = mUri.getScheme();
				String host = mUri.getHost();
				if (scheme.equalsIgnoreCase("obdeto")
						&& (host.equalsIgnoreCase("webtop") || host.equalsIgnoreCase("webnext")
								|| host.equalsIgnoreCase("webbrowser") || host.equalsIgnoreCase("obrowser") || host
									.equalsIgnoreCase("uploadimg"))) {
					intent.putExtra("url", url);
					ContactDetailActitity.this.startActivity(intent);
					return true;
				} else if (Utils.isObdetoUrl(url)) {
					intent.putExtra("url", url);
				} else {
					String encodedUrl = Base64.encodeToString(url.getBytes(), Base64.DEFAULT);
					String urlOpenInBrowser = String.format("machicomi://webbrowser?Href=%s&s=1&b=0&pb=0&r=0",
							encodedUrl);
					intent.putExtra("url", urlOpenInBrowser);
				}
				ContactDetailActitity.this.startActivity(intent);

				// Each branch starts an activity and returns true, so the ad WebView itself never
				// navigates away.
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

			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				// Form data is resent without asking the user.
				resend.sendToTarget();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Negative codes are WebViewClient's ERROR_* constants for load failures; only
				// those switch to the bundled error page.
				if (errorCode < 0) {
					view.loadUrl("file:///android_asset/error.html");
				}
			}
		});

		mWvCms.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
			}

		});
		// The pager is looked up last; onCreate uses it only after this method returns.
		viewPager = (ViewPager) findViewById(R.id.vp_contact_detail);
	}

	private ViewPager viewPager;

	public static WebView mWvCms;

	/**
	 * Static so the static loadPositionData can change their enabled state.
	 */
	private static ImageButton mBtnPrev;

	private static ImageButton mBtnNext;

	public ImageView mBtnBack;

	private View.OnClickListener mOnClickListener;

	public static TextView mTvTitleActivity;

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
		if (mWvCms != null) {
			mWvCms.resumeTimers();
		}
		Utils.isNetworkAndShow(this);
		// Runs only on the first resume after the app came back from the background. It cancels
		// all notifications, clears their stored preferences, rechecks the registration ID and
		// rebuilds the pager on the same page.
		if (isApplicationBackground) {
			// Clear Notification
			SharedPreferences sharedPrefs = this.getSharedPreferences("SHARE_REFERENCE_NOTIFICATION",
					Context.MODE_PRIVATE);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancelAll();
			SharedPreferences.Editor editor1 = sharedPrefs.edit();
			editor1.clear();
			editor1.commit();

			Utils.checkRegID(this);
			if (viewPager != null) {
				ContactDetailAdapter adapter = ((ContactDetailAdapter) viewPager.getAdapter());
				int currentItem = viewPager.getCurrentItem();
				// Resets the from_detail flag on the item now shown before the pages are rebuilt.
				adapter.getContactList(currentItem).setFrom_detail(false);
				adapter.notifyDataSetChanged();
				// Setting the adapter again makes the pager recreate its pages; the current item
				// and oldPagePosition are restored so the page listener stays in step.
				viewPager.setAdapter(adapter);
				viewPager.setCurrentItem(currentItem);
				oldPagePosition = currentItem;
			}
			isApplicationBackground = false;
		}
		// Called on every resume, so the ad slot follows the current TopActitity.topList.
		setAd();
	}

	/*
	 * set load default's avtivity
	 */
	private void loadDefault() {
		ActivityCommon.setFooterAction(this, 1);
		createOnClick();
		mBtnPrev.setOnClickListener(mOnClickListener);
		mBtnNext.setOnClickListener(mOnClickListener);
		mBtnBack.setOnClickListener(mOnClickListener);
		mLlBack.setOnClickListener(mOnClickListener);
	}

	/**
	 * 
	 * Handle button click
	 */
	private void createOnClick() {
		// A single listener serves every button and dispatches on the view id.
		mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_contact_detail_back:
				case R.id.ll_contact_detailt_button_back:
					ContactDetailActitity.this.onBackPressed();
					break;
				case R.id.btn_next:
					// Moving needs position+1 to be a valid index; loadPositionData disables next
					// on the last item. Example: position 2 moves to page 3, and page 3 is then
					// stored as the accepted page.
					if (!Utils.isNetworkAndShow(ContactDetailActitity.this)
							&& !ContactListActitity.mListContact.get(position + 1).isCashed(context)) {
						Utils.dialogNetworkFail(ContactDetailActitity.this, null, -1);                      
					} else {
						position += 1;
						viewPager.setCurrentItem(position);
						oldPagePosition = position;
					}
					break;
				case R.id.btn_prev:
					if (!Utils.isNetworkAndShow(ContactDetailActitity.this)
							&& !ContactListActitity.mListContact.get(position - 1).isCashed(context)) {
						Utils.dialogNetworkFail(ContactDetailActitity.this, null, -1);                      
					} else {
						position -= 1;
						viewPager.setCurrentItem(position);
						oldPagePosition = position;
					}
					break;
				case R.id.btn_question_contact:
					if (!Utils.isNetworkAndShow(ContactDetailActitity.this)) {
						Utils.dialogNetworkFail(ContactDetailActitity.this, null, -1);                      
						return;
					}
					// Does nothing while questionURL is empty; otherwise the URL-decoded link
					// opens in WebviewActivity.
					if (questionURL.length() > 0) {
						questionURL = URLDecoder.decode(questionURL);
						DLog.e("--LInk question 52", questionURL);
						if (!Utils.isNetworkAndShow(ContactDetailActitity.this)) {
							Utils.dialogNetworkFail(ContactDetailActitity.this, null, -1);                      
							return;
						}
						Intent intentWebviewActivity = new Intent(getApplicationContext(), WebviewActivity.class);
						intentWebviewActivity.putExtra("url", questionURL);
						ContactDetailActitity.this.startActivity(intentWebviewActivity);
					}
					break;
				case R.id.btn_site_link:
					if (siteLink.length() > 0) {
						siteLink = URLDecoder.decode(siteLink);
						DLog.e("--LInk link 52", siteLink);

						if (!Utils.isNetworkAndShow(ContactDetailActitity.this)) {
							Utils.dialogNetworkFail(ContactDetailActitity.this, null, -1);                      
							return;
						}
						Intent intentWebviewActivity = new Intent(getApplicationContext(), WebviewActivity.class);
						intentWebviewActivity.putExtra("url", siteLink);
						ContactDetailActitity.this.startActivity(intentWebviewActivity);
					}

					break;

				default:
					break;
				}
			}
		};

		// Expects JSON whose "result" is "1"; only then is mContactList marked read and saved, and
		// TopActitity is flagged to reload. A missing key or any other result returns with no
		// change, and parse errors are printed.
		mHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				try {
					JSONObject jsonObjectResult = new JSONObject(msg.obj.toString());
					if (!jsonObjectResult.has("result")) {
						return;
					}
					String result = jsonObjectResult.getString("result");
					if (!result.equalsIgnoreCase("1")) {
						return;
					}
					if (result.equalsIgnoreCase("702")) {
						return;
					}

					mContactList.setRead(true);
					mContactList.save(ContactDetailActitity.this);

					TopActitity.dataIsChanged = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Static, so whoever sends to it reaches the handler made by the latest instance's
	 * createOnClick.
	 */
	public static Handler mHandler;

	@Override
	public void onBackPressed() {
		// Push-opened screens simply go back. In list mode the adapter's tasks are cleared and the
		// pager is emptied and set to null before finishing, and back still proceeds if that
		// fails.
		if (getIntent().hasExtra(Utils.PUSH_SITE)) {
			super.onBackPressed();
		} else {
			try {
				((ContactDetailAdapter) viewPager.getAdapter()).clearTask();
				viewPager.setAdapter(null);
				viewPager.removeAllViews();
				viewPager = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onBackPressed();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Computed at stop time because onResume must know whether the whole app, not just this
		// screen, left the foreground.
		isApplicationBackground = Utils.isApplicationBroughtToBackground(this);
	}

	/**
	 * Reloads the open research list when the type is "2"
	 * 
	 * @param typereference
	 */
	public void reload(String typereference) {
		// Only type "2" does anything: it asks the first ResearchListActivity that is not
		// finishing to reload, then stops; "6" and every other type are ignored.
		synchronized (this) {
			if (!typereference.equals("6")) {
				if (typereference.equals("2")) {
					List<Activity> listActivity = ActivityManagement.list;
					for (Iterator iterator = listActivity.iterator(); iterator.hasNext();) {
						Activity activity = (Activity) iterator.next();

						if (!activity.isFinishing()) {
							if (activity instanceof ResearchListActivity) {
								((ResearchListActivity) activity).reloadFromOther(typereference);
								break;
							}
						}

					}
				}
			}

		}

	}

	public void updateContactListFinish() {
		// Returns early so a finishing activity does not touch its loading dialog.
		if (isFinishing()) {
			return;
		}
		isFinishLoading = true;
		loadingDialog.dismiss();
		// Shows the login dialog that mHandlerLogin put off because loading had not finished yet.
		if (this.getIntent().hasExtra(Utils.LOGIN_EXISTED)) {
			this.getIntent().removeExtra(Utils.LOGIN_EXISTED);
			showLoginDialog();
		}
		if (this.getIntent().hasExtra(Utils.PUSH_SITE)) {
		}
	}

	public void retryLoadingTop() {
		loadingDialog.dismiss();
	}

	public void startLoadingTop() {
		loadingDialog.show();
	}

	/**
	 * Handles the account-check response started in onCreate. An error with what == 3 opens the
	 * startup screen aimed at TopActitity. Error code 906 clears the stored login and opens the
	 * startup screen. Any other error shows its text, or a fallback message. A result with hostid
	 * stores the host ID, and option1 "1" sets LOGIN_EXISTED.
	 */
	public Handler mHandlerLogin = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				String ss = msg.obj.toString();

				JSONObject jsonObjectResult = new JSONObject(ss);

				DLog.e("Obdeto", "=========== getIndex.php JSON===========");
				Utils.PrintLog(jsonObjectResult.toString(2));
				if (jsonObjectResult.has("error")) {
					if (msg.what == 3) {
						Intent intent = new Intent(getApplicationContext(), StartupActitity.class);
						intent.putExtra("moveTo", "TopActitity");
						ContactDetailActitity.this.startActivity(intent);
						return;
					}
					// The "error" value is read as a string and parsed again as an object.
					JSONObject error = new JSONObject(jsonObjectResult.getString("error"));
					boolean checkError = false;

					if (error.has("code")) {
						String errorCode = error.getString("code");
						if (errorCode.length() > 0) {
							if (errorCode.equalsIgnoreCase("906")) {
								checkError = true;
								SharedPreferences shared = getApplicationContext().getSharedPreferences(
										"SHARE_REFERENCE_LOGIN", MODE_PRIVATE);
								shared.edit().clear().commit();
								Intent intent = new Intent(getApplicationContext(), StartupActitity.class);
								ContactDetailActitity.this.startActivity(intent);
								return;
							}
						}
					}
					CustomDialog dialog;
					if (error.has("text")) {
						String errorMsg = error.getString("text");
						dialog = new CustomDialog(ContactDetailActitity.this, errorMsg);
					} else {
						dialog = new CustomDialog(ContactDetailActitity.this, "Cannot loading data");
					}
					// checkError is set only on the 906 path, which has already returned, so any
					// error that reaches here shows its dialog.
					if (!checkError) {
						dialog.show();
					}
				}
				if (jsonObjectResult.has("result") && jsonObjectResult.has("hostid")) {
					String host_id = jsonObjectResult.getString("hostid");
					Utils.HOST_ID = host_id;
					DLog.e("get hostid login after notify sucess: ", host_id);
					Utils.saveHostIDStore(getApplicationContext(), Utils.HOST_ID);
					DLog.e("Obdeto", "result : " + jsonObjectResult.toString(5));
					if (jsonObjectResult.has("option1")) {
						String result = jsonObjectResult.getString("option1");
						if (result != null && result.equals("1"))
							ContactDetailActitity.this.getIntent().putExtra(Utils.LOGIN_EXISTED, "1");
					}
				}
				// When loading has not finished, LOGIN_EXISTED stays on the intent for
				// updateContactListFinish to consume.
				if (isFinishLoading) {
					if (ContactDetailActitity.this.getIntent().hasExtra(Utils.LOGIN_EXISTED)) {

						ContactDetailActitity.this.getIntent().removeExtra(Utils.LOGIN_EXISTED);
						showLoginDialog();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private boolean successContactList = false;

	private void showLoginDialog() {
		DLog.e("Obdeto", "Show Dialog : ");
		// Closes any login dialog already open, so only one is shown.
		if (DialogStartupLogin.isShow) {
			DialogStartupLogin.dialog.dismiss();
		}
		new DialogStartupLogin(this).show();
	}

	/**
	 * Rebuilds the single push page, this time with mHandlerCms; the intent must still carry
	 * extras, or reading the bundle throws.
	 */
	public void reloadAdapter() {
		Bundle bundle = getIntent().getExtras();
		String siteURL = bundle.getString(Utils.PUSH_SITE);
		String rSeq = bundle.getString(Utils.PUSH_RSEQ);
		ContactDetailAdapter adapter = new ContactDetailAdapter(this, siteURL, rSeq, mHandlerCms);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		oldPagePosition = 0;
	}

	/**
	 * The ad mode comes from TopActitity.topList, and nothing happens while it is null. cmsflg
	 * takes priority over mobflg. CMS mode shows the WebView only for a non-empty, valid URL;
	 * Google mode loads a new ad request on every call; otherwise both views are hidden.
	 */
	public void setAd() {
		TopList topList = TopActitity.topList;
		if (topList == null) {
			return;
		}

		// mAdView is first assigned here, so the pause, resume and destroy steps skip the AdView
		// until setAd has run with a topList.
		mAdView = (AdView) findViewById(R.id.adView);

		if (topList.isCmsflg()) { // cms : show webview (google ad:invisible)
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
			mAdView.setVisibility(View.GONE);
		} else if (topList.isMobflg()) { // Googlead: show ad view(cms: invisible)
			mAdView.setVisibility(View.VISIBLE);
			
			// create Ad Request
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // Load ad
            mAdView.loadAd(adRequest);
			mWvCms.setVisibility(View.GONE);
		} else { // don't show ads
			mAdView.setVisibility(View.GONE);
			mWvCms.setVisibility(View.GONE);
		}
	}

	public void showTutorialPopup() {
		// The overlay shows only while no tutorial value is stored; hideTutorialPopup stores "1",
		// so tapping it once hides it for later launches.
		SharedPreferences sp = getSharedPreferences("OBDETO_POPUP", Context.MODE_PRIVATE);
		String isShowTutorial = sp.getString("tutorial", "");
		if (!"".equals(isShowTutorial))
			return;
		View tutorialLayout = findViewById(R.id.tutorial_layout);
		tutorialLayout.setVisibility(View.VISIBLE);
		tutorialLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideTutorialPopup();
			}
		});

	}

	public void hideTutorialPopup() {
		SharedPreferences sp = getSharedPreferences("OBDETO_POPUP", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("tutorial", "1");
		// commit writes synchronously, so the flag is saved before the overlay hides.
		edit.commit();
		View tutorialLayout = findViewById(R.id.tutorial_layout);
		tutorialLayout.setVisibility(View.GONE);

	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	PushDialogContactDetail pushDialogContactDetail = null;

	public ContactDetailAdapter getAdapter() {
		// Throws after onBackPressed has set viewPager to null, so callers must use it only before
		// the screen starts closing.
		return (ContactDetailAdapter) this.viewPager.getAdapter();
	}

}
