/*
 * Shows one ad's detail screen. onCreate reads the adid extra, setData requests the detail,
 * mHandler copies the JSON reply into the ad fields, and showLoadingData fills the views. For an
 * ad not yet earned (adgetflg 0), a countdown of adtime seconds starts once the image loads. When
 * the countdown drops below zero, sendInfo(1) reports it. Bookmark, unbookmark and star rating
 * also go through sendInfo, and mAdvInfoHandler updates the screen by kind. Back during the
 * countdown pauses it behind a confirm popup; afterwards a rating popup appears once per adid.
 */
package jp.co.obdeto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.LoadingDialog;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.Utils;

import org.json.JSONObject;

public class AdvActivity extends BaseActivity {

	private static final String TAG = "AdvActivity";
	public Context context;

	/**
	 * SharedPreferences file whose keys are the adids already rated; setSendRating writes "1"
	 * under the adid and getIsSendRating checks only that the key exists.
	 */
	public static final String SHARE_REFERENCE_ADV_RATING = "share_reference_adv_rating";

	private PhotoViewAttacher mAttacher;

	private View mClosePopup;
	private View mRatingPopup;
	private ImageView mImageView;
	private ImageView mRatingStar1;
	private ImageView mRatingStar2;
	private ImageView mRatingStar3;
	private ImageView mRatingStar4;
	private ImageView mRatingStar5;
	private ImageView mBtnHomepage;
	private ImageView mBtnFavorite;
	private ImageView mBtnMap;
	private ImageView mBtnClose;
	private TextView mTvMessage;

	/**
	 * Runs the view countdown, so every removeCallbacksAndMessages(null) cancels it.
	 */
	final Handler mTimerHandler = new Handler();
	/**
	 * Countdown tick period in milliseconds, so the remaining seconds are redrawn about twice a
	 * second.
	 */
	private final long TIMER_DELAY = 500;

	/**
	 * Kind of the request whose reply is being handled. It is set again just before each reply
	 * reaches mAdvInfoHandler, which reads this, not the reply, to decide which change succeeded.
	 */
	public int mAdKind = 0;

	/**
	 * True while ticks are running. onResume restarts the countdown only when this is set, so a
	 * countdown stopped by a popup, by a finished rating or by expiry stays stopped.
	 */
	private boolean isTimerStarted = false;
	/**
	 * Wall-clock time of the previous tick; each tick measures elapsed time against it.
	 */
	private long mBeforeTime = 0;
	/**
	 * Milliseconds left before the view counts as complete. It stays 0 until the image loads, so
	 * back never shows the close popup before then, and it goes negative at expiry.
	 */
	private long mRemainingTime = 0;
	/**
	 * Stars picked in the rating popup, where 0 means none; showRatingDialog resets it each time.
	 */
	private int mSelectStar = 0;

	/**
	 * Taken from the intent extra; it is both the request key and the key in the rating
	 * preferences.
	 */
	private String adid;
	/**
	 * Filled from the detail reply and sent back with every setAdvInfo request.
	 */
	private String adpasswd;
	private String adtitle;
	private String adcomment;
	private String adsiteurl;
	private String adimageurl;
	private int admark;
	private String adplace;
	/**
	 * Viewing time in seconds, kept as a string and parsed with Long.parseLong only when the
	 * countdown starts.
	 */
	private String adtime;
	private int adpoint;
	/**
	 * 0 runs the countdown after the image loads; any other value shows the already-earned message
	 * instead.
	 */
	private int adgetflg;

	private ImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		setContentView(R.layout.activity_adv);

		// initialize loading dialog
		mLoadingDialog = new LoadingDialog(AdvActivity.this);

		mImageView = (ImageView) findViewById(R.id.iv_photo);
		mAttacher = new PhotoViewAttacher(mImageView);

		mBtnHomepage = (ImageView) findViewById(R.id.btn_homepage);
		mBtnFavorite = (ImageView) findViewById(R.id.btn_favorite);
		mBtnMap = (ImageView) findViewById(R.id.btn_map);
		mBtnClose = (ImageView) findViewById(R.id.btn_close);

		mTvMessage = (TextView) findViewById(R.id.tv_point_message);

		mClosePopup = findViewById(R.id.close_popup);
		mClosePopup.setVisibility(View.GONE);

		mRatingPopup = findViewById(R.id.rating_popup);
		mRatingPopup.setVisibility(View.GONE);

