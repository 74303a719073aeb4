/*
 * Collects static helpers shared by the app's screens: header and footer setup, footer badge
 * counts, link routing, keyboard hiding, touch feedback and bitmap backgrounds. setFooterAction
 * wires the footer buttons to one click listener. That listener checks login first, then starts
 * the target screen with the right extras and flags. It also stores the login type in the static
 * typeLogin, which setCount reads later on the UI thread to fill the badges. filterUrl decides
 * which links leave the web view for mail, the dialer, an external viewer, the ad screen or the
 * map screen. The background helpers build one drawable each, cache it in a static field for the
 * life of the process, and share the bm and bmReturn scratch fields.
 */
package jp.co.obdeto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.obdeto.AdvActivity;
import jp.co.obdeto.BaseActivity;
import jp.co.obdeto.ContactDetailActivity;
import jp.co.obdeto.ContactListActivity;
import jp.co.obdeto.GenericWebViewActivity;
import jp.co.obdeto.ObdetoApplication;
import jp.co.obdeto.MapActivity;
import jp.co.obdeto.R;
import jp.co.obdeto.ResearchListActivity;
import jp.co.obdeto.SettingActivity;
import jp.co.obdeto.StartupActivity;
import jp.co.obdeto.TopActivity;
import jp.co.obdeto.WebViewActivity;
import jp.co.obdeto.service.api.ApiManager;

/**
 * ActivityCommon
 *
 */
public class ActivityCommon {

