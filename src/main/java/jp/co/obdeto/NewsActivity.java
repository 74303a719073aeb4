/*
 * Shows a web page in a WebView, with header buttons for reload or stop, share and back, and a
 * banner ad that is loaded only when Utils.MOBFLG_P is set. The page comes from the "url" extra,
 * or a fixed press start URL when that extra is absent. onCreate configures the view and installs
 * a WebViewClient that gates navigation, opens tel: links in the dialer, and clears the login
 * preferences when a cancel page leads to the top page. It also installs a chrome client that
 * drives the progress bar and the reload/cancel button and starts image pickers, whose callbacks
 * are kept in fields until onActivityResult answers them. Loads go through loadWithHostId, which
 * POSTs the stored host id to matching hosts. The hardware back key, the header back button and
 * swipeBack share state with goFirstPage and checkFirstPage.
 */
package jp.co.obdeto;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.Utils;

public class NewsActivity extends BaseWebviewActivity {

	private static final String TAG = "NewsActivity";
	/**
	 * Starts as the "title" extra, is replaced by each finished page's title, and is shown in the
	 * header text view.
	 */
	private String titleActivity;
	/**
	 * Start URL of this screen; back handling treats any page whose URL starts with this prefix as
	 * the start page.
	 */
	public String url = "";
	/**
	 * Set in onStop and consumed once in onResume to clear notifications and reload the page.
	 */
	private boolean isApplicationBackground = false;
	private ImageView btnGoOut;
	private ImageView btnUpdate;
	private ImageButton mBtnReturn;
	private AdView mAdView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_news);
			Intent intent = getIntent();

			if (intent.hasExtra("title")) {
				titleActivity = intent.getStringExtra("title");

			}

			// mWebView is inherited; every method below assumes it was assigned here.
			mWebView = (WebView) findViewById(R.id.web_setting);

			mWebView.getSettings().setUseWideViewPort(true);
			mWebView.getSettings().setLoadWithOverviewMode(true);

			// The webviewactivity received url via intent.
			if (intent.hasExtra("url")) {
				url = intent.getStringExtra("url");
				L.e("url webview: ", url);
			} else {
				// Same default as in onNewIntent, so both entry paths start from the same page.
				url = "http://press.obdeto.jp";
			}
			setAd();
			
			WebSettings ws = mWebView.getSettings();
			ws.setJavaScriptEnabled(true);
			ws.setDomStorageEnabled(true);
			// Cached copies are used even when stale; the network is hit only on a cache miss.
			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			ws.setDatabaseEnabled(true);
			ws.setDatabasePath(getApplicationContext()
					.getDir("database", Context.MODE_PRIVATE).getPath());
			PackageManager manager = getPackageManager();
			PackageInfo info;

			try {
				info = manager.getPackageInfo("jp.co.obdeto", 0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}

			// Chooses POST with the host id or a plain GET depending on the target host.
			loadWithHostId(mWebView, url);
			mWebView.setDownloadListener(new DownloadListener() {
				@Override
				public void onDownloadStart(String url, String s1, String s2,
						String s3, long l) {
					// Downloads are not saved; the encoded file URL is instead opened in this same
					// view through an online document viewer.
					mWebView.loadUrl("http://docs.google.com/gview?embedded=true&url="
							+ Uri.encode(url));
				}
			});

			mWebView.setWebViewClient(new WebViewClient() {
				// isStartingActivity limits the login reset and startup launch to once per client;
				// isOnError and isLoadPageSuccess carry an error seen in onReceivedError over to
				// the next onPageFinished.
				private boolean isStartingActivity = false;
				private boolean isOnError = false;
				private boolean isLoadPageSuccess = true;

				@TargetApi(Build.VERSION_CODES.N)
                @Override
				public boolean shouldOverrideUrlLoading(final WebView view,
						WebResourceRequest request) {
                        // Shadows the activity's url field inside this method.
                        String url=request.getUrl().toString();
						L.e("--get URL web setting: ", url);
						// Returning true cancels the navigation, so nothing loads while offline
						// and only the error dialog appears.
						if(!Utils.isNetwokAvailable(NewsActivity.this)){
							showErrorDialog();
							return true;
						}
						if (ActivityCommon.filterUrl(NewsActivity.this, url)) {
							return true;
						}
						// For "tel:0312345678" the pattern matches with one group; ACTION_DIAL
						// opens the dialer with the number but places no call.
						Matcher m = Pattern.compile("^tel:(.*)$")
								.matcher(url);
						if (m.matches() && m.groupCount() > 0) {
							Intent intentCall = new Intent(Intent.ACTION_DIAL,
									Uri.parse(url));
							startActivity(intentCall);
							return true;
						}
						try {
							// A URL with "?Dretop=1" marks the top screen's data as changed;
							// without the parameter the null result throws, the catch swallows it
							// and the flag stays as it was.
							String Dretop = Uri.parse(url).getQueryParameter(
									"Dretop");
							if (Dretop.equals("1")) {
								TopActivity.dataIsChanged = true;
							}
						} catch (Exception e) {
						}

						if (!isStartingActivity) {
							// Leaving the cancel page for the set-top page clears the saved login
							// preferences and opens the startup screen; onPageStarted repeats this
							// check, and the flag keeps it from running twice.
							if (view.getUrl() != null && url != null
									&& view.getUrl().contains(
											"http://apiv2.obdeto.jp/webview/member_cancel.php")
									&& url.contains(
											"http://apiv2.obdeto.jp/webview/set_top.php")) {
								isStartingActivity = true;
								getApplicationContext()
										.getSharedPreferences(
												"SHARE_REFERENCE_LOGIN",
												Context.MODE_PRIVATE).edit()
										.clear().apply();
								Intent intentStartup = new Intent(
										getApplicationContext(),
										StartupActivity.class);
								startActivity(intentStartup);
							}
						}

						// Defers to the default, which lets the view load the URL itself.
						return super.shouldOverrideUrlLoading(view, request);
					
				}

				@Override
				public void onPageFinished(final WebView view, String url) {
					super.onPageFinished(view, url);
					// Stops the load timeout that onPageStarted posted.
					mTimeoutHandler.removeCallbacksAndMessages(null);
					// The share button and back button appear only for pages outside the press
					// start URL.
					showHideCopyURL(mWebView.getUrl() != null
							&& !mWebView.getUrl().equals("")
							&& !mWebView.getUrl().startsWith(
									"http://press.obdeto.jp"));
					L.e("Obdeto", "onPageFinished : " + url);
					titleActivity = mWebView.getTitle();
					L.e("title:", mWebView.getTitle());
					TextView tv = (TextView) findViewById(R.id.tv_activityTitle);
					// Reloads the footer data only when no error was reported since the previous
					// finish.
					if (isLoadPageSuccess
							&& url.contains("http://apiv2.obdeto.jp/webview/machiinfo_detail.php")) {
						Utils.LoadJSONFooter(NewsActivity.this);
					}
					isLoadPageSuccess = true;
					// about:blank is loaded during cache-miss recovery and by onNewIntent; with
					// history behind it, history and cache are cleared, and if it is the only
					// page, the screen backs out.
					if (url.equals("about:blank")) {
						if (view.canGoBack()) {
							view.clearHistory();
							view.clearCache(true);
						} else {
							onBackPressed();
						}
					} else {
						// The first real page to finish after a cache-miss recovery keeps the
						// header title unchanged, then the flag is reset.
						if (isOnError != true) {
							tv.setText(titleActivity);
						}
						isOnError = false;
					}

				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// The timeout is cancelled again by onPageFinished or by progress reaching
					// 100.
					mTimeoutHandler.postDelayed(mTimeoutRunnable, Utils.TIMEOUT_TIME);
					showHideCopyURL(mWebView.getUrl() != null
							&& !mWebView.getUrl().equals("")
							&& !url.startsWith("http://press.obdeto.jp"));
					L.e("Obdeto", "onPageStarted : " + url);
					// A filtered URL is stopped immediately, and the view steps back to the page
					// it came from when it can.
					if (ActivityCommon.filterUrl(NewsActivity.this, url)) {
						view.stopLoading();
						if (view.canGoBack()) {
							view.goBack();
						}
					}
					try {
						String Dretop = Uri.parse(url).getQueryParameter(
								"Dretop");
						if (Dretop.equals("1")) {
							TopActivity.dataIsChanged = true;
						}
					} catch (Exception e) {
					}

					if (!isStartingActivity) {
						if (view.getUrl() != null && url != null
								&& view.getUrl().contains(
										"http://apiv2.obdeto.jp/webview/member_cancel.php")
								&& url.contains(
										"http://apiv2.obdeto.jp/webview/set_top.php")) {
							isStartingActivity = true;
							getApplicationContext()
									.getSharedPreferences(
											"SHARE_REFERENCE_LOGIN",
											Context.MODE_PRIVATE).edit()
									.clear().apply();
							Intent intentStartup = new Intent(
									getApplicationContext(),
									StartupActivity.class);
							startActivity(intentStartup);
						}
					}

					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onFormResubmission(WebView view, Message dontResend,
						Message resend) {
					// Form resubmission always resends without asking the user.
					resend.sendToTarget();
				}

                @Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
					// Makes the next onPageFinished skip the footer reload.
					isLoadPageSuccess = false;
					L.e("Obdeto", " onReceivedError failingUrl : "
							+ failingUrl);
					L.e("Obdeto", " onReceivedError description : "
							+ description);
					L.e("Obdeto", " onReceivedError errorCode : "
							+ errorCode + ", isLoadPageSuccess: "
							+ isLoadPageSuccess);
					// A cache miss on this screen's start URL blanks the view and requests the URL
					// again through loadWithHostId, so matching hosts receive the host id POST
					// again; the url here is the activity field.
					if (errorCode == WebViewClient.ERROR_UNKNOWN
							&& description.equals("net::ERR_CACHE_MISS")
							&& failingUrl.equals(url)) {
						isOnError = true;
						view.loadUrl("about:blank");
						loadWithHostId(view, failingUrl);
					} else {
						super.onReceivedError(view, errorCode, description,
								failingUrl);
					}
				};

			});

			final ProgressBar pb_web_loading = (ProgressBar) findViewById(R.id.pb_web_loading);
			// WebView progress runs from 0 to 100, so the bar maps one to one.
			pb_web_loading.setMax(100);

			mWebView.setWebChromeClient(new FileChooserChrome(NewsActivity.this) {
				@Override
				public void onGeolocationPermissionsShowPrompt(final String origin,
						final GeolocationPermissions.Callback callback) {
					// The dialog shows the requesting origin; OK grants and Cancel denies
					// location, and neither choice is remembered because retain is false.
					new AlertDialog.Builder(NewsActivity.this)
							.setMessage(origin)
							.setCancelable(false)
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											callback.invoke(origin, true, false);
										}
									})
							.setNegativeButton(android.R.string.cancel,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											callback.invoke(origin, false, false);
										}
									}).show();
				}

				@Deprecated
				public void onExceededDatabaseQuota(String url,
						String databaseIdentifier, long currentQuota,
						long estimatedSize, long totalUsedQuota,
						WebStorage.QuotaUpdater quotaUpdater) {
					// Grants twice the estimate, for example 10 MB for an estimated 5 MB.
					quotaUpdater.updateQuota(estimatedSize * 2);
				}

				public void onProgressChanged(WebView view, int progress) {
					try {
						if (progress == 100) {
							// After goFirstPage, history is cleared once the new page fully loads,
							// so the start page becomes the first entry.
							if (mClearWebViewOnPageLoaded == true) {
								view.clearHistory();
								mClearWebViewOnPageLoaded = false;
							}
						}
						// The timeout restarts on every partial progress report. The tag string is
						// the state that the update button's click handler reads, and the icon
						// side is density times 16, for example 32 px at density 2.0.
						if (progress < 100) {
							mTimeoutHandler.removeCallbacksAndMessages(null);
							mTimeoutHandler.postDelayed(mTimeoutRunnable, Utils.TIMEOUT_TIME);
							btnUpdate.setTag(getResources().getString(
									R.string.cancel));
							btnUpdate
									.setImageResource(R.drawable.state_button_cancel_load);
							btnUpdate.getLayoutParams().width = (int) (Utils
									.getDensity(NewsActivity.this) * 16);
							btnUpdate.getLayoutParams().height = (int) (Utils
									.getDensity(NewsActivity.this) * 16);
							pb_web_loading.setVisibility(View.VISIBLE);
							pb_web_loading.setProgress(progress);
						} else {
							// Fully loaded: the reload icon is shown at density times 22, for
							// example 44 px at density 2.0, and the bar is hidden.
							mTimeoutHandler.removeCallbacksAndMessages(null);
							btnUpdate.setTag(getResources().getString(
									R.string.update));
							btnUpdate
									.setImageResource(R.drawable.state_button_reload);
							btnUpdate.getLayoutParams().width = (int) (Utils
									.getDensity(NewsActivity.this) * 22);
							btnUpdate.getLayoutParams().height = (int) (Utils
									.getDensity(NewsActivity.this) * 22);
							pb_web_loading.setVisibility(View.GONE);

						}
						super.onProgressChanged(view, progress);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});

			// The title here is only the extra's value; onPageFinished replaces it with the page
			// title.
			ActivityCommon.setHeaderAction(NewsActivity.this,
					1, titleActivity);
			// A FOOTER_TYPE of 2 selects footer 2, any other value makes no footer call, and an
			// absent extra selects footer 1.
			if (intent.hasExtra("FOOTER_TYPE")) {
				int type = intent.getIntExtra("FOOTER_TYPE", -1);
				if (type == 2) {
					ActivityCommon.setFooterAction(NewsActivity.this,
							2);
				}
			} else {
				ActivityCommon.setFooterAction(NewsActivity.this,
						1);
			}
			new Utils(this);

			Utils.reSizeViewPx4Density(findViewById(R.id.rl_setting_webview_header_content));

			// scale btnUpdate
			btnUpdate = (ImageView) findViewById(R.id.btn_update_webview);
			Utils.reSizeViewPx4Density(btnUpdate);
			btnUpdate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The tag toggles the button: "update" reloads, or loads the start URL if
						// nothing has loaded yet; any other tag stops loading.
						if (btnUpdate.getTag().toString()
								.equals(getResources().getString(R.string.update))) {
							if (mWebView.getUrl() == null) {
								if(!Utils.isNetwokAvailable(NewsActivity.this)){
									showErrorDialog();
									return;
								}
								mWebView.loadUrl(url);
							} else {
								if(!Utils.isNetwokAvailable(NewsActivity.this)){
									showErrorDialog();
									return;
								}
								mWebView.reload();
							}
							btnUpdate.setTag(getResources().getString(
									R.string.cancel));
							btnUpdate
									.setImageResource(R.drawable.state_button_cancel_load);
							btnUpdate.getLayoutParams().width = (int) (Utils
									.getDensity(NewsActivity.this) * 16);
							btnUpdate.getLayoutParams().height = (int) (Utils
									.getDensity(NewsActivity.this) * 16);
							L.e("NewsActivity",
									"btnUpdate.setOnClickListener: reload");
						} else {
							mWebView.stopLoading();
							btnUpdate.setTag(getResources().getString(
									R.string.update));
							btnUpdate
									.setImageResource(R.drawable.state_button_reload);
							btnUpdate.getLayoutParams().width = (int) (Utils
									.getDensity(NewsActivity.this) * 22);
							btnUpdate.getLayoutParams().height = (int) (Utils
									.getDensity(NewsActivity.this) * 22);
							L.e("NewsActivity",
									"btnUpdate.setOnClickListener: stop");
							// After a stop, the share button visibility is recomputed from the
							// current page.
							showHideCopyURL(mWebView.getUrl() != null
									&& !mWebView.getUrl().equals("")
									&& !mWebView
											.getUrl()
											.startsWith(
													"http://press.obdeto.jp"));
						}
					} catch (Exception e) {
					}
				}

			});

			// scale btnCopyUrl
			btnGoOut = (ImageView) findViewById(R.id.btn_copy_url);
			Utils.reSizeViewPx4Density(btnGoOut);

			btnGoOut.setOnClickListener(new View.OnClickListener() {
				final AlertDialog mDialog=null;
				@Override
				public synchronized void onClick(View v) {
					// Shares the current page URL as plain text through a chooser.
					String url = mWebView.getUrl();
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, url);
					sendIntent.setType("text/html");
					startActivity(Intent.createChooser(sendIntent, "select"));
				}
			});

			ImageView btnPreviousActivity = (ImageView) findViewById(R.id.btn_previousActivity);
			btnPreviousActivity.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					L.e("Obdeto", "Back clicked");
					// From a page outside the start prefix, checkFirstPage decides between going
					// back and returning to the start page. From inside the prefix, or with no
					// history, the view goes to the press start page unless it is already there.
					if (mWebView.canGoBack()) {
						if (!mWebView.getUrl().startsWith(url)) {
							L.e("Obdeto", "Web Back");
							checkFirstPage();
						} else {
							if (!mWebView.getUrl().startsWith(
									"http://press.obdeto.jp")) {
								goFirstPage();
							}
						}
					} else {
						if (!mWebView.getUrl().startsWith(
								"http://press.obdeto.jp")) {
							goFirstPage();
						}
					}

				}

			});
			// Hidden until showHideCopyURL shows it for pages outside the press start URL.
			btnPreviousActivity.setVisibility(View.GONE);
			increaseHitArea();
			TextView tvHeaderTitle = (TextView) findViewById(R.id.tv_activityTitle);
			tvHeaderTitle.setTextColor(getResources().getColor(
					android.R.color.black));
			tvHeaderTitle
					.setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							Math.round(Utils.screenScale(this)
									* 22.0F));
			findViewById(R.id.relative_header).setBackgroundResource(
					R.drawable.header_bg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The listener returns false, so it consumes no touches and they are still handled normally.
	 */
	private void increaseHitArea() {
		 findViewById(R.id.rl_setting_webview_header_content).setOnTouchListener(new View.OnTouchListener() {
			 @Override
			 public boolean onTouch(View v, MotionEvent e) {
			 return false;
			 }
		 });
	}

	@SuppressLint("NewApi")
	protected void onResume() {
		ActivityCommon.setCount(this);
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
		// Only after a return from the background: notifications are cancelled, then the page
		// reloads when online, or the offline dialog appears.
		if (isApplicationBackground) {
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
			isApplicationBackground = false;
			if (mWebView != null) {
				if(!Utils.isNetwokAvailable(NewsActivity.this)){
					showErrorDialog();
				}else{
					mWebView.reload();
				}
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Pages outside the start prefix step back in web history; otherwise back closes the
		// activity.
		if (mWebView.canGoBack()) {
			if (!mWebView.getUrl().startsWith(url)) {
				mWebView.goBack();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stores Utils.isApplicationBroughtToBackground's result for the next onResume.
		isApplicationBackground = Utils.isApplicationBroughtToBackground(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
		}
		// Takes this screen out of the shared list that reload walks.
		ActivityManagement.getInstance().remove(this);
	}

	@Override
	public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}
	@Override
	public void reload(String type) {
		if (type.equals("6")) {
			Utils.LoadJSONFooter(NewsActivity.this);
		} else if (type.equals("2")) {
			for (Activity mActivity : ActivityManagement.getInstance()
					.getActivities()) {
				if (mActivity.isFinishing() == false) {
					if (mActivity instanceof ResearchListActivity) {
						((ResearchListActivity) mActivity)
								.reloadFromOther(type);
						break;
					}
				}

			}
		} else if (type.equals("1")) {
			for (Activity mActivity : ActivityManagement.getInstance()
					.getActivities()) {
				if (mActivity.isFinishing() == false) {
					if (mActivity instanceof TopActivity) {
						((TopActivity) mActivity).reloadFromOther(type);
						break;
					}
				}

			}
		}
		Utils.LoadJSONFooter(NewsActivity.this);
	}

	public void reloadFromOther() {

		Utils.LoadJSONFooter(NewsActivity.this);
	}

	// Develop function for choosing image from gallery
	private ValueCallback mUploadMessage = null;
	private ValueCallback<Uri[]> mFilePathCallback = null;
	/**
	 * Request code that onActivityResult matches to route picker results to these callbacks.
	 */
	private static final int IMAGE_RESULT_CODE = 10265;
	/**
	 * Set by goFirstPage and cleared by onProgressChanged at 100 after it clears history.
	 */
	private boolean mClearWebViewOnPageLoaded = false;


	@SuppressWarnings("unused")
	public class FileChooserChrome extends WebChromeClient {
		Activity activity;

		public FileChooserChrome(Activity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			// An earlier callback still pending is answered with null before being replaced.
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(null);
			}
			mFilePathCallback = filePathCallback;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			activity.startActivityForResult(
					Intent.createChooser(i, "File Browser"), IMAGE_RESULT_CODE);
			// True tells the view that the chooser is handled and its callback will be called
			// later.
			return true;
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			activity.startActivityForResult(
					Intent.createChooser(i, "File Browser"), IMAGE_RESULT_CODE);
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			activity.startActivityForResult(
					Intent.createChooser(i, "File Browser"), IMAGE_RESULT_CODE);
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			activity.startActivityForResult(
					Intent.createChooser(i, "File Browser"), IMAGE_RESULT_CODE);
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == IMAGE_RESULT_CODE) {
			// The array callback takes priority and is converted by parseResult; otherwise the
			// single-Uri callback gets the data URI, or null when the picker was cancelled or
			// returned no intent. Each callback is used once, then cleared.
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams
						.parseResult(resultCode, intent));
				mFilePathCallback = null;
				return;
			}
			if (null == mUploadMessage)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		} else
			super.onActivityResult(requestCode, resultCode, intent);
	}
	/**
	 * Keeps more than one offline dialog from showing; pressing OK resets it.
	 */
	private boolean isShowDialog=false;
	private synchronized void showErrorDialog() {
		if(isShowDialog==false){
			isShowDialog=true;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.dialog_title_error));
			builder.setMessage(getResources().getString(R.string.dialog_offline_message));
			builder.setCancelable(false);
			builder.setPositiveButton(getResources().getString(R.string.dialog_button_text_OK),
					new DialogInterface.OnClickListener() {
						@Override
						synchronized public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							isShowDialog=false;
						}
					});
			final AlertDialog alert = builder.create();
			alert.show();
		}
	}

	private void showHideCopyURL(boolean isShow) {
		// True shows the share and back buttons, sets the update button's right margin to density
		// times 50 and hides the ad; false hides them, uses density times 15 and shows the ad, for
		// example 150 px versus 45 px at density 3.
		if (isShow) {
			btnGoOut.setVisibility(View.VISIBLE);
			findViewById(R.id.btn_previousActivity).setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams) btnUpdate.getLayoutParams()).rightMargin = (int) Math
					.round((Utils.getDensity(this) * 50));
			hideAdmob();
		} else {
			btnGoOut.setVisibility(View.GONE);
			btnUpdate.setVisibility(View.VISIBLE);
			findViewById(R.id.btn_previousActivity)
					.setVisibility(View.GONE);
			((RelativeLayout.LayoutParams) btnUpdate.getLayoutParams()).rightMargin = (int) Math
					.round((Utils.getDensity(this) * 15));
			showAdmob();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent.hasExtra("url")) {
			url = intent.getStringExtra("url");
			L.e("url webview: ", url);
		} else {
			url = "http://press.obdeto.jp";
		}

		// Blanking first lets onPageFinished clear the old history before the new start URL loads.
		mWebView.loadUrl("about:blank");

		loadWithHostId(mWebView, url);

		super.onNewIntent(intent);
	}

	private void loadWithHostId(WebView view, String target) {
		// The host is lowercased with Locale.ROOT so the comparison does not depend on the device
		// language; a URL without a host, such as about:blank, takes the plain load.
		String host = Uri.parse(target).getHost();
		if (host != null) {
			host = host.toLowerCase(Locale.ROOT);
		}
		if (host != null
				&& (host.equals("obdeto.jp") || host.endsWith(".obdeto.jp"))) {
			String postData = "hostid=" + PreferenceUtils.getHostId();
			// The body is a single form field; getBytes uses the platform default charset.
			view.postUrl(target, postData.getBytes());
		} else {
			view.loadUrl(target);
		}
	}

	/**
	 * Does nothing while url is empty. It reapplies the web settings (also enabling geolocation),
	 * clears history, and sets mClearWebViewOnPageLoaded so history is cleared again once the
	 * press start page, POSTed with the host id, finishes loading.
	 */
	public void goFirstPage() {
		// check homepage
		if (!url.equals("")) {
			WebSettings ws = mWebView.getSettings();
			ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			ws.setJavaScriptEnabled(true);
			ws.setDomStorageEnabled(true);
			ws.setGeolocationEnabled(true);
			ws.setDatabaseEnabled(true);
			ws.setDatabasePath(getApplicationContext()
					.getDir("database", Context.MODE_PRIVATE).getPath());
			PackageManager manager = getPackageManager();
			PackageInfo info;

			try {
				info = manager.getPackageInfo("jp.co.obdeto", 0);
				String userAgent = info.versionName;
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}

			String postData = "hostid=" + PreferenceUtils.getHostId();
			mWebView.clearHistory();
			mClearWebViewOnPageLoaded = true;
			mWebView.postUrl("http://press.obdeto.jp", postData.getBytes());
		}
	}

	/**
	 * Looks one entry back in history: if that entry is a press page whose URL contains
	 * "/?newsid", the start page is reloaded instead of going back.
	 */
	private void checkFirstPage() {
		String currentUrl = mWebView.getUrl();
		String previousUrl = "";
		WebBackForwardList backForwardList = mWebView.copyBackForwardList();
		try {
			// At index 0 this asks for entry -1; the exception is swallowed, previousUrl stays
			// empty, and a plain goBack follows.
			previousUrl = backForwardList.getItemAtIndex(
					backForwardList.getCurrentIndex() - 1).getUrl();
		} catch (Exception e) {
		}
		if (previousUrl.startsWith("http://press.obdeto.jp")
				&& previousUrl.contains("/?newsid")) {
			goFirstPage();
		} else {
			mWebView.goBack();
		}
	}

	/**
	 * Same decision as the header back button, but it is skipped when the view does not exist yet.
	 */
	public void swipeBack() {
		if (mWebView != null) {
			if (mWebView.canGoBack()) {
				if (!mWebView.getUrl().startsWith(url)) {
					L.e("Obdeto", "Web Back");
					checkFirstPage();
				} else {
					if (!mWebView.getUrl().startsWith(
							"http://press.obdeto.jp")) {
						goFirstPage();
					}
				}
			} else {
				if (!mWebView.getUrl().startsWith("http://press.obdeto.jp")) {
					goFirstPage();
				}
			}
		}
	}
    
    /**
     * The ad is shown and requested only when Utils.MOBFLG_P is set; otherwise it stays hidden,
     * and showAdmob and hideAdmob leave it untouched.
     */
    public void setAd() {
        mAdView = (AdView) findViewById(R.id.adView);
        if (Utils.MOBFLG_P) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }
    public void showAdmob(){
        if (Utils.MOBFLG_P){
            mAdView.setVisibility(View.VISIBLE);
        }
    }
    public void hideAdmob(){
        if (Utils.MOBFLG_P){
            mAdView.setVisibility(View.GONE);
        }
    }
}