		mRatingStar1 = (ImageView) findViewById(R.id.rating_star_1);
		mRatingStar2 = (ImageView) findViewById(R.id.rating_star_2);
		mRatingStar3 = (ImageView) findViewById(R.id.rating_star_3);
		mRatingStar4 = (ImageView) findViewById(R.id.rating_star_4);
		mRatingStar5 = (ImageView) findViewById(R.id.rating_star_5);

		Utils.setImageCache(context);
		mImageLoader = ImageLoader.getInstance();

		// get data
		Intent intent = getIntent();
		// Without this extra no detail can be requested, so setData is skipped and the error
		// dialog's OK button finishes the activity.
		if (intent.hasExtra("adid")) {

			try {
				adid = intent.getStringExtra("adid");

			} catch (Exception e) {
				e.printStackTrace();
				showErrorDialog();
			}

		} else {
			// error
			showErrorDialog();
			return;
		}

		setData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// mBeforeTime still holds the last tick before the pause, so the first tick after a pause
		// of a second or more subtracts nothing.
		if (isTimerStarted) {
			startViewTimer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing all callbacks stops the ticks while hidden but leaves isTimerStarted true,
		// which is what lets onResume restart them.
		mTimerHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mTimerHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onBackPressed() {

		// Order of checks: a running countdown asks first; after it, the rating popup shows only
		// while this adid is unrated; only then does back leave normally.
		if (mRemainingTime > 0) {
			showCloseDialog();

		} else {
			if (isShowRatingDialog()) {
				showRatingDialog();

			} else {
				super.onBackPressed();
			}
		}
	}
	
	/**
	 * The loading dialog shown here is dismissed by mHandler, which receives the reply, fills the
	 * fields and calls showLoadingData.
	 */
	private void setData() {

		// show loading
		mLoadingDialog.show();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", AppConfig.APP_URL_DOMAIN + "/getAdvDetail.php");
		params.put("keyid", Utils.KEY_ID);
		params.put("hostid", PreferenceUtils.getHostId());
		params.put("adid", adid);

		Utils.LoadJSON(this, mHandler, null, params, Utils.JsonType.ADV_DETAIL);
	}

	/**
	 * The countdown starts only in onLoadingComplete, so if the image fails to load,
	 * mRemainingTime stays 0 and nothing can be earned.
	 */
	public void showLoadingData() {

		// set Image
		mImageLoader.loadImage(adimageurl, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				L.d(TAG, "onLoadingStarted");
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				L.d(TAG, "onLoadingFailed");
				Toast.makeText(AdvActivity.this, "画像の取得に失敗しました。", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				L.d(TAG, "onLoadingComplete");
				mImageView.setImageBitmap(loadedImage);
				mAttacher.update();

				if (adgetflg == 0) {
					mBeforeTime = System.currentTimeMillis();
					// For example, adtime "30" gives 30000 ms, and the first tick runs TIMER_DELAY
					// later.
					mRemainingTime = Long.parseLong(adtime) * 1000;
					startViewTimer();
				} else {
					mTvMessage.setText(getString(R.string.adv_point_get_end_message));
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				L.d(TAG, "onLoadingCancelled");
			}
		});

		// set title
		TextView tvtitle = (TextView) findViewById(R.id.tv_title);
		tvtitle.setText(adtitle);

		// set comment
		TextView tvcomment = (TextView) findViewById(R.id.tv_comment);
		tvcomment.setText(adcomment);

		// set home page
		if (adsiteurl != null && !adsiteurl.equals("")) {
			mBtnHomepage.setImageResource(R.drawable.btn_homepage);
			mBtnHomepage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// open webview
					Intent intent = new Intent(context,
							GenericWebViewActivity.class);
					intent.putExtra("url", adsiteurl);
					startActivity(intent);
				}
			});

		} else {
			mBtnHomepage.setImageResource(R.drawable.btn_homepage_dis);
			mBtnHomepage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
		}

		// set favorite
		if (admark == 0) {
			// admark 0 means not bookmarked, so the button sends kind 2; otherwise it sends kind
			// 3. After each success, mAdvInfoHandler swaps the image and the listener.
			mBtnFavorite.setImageResource(R.drawable.btn_favorite);
			mBtnFavorite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// send bookmark
					sendInfo(2);
				}
			});
		} else {
			mBtnFavorite.setImageResource(R.drawable.btn_favorite_on);
			mBtnFavorite.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// send unbookmark
					sendInfo(3);
				}
			});
		}

		// set map
		if (adplace != null && !adplace.equals("")) {
			mBtnMap.setVisibility(View.VISIBLE);
			mBtnMap.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// open map
					Intent intent = new Intent(context, MapActivity.class);
					// With exactly two parts, the first goes to lat and the second to lon. For
					// example, "35.6:139.7" gives lat=35.6 and lon=139.7. Any other count passes
					// the raw string as "position".
					String[] places = adplace.split(":", 0);
					
					if (places.length == 2) {
						intent.putExtra("url", String.format("obdeto://mapview?size=%s&lon=%s&lat=%s&title=%s&addr=%s", new Object[] { "15", places[1], places[0], adtitle, adcomment }));
						
					} else {
						intent.putExtra("position", adplace);
					}
					
					startActivity(intent);
				}
			});
		} else {
			mBtnMap.setVisibility(View.GONE);
		}

		// Routes through onBackPressed so the close and rating popups apply here too.
		mBtnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// close activity
				onBackPressed();
			}
		});
	}

	/**
	 * Only keys present in the reply overwrite fields; missing ones keep null or 0. A local_error
	 * marker, an error object or any exception shows the error dialog, which finishes the
	 * activity.
	 */
	public final Handler mHandler = new Handler() {

		@Override
		public synchronized void handleMessage(Message msg) {

			try {
				mLoadingDialog.dismiss();

				// get json response
				String jsonString = msg.obj.toString();
				L.d(TAG, "jsonString::" + jsonString);

				if (jsonString.contains("{\"local_error\": \"local_error\"}")) {

					// unknown error
					showErrorDialog();
					return;
				}

				JSONObject response = new JSONObject(jsonString);
				// check error
				if (response.has("error")) {

					// The error value is parsed from its string form, and its code is only logged.
					JSONObject error = new JSONObject(response
							.getString("error"));

					if (error.has("code")) {

						String errorCode = error.getString("code");
						L.d(TAG, "ERROR CODE::" + errorCode);
					}

					// show error
					showErrorDialog();
					return;
				}

				// check adpasswd
				if (response.has("adpasswd")) {
					adpasswd = response.getString("adpasswd");
				}
				// check adtitle
				if (response.has("adtitle")) {
					adtitle = response.getString("adtitle");
				}
				// check adcomment
				if (response.has("adcomment")) {
					adcomment = response.getString("adcomment");
				}
				// check adsiteurl
				if (response.has("adsiteurl")) {
					adsiteurl = response.getString("adsiteurl");
				}
				// check adimageurl
				if (response.has("adimageurl")) {
					adimageurl = response.getString("adimageurl");
				}
				// check admark
				if (response.has("admark")) {
					admark = response.getInt("admark");
				}
				// check adplace
				if (response.has("adplace")) {
					adplace = response.getString("adplace");
				}
				// check adtime
				if (response.has("adtime")) {
					adtime = response.getString("adtime");
				}
				// check adpoint
				if (response.has("adpoint")) {
					adpoint = response.getInt("adpoint");
				}
				// check adgetflg
				if (response.has("adgetflg")) {
					adgetflg = response.getInt("adgetflg");
				}
				
				showLoadingData();

			} catch (Exception e) {
				e.printStackTrace();
				showErrorDialog();
			}
		}
	};

	/**
	 * Kind 1 reports that viewing is complete, 2 bookmarks, 3 unbookmarks and 4 sends a rating
	 * with the chosen star count. The reply goes to mAdvInfoHandler.
	 */
	public void sendInfo(int kind) {

		// show loading
		mLoadingDialog.show();
		
		mAdKind = kind;

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", AppConfig.APP_URL_DOMAIN + "/setAdvInfo.php");
		params.put("keyid", Utils.KEY_ID);
		params.put("hostid", PreferenceUtils.getHostId());
		params.put("adid", String.valueOf(adid));
		params.put("adkind", String.valueOf(kind));
		params.put("adpasswd", adpasswd);
		
		if (kind == 4) {
			params.put("adstarcnt", String.valueOf(mSelectStar));
		}

		// A later sendInfo may overwrite mAdKind before this reply arrives, for example a bookmark
		// (2) followed by the countdown expiring (1). Writing the captured kind back right before
		// delegating keeps each reply matched to its request.
		final int sentKind = kind;
		Utils.LoadJSON(this, new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Each reply is handled with the kind of its own request.
				mAdKind = sentKind;
				mAdvInfoHandler.handleMessage(msg);
			}
		}, null, params, Utils.JsonType.ADV_INFO);
	}

	/**
	 * Failures here only show a toast and the activity stays open, unlike mHandler.
	 */
	public final Handler mAdvInfoHandler = new Handler() {

		@Override
		public synchronized void handleMessage(Message msg) {

			try {
				mLoadingDialog.dismiss();

				// get json response
				String jsonString = msg.obj.toString();
				L.d(TAG, "jsonString::" + jsonString);

				if (jsonString.contains("{\"local_error\": \"local_error\"}")) {

					// unknown error
					Toast.makeText(AdvActivity.this, "通信に失敗しました。", Toast.LENGTH_LONG).show();
					return;
				}

				JSONObject response = new JSONObject(jsonString);
				// check error
				if (response.has("error")) {

					JSONObject error = new JSONObject(response.getString("error"));

					if (error.has("code")) {

						String errorCode = error.getString("code");
						L.d(TAG, "ERROR CODE::" + errorCode);
					}

					// show error
					Toast.makeText(AdvActivity.this, "通信に失敗しました。", Toast.LENGTH_LONG).show();
					return;
				}
				
				// Kind 1 only changes the message. Kinds 2 and 3 flip admark and the button. Kind
				// 4 records the rating and closes.
				switch (mAdKind) {
				case 1:
					// get point
					mTvMessage.setText(getString(R.string.adv_point_get_message));
					break;
				case 2:
					// bookmark
					admark = 1;
					mBtnFavorite.setImageResource(R.drawable.btn_favorite_on);
					
					showFavoritePopup();
					
					mBtnFavorite.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// send unbookmark
							sendInfo(3);
						}
					});
					break;
				case 3:
					// unbookmark
					admark = 0;
					mBtnFavorite.setImageResource(R.drawable.btn_favorite);
					mBtnFavorite.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// send bookmark
							sendInfo(2);
						}
					});
					break;
				case 4:
					// rating
					setSendRating();
					
					// Clearing the ticks before finish keeps the countdown from firing sendInfo(1)
					// afterwards.
					mTimerHandler.removeCallbacksAndMessages(null);
					isTimerStarted = false;
					finish();
					break;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(AdvActivity.this, "通信に失敗しました。", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * OK also dismisses the loading dialog, in case a failure left it showing, before finishing.
	 */
	public void showErrorDialog() {

		AlertDialog.Builder alert = new AlertDialog.Builder(AdvActivity.this);
		alert.setTitle("エラー");
		alert.setMessage("取得に失敗しました。");

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mLoadingDialog.dismiss();

				finish();
			}
		});
		alert.show();
	}

	/**
	 * Each call posts a new self-reposting chain, and the chain keeps reposting while
	 * isTimerStarted is true.
	 */
	private void startViewTimer() {

		// handler
		mTimerHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isTimerStarted = true;

				// minus time
				long currentTime = System.currentTimeMillis();
				// Only gaps under a second are subtracted, so time spent in a popup or paused for
				// a second or more is not counted. With 500 ms ticks, 30000 ms takes about 60
				// ticks.
				if (currentTime - mBeforeTime < 1000) {
					mRemainingTime -= (currentTime - mBeforeTime);
				}
				mBeforeTime = currentTime;

				// The division is on longs and truncates before rounding, so 14999 ms shows 14,
				// and -200 ms shows 0.
				int sec = Math.round(mRemainingTime / 1000);

				showViewMessage(sec);

				// Completion fires once the time goes below zero rather than at zero. Clearing
				// isTimerStarted stops the repost below.
				if (mRemainingTime < 0) {
					isTimerStarted = false;
					
					// send 獲得完了
					sendInfo(1);

					mTvMessage.setText(getString(R.string.adv_point_get_send));
				}

				if (isTimerStarted) {
					mTimerHandler.postDelayed(this, TIMER_DELAY);
				}
			}
		}, TIMER_DELAY);
	}

	/**
	 * Wraps the seconds in a red font tag, inserts it into the string resource and renders the
	 * result with Html.fromHtml.
	 */
	private void showViewMessage(int sec) {

		Object[] objArray = new Object[] { String.format(
				"<font color=#FF0000>%d</font>", new Object[] { sec }) };
		String text = String.format(
				getString(R.string.adv_point_message), objArray);
		mTvMessage.setText(Html.fromHtml(text));
	}

	/**
	 * Stops the ticks and shows the remaining whole seconds. Cancel resumes the countdown and OK
	 * finishes without reporting. The empty listener on the popup takes taps meant for the views
	 * behind it.
	 */
	private void showCloseDialog() {
		isTimerStarted = false;

		mTimerHandler.removeCallbacksAndMessages(null);

		mClosePopup.setVisibility(View.VISIBLE);
		mClosePopup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// click other view
			}
		});

		int sec = Math.round(mRemainingTime / 1000);
		String text = String.format(
				getString(R.string.adv_point_message_popup), sec);
		TextView tvMessage = (TextView) findViewById(R.id.popup_message);
		tvMessage.setText(text);

		findViewById(R.id.popup_close_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mClosePopup.setVisibility(View.GONE);
						// mBeforeTime is stale here, so time spent in the popup is not deducted if
						// it was a second or more.
						startViewTimer();
					}
				});

		findViewById(R.id.popup_close_ok).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						isTimerStarted = false;
						finish();
					}
				});
	}

	private boolean isShowRatingDialog() {

		if (getIsSendRating()) {
			return false;
		}

		return true;
	}

	private void showRatingDialog() {

		// The countdown has already ended or paused when this is reached from back, but stopping
		// ticks here covers a still-running chain.
		if (isTimerStarted) {
			isTimerStarted = false;
			mTimerHandler.removeCallbacksAndMessages(null);
		}

		mRatingPopup.setVisibility(View.VISIBLE);
		mRatingPopup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// click other view
			}
		});

		// The selection resets so that "suru" does nothing until a star is tapped.
		mSelectStar = 0;
		mRatingStar1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectStar = 1;
				setSelectStar(mSelectStar);
			}
		});
		mRatingStar2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectStar = 2;
				setSelectStar(mSelectStar);
			}
		});
		mRatingStar3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectStar = 3;
				setSelectStar(mSelectStar);
			}
		});
		mRatingStar4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectStar = 4;
				setSelectStar(mSelectStar);
			}
		});
		mRatingStar5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectStar = 5;
				setSelectStar(mSelectStar);
			}
		});

		findViewById(R.id.rating_popup_shinai).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// close without rating
						mTimerHandler.removeCallbacksAndMessages(null);
						isTimerStarted = false;

						finish();
					}
				});

		findViewById(R.id.rating_popup_suru).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// no star selected yet
						if (mSelectStar == 0) {
							return;
						}

						sendInfo(4);
					}
				});
	}

	/**
	 * For example, star 3 leaves 4 and 5 off and lights 3, 2 and 1; 0 leaves all off.
	 */
	private void setSelectStar(int star) {

		mRatingStar1.setImageResource(R.drawable.btn_evaluation);
		mRatingStar2.setImageResource(R.drawable.btn_evaluation);
		mRatingStar3.setImageResource(R.drawable.btn_evaluation);
		mRatingStar4.setImageResource(R.drawable.btn_evaluation);
		mRatingStar5.setImageResource(R.drawable.btn_evaluation);
		// fall through: light every star up to the selected one
		switch (star) {
		case 5:
			mRatingStar5.setImageResource(R.drawable.btn_evaluation_on);
		case 4:
			mRatingStar4.setImageResource(R.drawable.btn_evaluation_on);
		case 3:
			mRatingStar3.setImageResource(R.drawable.btn_evaluation_on);
		case 2:
			mRatingStar2.setImageResource(R.drawable.btn_evaluation_on);
		case 1:
			mRatingStar1.setImageResource(R.drawable.btn_evaluation_on);
		}
	}

	/**
	 * Shows the popup, waits 1000 ms, then fades it out and hides it when the animation ends.
	 */
	private void showFavoritePopup() {
		
		final View popup = findViewById(R.id.favorite_popup);
		popup.setVisibility(View.VISIBLE);
		
		// This is posted on the popup itself, so clearing mTimerHandler does not cancel the fade.
		popup.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
				 
				fadeOut.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						popup.setVisibility(View.GONE);
					}
				});
				popup.startAnimation(fadeOut);
			}
		}, 1000);
	}
	
	/**
	 * An exception counts as not rated, so the rating popup would show again.
	 */
	public boolean getIsSendRating() {

		try {
			SharedPreferences pref = context.getSharedPreferences(
					SHARE_REFERENCE_ADV_RATING, Context.MODE_PRIVATE);
			if (pref.contains(adid)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * apply writes in the background; the entry is already visible to getIsSendRating through the
	 * same preferences object.
	 */
	public void setSendRating() {

		SharedPreferences pref = context.getSharedPreferences(
				SHARE_REFERENCE_ADV_RATING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(adid, "1");
		editor.apply();
	}
}