    public static final Pattern EMAIL_ADDRESS = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+\\?\\/]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
    public static final int AUTHENTICATION_FALSE = 202;
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FALSE = -1;

    public static final int HEADER_GREY = 1;
    public static final int HEADER_ORANGE = 2;

    /**
     * These are the values passed to setFooterAction. Only FOOTER_BEFORE_LOGIN is ever tested, so
     * any other value gets the logged-in footer.
     */
    public static final int FOOTER_LOGIN = 1;
    public static final int FOOTER_BEFORE_LOGIN = 2;

    public static final String FOOTER_TYPE = "FOOTER_TYPE";

    /**
     * push通知で起動された場合の起動activityへログインenabledをintentで渡す
     * @param intent
     */
    public static void setPushIntent(Intent intent) {
        // This is the same "login" extra that the footer's top button puts on its TopActivity
        // intent.
        intent.putExtra("login", true);
    }

    public static WebChromeClient getWebChromeClientLoading(Context context){
        // The client stays null, and null is returned, if building the LoadingDialog or the client
        // throws, so callers must handle a null client.
        WebChromeClient client = null;
            try {
                final LoadingDialog loadingDialog = new LoadingDialog(context);
                // A new client is created for each caller. Its LoadingDialog is bound to
                // that caller's context.
                client = new WebChromeClient(){
                    @Override
                    public void onProgressChanged(WebView view , int newProgress){
                        try{
                            // Every value under 100 shows the dialog again, so it stays up for the
                            // whole load and closes once progress reaches 100. Exceptions are
                            // printed and swallowed, so a failed show or dismiss never reaches the
                            // WebView.
                            if(newProgress < 100){
                                // ロード中
                                loadingDialog.show();
                            } else {
                                // ロード完了
                                loadingDialog.dismiss();
                            }
                            super.onProgressChanged(view, newProgress);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                };
            } catch (Exception e) {
                e.printStackTrace();
            }
        return client;
    }
	
	/**
	 * Hide soft keyboard.
	 * 
	 * @param activity
	 *            the Activity
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Only a focused EditText triggers hiding; with no focus, or another kind of view focused,
		// the call does nothing.
		if (activity.getCurrentFocus() != null &&activity.getCurrentFocus() instanceof EditText) inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}
	
	/**
	 * On Touch In Main layout
	 */
	public static OnTouchListener onTouchInMainLayout(final Activity activity) {
		return new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				hideSoftKeyboard(activity);
				// Returning false leaves the touch unconsumed, so children and other handlers
				// still receive it.
				return false;
			}
		};
	}

	
	/**
	 * drawable and drawableNew each cache one finished background, while bm and bmReturn are
	 * scratch bitmaps reused by both builders.
	 */
	private static Drawable drawable = null;
	private static Drawable drawableNew = null;
	private static Bitmap bm = null; 
	private static Bitmap bmReturn = null;
	public static Drawable getLargeImageBackground(Activity activity) {
		hideSoftKeyboard(activity);

		// The background is built once per process, and later calls return the same drawable
		// whatever activity asks. The screen size therefore comes from the first caller.
		if (drawable == null) {
			System.gc();
		    if(bm != null) { 
		    	System.gc();
		    	Runtime.getRuntime().gc();
		    } 

			int drawableId = 0;
		    drawableId = activity.getResources().getIdentifier("drawable/bg", null, activity.getPackageName());
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inScaled = false;
			// inSampleSize 4 decodes at a quarter of each dimension, and inScaled false skips
			// density scaling, so the decode stays small.
			options.inSampleSize=4;
			bm = BitmapFactory.decodeResource(activity.getResources()
					, drawableId, options);

			Utils utils = new Utils(activity);
			// The bitmap is scaled to half the screen size that Utils reports; for example,
			// 1080×1920 gives 540×960. The decoded bm is recycled right after, so only bmReturn
			// stays alive inside the drawable.
			bmReturn = Bitmap.createScaledBitmap(bm, (int) utils.getWidth(activity)/2, (int) utils.getHeight(activity)/2, false); 
			bm.recycle();
			
			drawable = new BitmapDrawable(bmReturn);
		}
		return drawable;
	}
	public static Drawable getLargeImageBackgroundNew(Activity activity) {
		hideSoftKeyboard(activity);

        // This shares the bm and bmReturn fields with getLargeImageBackground, but caches its
        // own drawable in drawableNew.
        if (drawableNew == null) {
            System.gc();
            if(bm != null) {
                System.gc();
                Runtime.getRuntime().gc();
            }

            int drawableId = 0;
            // This follows the same steps as getLargeImageBackground, only with the bg_new
            // resource.
            drawableId = activity.getResources().getIdentifier("drawable/bg_new", null, activity.getPackageName());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inScaled = false;
            options.inSampleSize=4;
            bm = BitmapFactory.decodeResource(activity.getResources()
                    , drawableId, options);

            Utils utils = new Utils(activity);
            bmReturn = Bitmap.createScaledBitmap(bm, (int) utils.getWidth(activity)/2, (int) utils.getHeight(activity)/2, false);
            bm.recycle();

            drawableNew = new BitmapDrawable(bmReturn);
        }
        return drawableNew;
    }

	/**
	 * Walks the view tree depth-first, detaching each background drawable's callback so it no
	 * longer points back at its view, then empties each ViewGroup. A null view is ignored.
	 */
	public static void unbindDrawables(View view) {
		if (view != null) {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				// AdapterView throws UnsupportedOperationException from removeAllViews, so its
				// children are only unbound, not removed.
				if (!(view instanceof AdapterView))
					((ViewGroup) view).removeAllViews();
			}
		}
	}
	/**
	 * One listener instance is shared by every view that uses createOnTouch.
	 */
	private static OnTouchListener mOnTouchListener = null;
	public static OnTouchListener createOnTouch() {
		if (mOnTouchListener == null) {
			mOnTouchListener = new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The view dims to 0.8 on press, and any other action, including move, up and
					// cancel, restores full opacity. Returning false lets the view's click
					// listener still fire.
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						setAlphaView(v, 0.8f);
					}else{
						setAlphaView(v, 1f);
					}
					return false;
				}
			};
		}
		return mOnTouchListener;
	}
	public static void setAlphaView(View v, float alpha) {
		// From and to are equal, the duration is zero and fillAfter is true, so the alpha applies
		// at once and stays after the animation ends.
		AlphaAnimation alphaAnim = new AlphaAnimation(alpha, alpha);
		alphaAnim.setDuration(0);
		alphaAnim.setFillAfter(true);
		v.startAnimation(alphaAnim);
	}

	public static void showToast(Context context, String str) {
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static boolean isEmptyString(String data) {
		// Callers must pass a non-null string; validEmail checks for null before calling this.
		return data.length() < 1;
	}
	/**
     * validEmail
     * */
    public static boolean validEmail(String email) {
        if (email == null || isEmptyString(email)) {
            return false;
        }
        Matcher matcher = EMAIL_ADDRESS.matcher(email);
        // matches() requires the whole string to fit the pattern, so trailing text after a valid
        // address fails.
        return matcher.matches();
    }
	
	/**
	 * setHeaderAction
	 * @param activity
	 * @param title
	 */
	public static void setHeaderAction(final Activity activity, int headerBg, final String title) {
		// initial header 
		RelativeLayout headerLayout = (RelativeLayout) activity.findViewById(R.id.relative_header);
		// The views are looked up inside the header, which assumes the layout includes
		// relative_header and both children.
		TextView titleView = (TextView) headerLayout.findViewById(R.id.tv_activityTitle);
		ImageView lButton = (ImageView) headerLayout.findViewById(R.id.btn_previousActivity);
		
		titleView.setText(title);
		
		// Left button - onClick
		lButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check is on the exact class, so subclasses of WebViewActivity still go back.
				if(!activity.getClass().equals(WebViewActivity.class)){
					activity.onBackPressed();
				}
			}
		});
		
		// ContactListActivity gets header_bg, and every other screen gets header.
		if(activity.getClass().equals(ContactListActivity.class)){//画面をちょっと修正する
			((RelativeLayout) headerLayout.findViewById(R.id.relative_header)).setBackgroundResource(R.drawable.header_bg);
		} else {
			((RelativeLayout) headerLayout.findViewById(R.id.relative_header)).setBackgroundResource(R.drawable.header);
		}
		Utils utils = new Utils(activity);
		// The size is set in pixels as 17 times the density, rounded; at density 2.0 that is 34px.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(17*utils.getDensity(activity)));
		Utils.reSizeViewPx4Density(headerLayout);
		Utils.reSizeViewPx4Density(titleView);
		Utils.reSizeViewPx4Density(lButton);

		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
	}
	/**
	 * setLButtonImageBack
	 * @param activity
	 */
	public static void setLButtonImageBack(Activity activity) {
		// Any failure, such as a missing header, is printed and ignored, whereas the list and
		// cancel variants return early on null.
		try {
			RelativeLayout headerLayout = (RelativeLayout) activity.findViewById(R.id.relative_header);
			ImageView lButton = (ImageView) headerLayout.findViewById(R.id.btn_previousActivity);
			
			// The left padding of 15 and the width of 82 are density units converted to pixels; at
			// density 3.0 they become 45px and 246px.
			lButton.setPadding(
					(int)(15 * Utils.getDensity(activity)),
					lButton.getPaddingTop(),
					lButton.getPaddingRight(),
					lButton.getPaddingBottom()
					);
			lButton.getLayoutParams().width =(int) (82 * Utils.getDensity(activity));
			lButton.setImageResource(R.drawable.state_button_back);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * setLButtonImageList
	 * @param activity
	 */
	public static void setLButtonImageList(Activity activity) {
		if(activity == null) return;
		RelativeLayout headerLayout = (RelativeLayout) activity.findViewById(R.id.relative_header);
		if(headerLayout == null) return;
		ImageView lButton = (ImageView) headerLayout.findViewById(R.id.btn_previousActivity);
		if(lButton == null) return;
		
		lButton.setPadding(
				(int)(15 * Utils.getDensity(activity)),
				lButton.getPaddingTop(),
				lButton.getPaddingRight(),
				lButton.getPaddingBottom()
				);
		// Same as the back variant, but 100 units wide and showing the list image.
		lButton.getLayoutParams().width =(int) (100 * Utils.getDensity(activity));
		lButton.setImageResource(R.drawable.state_button_list);
	}
	/**
	 * setLButtonImageCancel
	 * @param activity
	 */
	public static void setLButtonImageCancel(Activity activity) {
		if(activity == null) return;
		RelativeLayout headerLayout = (RelativeLayout) activity.findViewById(R.id.relative_header);
		if(headerLayout == null) return;
		ImageView lButton = (ImageView) headerLayout.findViewById(R.id.btn_previousActivity);
		if(lButton == null) return;
		
		// The cancel variant uses a narrower left padding of 10 and a wider button of 120 units.
		lButton.setPadding(
				(int)(10 * Utils.getDensity(activity)),
				lButton.getPaddingTop(),
				lButton.getPaddingRight(),
				lButton.getPaddingBottom()
				);
		lButton.getLayoutParams().width =(int) (120 * Utils.getDensity(activity));
		lButton.setImageResource(R.drawable.state_button_cancel);
	}
	/**
	 * setLButtonEnabled
	 * @param activity
	 * @param isEnabled
	 */
	public static void setLButtonEnabled(Activity activity, boolean isEnabled) {
		if(activity == null) return;
		RelativeLayout headerLayout = (RelativeLayout) activity.findViewById(R.id.relative_header);
		if(headerLayout == null) return;
		ImageView lButton = (ImageView) headerLayout.findViewById(R.id.btn_previousActivity);
		if(lButton == null) return;
		lButton.setEnabled(isEnabled);
	}

	/**
	 * Holds the last login type passed to setFooterAction by any screen. setCount reads it when
	 * its runnable runs, so the most recent call decides whether badges are refreshed.
	 */
	private static int typeLogin;
	public static void setFooterAction(final Activity myActivity, final int inTypeLogin) {
		if(myActivity == null) return;
		
		typeLogin = inTypeLogin;
		final Context context = myActivity.getApplicationContext();
		final ImageView vSns;
		
		ActivityManagement activityManagement = ActivityManagement.getInstance();
		// Every call adds the screen to the ActivityManagement singleton.
		activityManagement.add(myActivity);
		
		//click
		final OnClickListener clickOnFooter = new OnClickListener() {

			@Override
			public void onClick(View v) {

				// On ContactDetailActivity, taps are ignored until loading finishes. If the app
				// was launched from a notification, the show-popup-from-mail preference is also
				// set before navigating.
				if (myActivity instanceof ContactDetailActivity) {
					if (!((ContactDetailActivity) myActivity).isFinishLoading) {
						return;
					} 
					else if (PreferenceUtils.isLaunchAppFromNotify()) {
						PreferenceUtils.putIsShowPopupFromMail(true);
					}
				}

                ActivityManagement activityManagement = ActivityManagement.getInstance();

                // Login is checked before the button id, so every footer button leads to
                // StartupActivity when logged out. CLEAR_TOP drops any screens above it.
                boolean isLogin = PreferenceUtils.hasLoggedIn();
                if (!isLogin) {
                    // on click footer, should go to StartupActivity.class if not logged in
                    Intent intent = new Intent(context, StartupActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    myActivity.startActivity(intent);
                    return;
                }

				switch (v.getId()) {
				case R.id.footer_top_button:
					Log.d("TOP", "TOP");
					// Tapping top on TopActivity only scrolls it; on other screens the two click
					// flags are cleared before navigating.
					if(myActivity.getClass().equals(TopActivity.class)){
						((TopActivity)myActivity).scrollTop();
					}else{
						ObdetoApplication.getInstance().isClickDynamic = false;
						ObdetoApplication.getInstance().isClickQuestion = false;
						
						if(myActivity.getClass().equals(ContactListActivity.class)){//画面をちょっと修正する
							myActivity.onBackPressed();
						}
						
						Intent intent;
						// inTypeLogin is the value captured when this footer was set up, not the
						// shared typeLogin field.
						if (inTypeLogin == FOOTER_BEFORE_LOGIN) {
							SharedPreferences sharedPreference = myActivity.getApplicationContext().getSharedPreferences("SHARE_REFERENCE_HOST_ID", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreference.edit();
							editor.putString("obdeto_currentstate", "");
							// apply() updates the in-memory preferences at once and writes to disk
							// later, so StartupActivity already sees the empty state.
							editor.apply();
							intent = new Intent(context, StartupActivity.class);
						} else {
							PreferenceUtils.putIsLaunchTopFromFooter(true);
							intent = new Intent(context, TopActivity.class);
							intent.putExtra("login", true);
						}
						
						// Leaving WebViewActivity with the before-login footer calls
						// removeUrlRegister and adds no reorder flag. Every other case brings an
						// existing instance to the front and marks the launch with footer_top.
						if (inTypeLogin == FOOTER_BEFORE_LOGIN && myActivity.getClass().toString().equalsIgnoreCase(WebViewActivity.class.toString())) {
							Utils.removeUrlRegister(myActivity);
						}else{
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							intent.putExtra("footer_top", true);
						}
						
                        activityManagement.removeGenericWebview();
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						myActivity.startActivity(intent);

						// TopActivity is kept, and any other current screen is finished after
						// starting the next one.
						if(!(myActivity instanceof TopActivity)){
							myActivity.finish();
						}

					}
					break;
				case R.id.footer_sns_button:
					// While offline, each network-dependent button only shows the failure dialog.
					if(!Utils.isNetwokAvailable(myActivity)){
						Utils.dialogNetworkFail(myActivity, null, Utils.JsonType.DO_NOTHING);
						break;
					}
					// Only this button sets isClickDynamic to true; the other buttons clear it.
					ObdetoApplication.getInstance().isClickDynamic = true;
					ObdetoApplication.getInstance().isClickQuestion = false;
					
					// On ContactListActivity, onBackPressed runs first and the new screen is still
					// started afterwards.
					if(myActivity.getClass().equals(ContactListActivity.class)){//画面をちょっと修正する
						myActivity.onBackPressed();
					}
					Intent sns_intent = new Intent(context, GenericWebViewActivity.class); 
					// The page to open comes from the opgurl config value.
					sns_intent.putExtra("url", Utils.getConfig("opgurl", myActivity));
                    activityManagement.removeGenericWebview();
					sns_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					myActivity.startActivity(sns_intent);
					
					if(!(myActivity instanceof TopActivity)){
						myActivity.finish();
					}
					
					break;
				case R.id.footer_board_button:
					if(!Utils.isNetwokAvailable(myActivity)){
						Utils.dialogNetworkFail(myActivity, null, Utils.JsonType.DO_NOTHING);
						break;
					}
					ObdetoApplication.getInstance().isClickDynamic = false;
					ObdetoApplication.getInstance().isClickQuestion = false;
					
					if(myActivity.getClass().equals(ContactListActivity.class)){//画面をちょっと修正する
						myActivity.onBackPressed();
					}
					// SER 10 identifies the board page, so tapping board while already on it does
					// nothing.
					if(myActivity instanceof GenericWebViewActivity && ((GenericWebViewActivity)myActivity).getParamInt(GenericWebViewActivity.Param.SER) == 10){
						// already on this page
					}else{
						Intent machiBoard = new Intent(context, GenericWebViewActivity.class);
						// The inner link is Base64-encoded and passed as the c parameter of the
						// outer link, whose Href is also Base64-encoded. GenericWebViewActivity
						// receives the whole string as its url extra.
						String combineString = String.format("obdeto://webnext?Href=%s&f=3", Base64.encodeToString("http://api.service.example/webview/monitors/machiinfo.php".getBytes(), Base64.DEFAULT));
						machiBoard.putExtra(
								"url", 
								String.format("obdeto://webtop?Href=%s&m=90001&ser=10&f=3&c=%s", Base64.encodeToString("http://api.service.example/webview2/mimori/index.php".getBytes(), Base64.DEFAULT), Base64.encodeToString(combineString.getBytes(), Base64.DEFAULT)));
						// The from-web-link flag is handed to the new screen once and then cleared
						// in the application object.
						if(ObdetoApplication.getInstance().isFromWebLink()){
							machiBoard.putExtra("from_web_link", true);
							ObdetoApplication.getInstance().setIsFromWebLink(false);
						}
                        activityManagement.removeGenericWebview();
						machiBoard.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						myActivity.startActivity(machiBoard);

						if(!(myActivity instanceof TopActivity)){
							myActivity.finish();
						}
					}
					break;
				case R.id.footer_research_button:
					if(!Utils.isNetwokAvailable(myActivity)){
						Utils.dialogNetworkFail(myActivity, null, Utils.JsonType.DO_NOTHING);
						break;
					}
					// Research does not navigate: it toggles the CMS bottom sheet on BaseActivity
					// screens and does nothing on others.
					if(myActivity instanceof BaseActivity) {
						BaseActivity activity = (BaseActivity) myActivity;
						activity.toggleCmsBottomSheet();
					}
					break;
				case R.id.footer_setting_button:
					// On SettingActivity this returns to its first page without a network check;
					// elsewhere it opens the SER 20 settings page.
					if (myActivity.getClass().equals(SettingActivity.class)) {
						((SettingActivity)myActivity).goFirstPage();
					} else{
						if(!Utils.isNetwokAvailable(myActivity)){
							Utils.dialogNetworkFail(myActivity, null, Utils.JsonType.DO_NOTHING);
							break;
						}
						ObdetoApplication.getInstance().isClickDynamic = false;
						ObdetoApplication.getInstance().isClickQuestion = false;
						
						if(myActivity.getClass().equals(ContactListActivity.class)){//画面をちょっと修正する
							myActivity.onBackPressed();
						}
						if(myActivity instanceof GenericWebViewActivity && ((GenericWebViewActivity)myActivity).getParamInt(GenericWebViewActivity.Param.SER) == 20){
							// already on this page
						}else{
							Intent intent1 = new Intent(context, GenericWebViewActivity.class);
							intent1.putExtra("url", String.format("obdeto://webtop?Href=%s&b=2&f=5&ser=20&ds=1", Base64.encodeToString("http://api.service.example/webview/set_top.php".getBytes(), Base64.DEFAULT)));
							if(ObdetoApplication.getInstance().isFromWebLink()){
								intent1.putExtra("from_web_link", true);
								ObdetoApplication.getInstance().setIsFromWebLink(false);
							}
                            activityManagement.removeGenericWebview();
							intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							myActivity.startActivity(intent1);

							if(!(myActivity instanceof TopActivity)){
								myActivity.finish();
							}
						}
					}
					break;
				default:
					break;
				}
			}
		};		

		
		// initial footer
		Utils utils = new Utils(myActivity);
		// footer_layout
		LinearLayout footer = (LinearLayout) myActivity.findViewById(R.id.footer_layout);
		// These lookups assume the layout includes every footer view; a missing one throws on
		// first use.
		ImageView vTop = (ImageView) myActivity.findViewById(R.id.footer_top_button);
		vSns = (ImageView) myActivity.findViewById(R.id.footer_sns_button);
		ImageView vMargeBoard = (ImageView) myActivity.findViewById(R.id.footer_board_button);
		ImageView vResearch = (ImageView) myActivity.findViewById(R.id.footer_research_button);
		ImageView vSetting = (ImageView) myActivity.findViewById(R.id.footer_setting_button);
		View vNewTop = myActivity.findViewById(R.id.footer_top_new);
		TextView txtTopCount = (TextView)myActivity.findViewById(R.id.txt_top_count);
		View vNewSns = myActivity.findViewById(R.id.footer_sns_new);
		final View vNewMargeBoard = myActivity.findViewById(R.id.footer_board_new);
		View vNewSetting = myActivity.findViewById(R.id.footer_setting_new);
		// The SNS button gets its click listener further down, and only when a custom tab id is
		// configured.
		vTop.setOnClickListener(clickOnFooter);
		vSetting.setOnClickListener(clickOnFooter);
		vMargeBoard.setOnClickListener(clickOnFooter);
		vResearch.setOnClickListener(clickOnFooter);
		
		// Badges are refreshed only for the logged-in footer.
		if(typeLogin != FOOTER_BEFORE_LOGIN) {
			setCount(myActivity);
		}
		
		Intent comIntent = myActivity.getIntent();
		String str = "";
		// FOOTER_INTENT_TYPE lets a screen highlight a tab other than its own class; for example,
		// FOOTER_INTENT_TOP lights the top button.
		if (comIntent.hasExtra("FOOTER_INTENT_TYPE")) {
			str = comIntent.getStringExtra("FOOTER_INTENT_TYPE");
		}
		if (myActivity.getClass().equals(TopActivity.class) || str.equalsIgnoreCase("FOOTER_INTENT_TOP")) {
            vTop.setImageResource(R.drawable.btn_top_white_on);
        }
                
		if (myActivity.getClass().equals(ResearchListActivity.class) || str.equalsIgnoreCase("FOOTER_INTENT_RESEARCH")) {
            vResearch.setImageResource(R.drawable.btn_research_white_on);
        }
        
		if (myActivity.getClass().equals(SettingActivity.class) || str.equalsIgnoreCase("FOOTER_INTENT_SETTING")) {
            vSetting.setImageResource(R.drawable.btn_setting_white_on);
        }
		
		// Before login, only the top button, shown with its single-button image, and the SNS
		// button, when configured, stay visible.
		if(typeLogin == FOOTER_BEFORE_LOGIN){
			vResearch.setVisibility(View.INVISIBLE);
			vSetting.setVisibility(View.INVISIBLE);
            vNewTop.setVisibility(View.INVISIBLE);
            txtTopCount.setVisibility(View.INVISIBLE);
            vNewSns.setVisibility(View.INVISIBLE);
			vNewMargeBoard.setVisibility(View.INVISIBLE);
            vNewSetting.setVisibility(View.INVISIBLE);
			vMargeBoard.setVisibility(View.INVISIBLE);
			vTop.setImageResource(R.drawable.state_btn_top_single);
		}
		
		//set custom tab button
		String id = Utils.getConfig("opg", myActivity);
		// An empty opg config hides the custom tab and its badge. Otherwise its on or off image is
		// fetched through ImageLoader.
		if(!"".equals(id)){
			Utils.setImageCache(context);
			ImageLoader imageLoader = ImageLoader.getInstance();
			String OffUrl = String.format("http://img.service.example/and@3x_%s_off.png", id);
			String OnUrl = String.format("http://img.service.example/and@3x_%s_on.png", id);
			boolean isOn = false;
			// SER 30 marks the custom tab page, which shows the on image.
			if (myActivity instanceof GenericWebViewActivity
					&& ((GenericWebViewActivity)myActivity).getParamInt(GenericWebViewActivity.Param.SER) == 30) {
				isOn = true;
			}
			String url = isOn ? OnUrl : OffUrl;
				
			// The button is made visible only when its image finishes loading; a failed load
			// leaves it as the layout set it.
			imageLoader.loadImage(url, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					vSns.setImageBitmap(loadedImage);
					vSns.setVisibility(View.VISIBLE);
				}
			});
			
			//set event
			vSns.setOnClickListener(clickOnFooter);
			
		}else{
			vSns.setVisibility(View.GONE);
			vNewSns.setVisibility(View.GONE);
		}

		if(typeLogin != FOOTER_BEFORE_LOGIN && myActivity instanceof BaseActivity) {
			final BaseActivity baseActivity = (BaseActivity) myActivity;
			TextView txtCount = baseActivity.getFooterTodoBadge();

			if(txtCount != null){
				if (Globals.INSTANCE.todoCount.equals("")) {
					txtCount.setVisibility(View.GONE);
				} else {
					txtCount.setVisibility(View.VISIBLE);
					txtCount.setText(Globals.INSTANCE.todoCount);
				}
			}
			// バッジ表示のデータ更新
			ApiManager.requestGetTopNoticeWithUpdateFooter(baseActivity);
		}

		if (myActivity instanceof BaseActivity) {
			// Registration runs for both login types, after the footer is fully set up.
			try {
				((BaseActivity) myActivity).registerPushNotificationReceiver(typeLogin);
			} catch (ClassCastException e) {
				Log.e("ActivityCommon", e.toString());
			}
		}
	}

	/*
	 * reloadActivity
	 */
	synchronized public static void reloadActivity(Activity currentActivity, final String type) {
		Log.d("reloadActivity", "currentActivity=" + currentActivity.getLocalClassName() + ", type=" + type);
		
		// Nothing happens while the app is in the background. Only the screen whose simple class
		// name matches the foreground activity reloads. The method is synchronized on the class,
		// so reloads run one at a time.
		if(!ObdetoApplication.isApplicationInForeground() || !currentActivity.getClass().getSimpleName().equals(ObdetoApplication.getForegroundActivityClassName())) return;

		if (currentActivity instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity)currentActivity;
			baseActivity.reload(type);
		}

		// Types 9 and 10 also reload the footer data, after the screen's own reload.
		if (type.equals("9")||type.equals("10")) {
			Utils.LoadJSONFooter(currentActivity);
		}
	}
	
	
	public static void setCount(final Activity activity){
		// Posting to the UI thread lets callers on any thread use this. The login type is checked
		// when the runnable runs, not when it is posted.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(typeLogin == FOOTER_BEFORE_LOGIN) {
					return;
				}
				Utils utils = new Utils(activity);
				View vNewTop = activity.findViewById(R.id.footer_top_new);
				TextView txtTopCount = (TextView)activity.findViewById(R.id.txt_top_count);
				
				SharedPreferences readPref = activity.getSharedPreferences("SHARE_REFERENCE_COUNT", Context.MODE_PRIVATE);
				// Each failed parse leaves the earlier value, which is 0 here, so a bad or empty
				// string counts as zero.
				int numbertemp, count = 0;

				try {
					count = Integer.parseInt(Utils.getReadCount(activity));
				} catch (Exception e) {

				}
				// The top badge shows the read count plus the stored top count; for example, "3"
				// and "2" give 5. A total of 0 or less hides it.
				if (readPref.contains("PROPERTIES_TOP_COUNT")) {
					numbertemp = 0;
					try {
						numbertemp = Integer.parseInt(readPref.getString("PROPERTIES_TOP_COUNT", ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
					count = count + numbertemp;
				}
				if(txtTopCount != null){
					if(count>0){
						txtTopCount.setVisibility(View.VISIBLE);
						txtTopCount.setText(String.valueOf(count));
					}
					else{
						txtTopCount.setVisibility(View.INVISIBLE);
					}
				}
				
				
				numbertemp = 0;
				try {
					numbertemp = Integer.parseInt(Utils.getAnswerCount(activity));
				} catch (Exception e) {

				}
				count = 0;
				try {
					count = Integer.parseInt(Utils.getInfoCount(activity));
				} catch (Exception e) {

				}
				
				// The setting badge depends on the info count alone.
				View vNewSetting = activity.findViewById(R.id.footer_setting_new);
				if(vNewSetting != null){
					if(count > 0){
						vNewSetting.setVisibility(View.VISIBLE);
					}else{
						vNewSetting.setVisibility(View.INVISIBLE);
					}
				}
								
				count = 0;
				numbertemp = 0;
				try {
					numbertemp = Integer.parseInt(Utils.getNewsCount(activity));
				} catch (Exception e) {

				}
				if (readPref.contains("PROPERTIES_NEWS_COUNT")) {
					try {
						numbertemp = Integer.parseInt(readPref.getString("PROPERTIES_NEWS_COUNT", ""));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}			
								
				// The board count is BBS_COUNT, and only when that is 0 is the stored
				// PROPERTIES_BBS_COUNT used instead.
				numbertemp = 0;
				try {
					numbertemp = Integer.parseInt(Utils.BBS_COUNT);
				} catch (Exception e) {

				}
				count = numbertemp;

				if (count == 0) {
					if (readPref.contains("PROPERTIES_BBS_COUNT")) {
						try {
							numbertemp = Integer.parseInt(readPref.getString("PROPERTIES_BBS_COUNT", "0"));
						} catch (Exception e) {

						}
						count = numbertemp;
					}
				}
				
				View vNewBoard = activity.findViewById(R.id.footer_board_new);
				if(vNewBoard != null){
					if(count > 0){
						vNewBoard.setVisibility(View.VISIBLE);
					}else{
						vNewBoard.setVisibility(View.INVISIBLE);
					}
				}
				
				// set custom tab count
				numbertemp = 0;
				try {
					numbertemp = Integer.parseInt(Utils.OPG_COUNT);
				} catch (Exception e) {

				}
				// A stored custom count overrides OPG_COUNT and is written back into it, so later
				// readers of Utils.OPG_COUNT see the stored value.
				if (readPref.contains("PROPERTIES_CUSTOM_COUNT")) {
					try {
						Utils.OPG_COUNT = readPref.getString("PROPERTIES_CUSTOM_COUNT", "0");
						numbertemp = Integer.parseInt(Utils.OPG_COUNT);
					} catch (Exception e) {

					}
				}
				
				View vNewSns = activity.findViewById(R.id.footer_sns_new);
				if(vNewSns != null){
					String opg = Utils.getConfig("opg", activity);
					String opgurl = Utils.getConfig("opgurl", activity);
					// The custom badge needs both opg and opgurl configured and a count above
					// zero.
					if(Utils.isNullOrEmpty(opg) || Utils.isNullOrEmpty(opgurl)){
						vNewSns.setVisibility(View.INVISIBLE);
					}else{
						if(numbertemp > 0){
							vNewSns.setVisibility(View.VISIBLE);
						}else{
							vNewSns.setVisibility(View.INVISIBLE);
						}
					}
				}
                try{
					// The message count is only shown on the SER 10 board page.
					if(activity instanceof GenericWebViewActivity && ((GenericWebViewActivity)activity).getParamInt(GenericWebViewActivity.Param.SER) == 10){
                        TextView txtMessageCount = (TextView)activity.findViewById(R.id.txt_message_count);
                        if(txtMessageCount != null) {
                            // count here is the board count computed above, and it is also the
                            // text shown.
                            if (count > 0) {
                                txtMessageCount.setVisibility(View.VISIBLE);
                                txtMessageCount.setText(String.valueOf(count));
                            } else {
                                txtMessageCount.setVisibility(View.GONE);
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
			}
		});

	}
	
	/**
	 * Builds a two-state drawable for checkable rows. The checked and unchecked images are decoded
	 * at their raw pixel size, then scaled to exactly dWith by dHeight, and each source is
	 * recycled once copied.
	 */
	public static StateListDrawable resizeImage(Activity activity, int dWith, int dHeight){
		StateListDrawable stateListDrawable = new StateListDrawable();
		
		//resize resource check
		int drawableId = 0;
	    drawableId = activity.getResources().getIdentifier("drawable/top_row_check", null, activity.getPackageName());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inScaled = false;
		Bitmap bmp = BitmapFactory.decodeResource(activity.getResources()
				, drawableId, options);
		Utils utils = new Utils(activity);
		Bitmap bmReturn = Bitmap.createScaledBitmap(bmp, dWith, dHeight, false); 
		bmp.recycle();
		Drawable drawMenu = new BitmapDrawable(bmReturn);
		// The {state_checked} entry matches checked views, and the negated entry below matches all
		// other views.
		stateListDrawable.addState(new int[]{android.R.attr.state_checked}, drawMenu);
		//----------------------------------------------------
		
		//resize resource none check
		int drawableId2 = 0;
	    drawableId2 = activity.getResources().getIdentifier("drawable/top_row_uncheck", null, activity.getPackageName());
		BitmapFactory.Options options2 = new BitmapFactory.Options();
		options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options2.inScaled = false;
		Bitmap bmp2 = BitmapFactory.decodeResource(activity.getResources()
				, drawableId2, options2);
		new Utils(activity);
		Bitmap bmReturn2 = Bitmap.createScaledBitmap(bmp2, dWith, dHeight, false); 
		bmp2.recycle();
		Drawable drawMenu2 = new BitmapDrawable(bmReturn2);
		stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, drawMenu2);
		//----------------------------------------------------
		return stateListDrawable;
	}


	public static boolean filterUrl(Context context, String urlText){
		if(urlText.startsWith("mailto:")){
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlText)));
			return true;
		}

		Pattern pattern = Pattern.compile("^tel:(.*)$");

		Matcher m = pattern.matcher(urlText);
		// The pattern has one group, so any tel: link matches, even one with nothing after the
		// colon.
		if(m.matches() && m.groupCount() > 0){
			context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(urlText)));
			return true;
		}
		try {
			Uri uri = Uri.parse(urlText);
			String query = uri.getQuery();
			// A query containing dbrowser sends the link to an external viewer with the marker
			// removed; for example, a=1&dbrowser&b=2 becomes a=1&b=2. The address is rebuilt from
			// scheme, host and path only. Parse or start failures are ignored, and the later
			// checks still run.
			if(query != null && query.contains("dbrowser")){
				String url = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
				query = query.replace("dbrowser&", "");
				query = query.replace("&dbrowser", "");
				query = query.replace("dbrowser", "");
				if(!query.equals(""))
					url += "?" + query;

				Uri outUri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, outUri);
				context.startActivity(intent);
				return true;
			}
		}catch (Exception e){

		}

		//判定
		if(urlText.startsWith("obdeto://adv")){
			try {
				Uri advUri = Uri.parse(urlText);
				if(advUri != null){
					// An adv link without adid falls through to the map check and can return
					// false.
					if(advUri.getQueryParameter("adid") != null){

						String adId = advUri.getQueryParameter("adid");

						Intent advIntent = new Intent(context, AdvActivity.class);
						advIntent.putExtra("adid", adId);
						context.startActivity(advIntent);

						return true;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(urlText.startsWith("obdeto://map")) {
			try {
				Intent intent = new Intent(context, MapActivity.class);
				intent.putExtra("url", urlText);
				((Activity)context).startActivityForResult(intent, R.string.gw_mapset_resultcode);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return false;
	}

	public static void startComposeEmail(Context context, String recipient){
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // NEW_TASK lets a context that is not an activity start the chooser.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The recipient goes into EXTRA_EMAIL as a one-element array, while subject, body and CC
        // are empty strings.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[] { recipient });
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
        emailIntent.putExtra(android.content.Intent.EXTRA_CC, "");
        emailIntent.setType("text/html");
		context.startActivity(Intent.createChooser(emailIntent, "select"));
    }
}
