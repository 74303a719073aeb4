/*
 * Routes an incoming deep-link URI by its host, starts the matching screen and then finishes, so
 * this activity never stays on screen. Mail links that carry both siteid and rseq go to
 * TopActitity, and the four web hosts go to GenericWebviewActivity. Login links send the Dses
 * value to a server check and, if a host ID comes back, store the login and open TopActitity.
 * Register links open a given href in WebviewActivity. Other hosts go to ResearchListActivity when
 * ActivityManagement.list is non-empty, and otherwise to StartupActitity. Host names are matched
 * without regard to case.
 */
package jp.co.obdeto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.widget.ProgressBar;

import java.util.HashMap;

import jp.co.obdeto.utils.APICallBack;
import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.DLog;
import jp.co.obdeto.utils.Utils;

import org.json.JSONObject;

public class BackGroundActivity extends Activity {
	public final String HOST_LOGIN = "login";
	public final String HOST_REGISTER = "Register";
	public final String HOST_MAIL = "Mail";
	public final String PARAMETER_DSES = "Dses";
	public final String PARAMETER_HREF = "href";
	public final String PARAMETER_SITEID = "siteid";
	public final String PARAMETER_RSEQ = "rseq";
	
	public final String WEBVIEW_WEBTOP = "webtop";
	public final String WEBVIEW_WEBNEXT = "webnext";
	public final String WEBVIEW_WEBBROWSER = "webbrowser";
	public final String WEBVIEW_OBROWSER = "obrowser";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_empty);
		
		Intent intent = getIntent();
		Uri uri = intent.getData();
		String host = uri.getHost();
		DLog.e("BackGroundActivity-*--", "has url: " + uri.toString() + "  host:" + host);
		// A mail link missing either parameter, or with an empty one, is not rejected here. It
		// falls through and, since "Mail" is neither login nor register, ends in the
		// ResearchListActivity or StartupActitity branch.
		if (host != null && host.equalsIgnoreCase(HOST_MAIL)) {
			String siteId = uri.getQueryParameter(PARAMETER_SITEID);
			String rseq = uri.getQueryParameter(PARAMETER_RSEQ);
			if (siteId != null && rseq != null && !"".equals(siteId) && !"".equals(rseq)) {
				Intent topIntent = new Intent(this, TopActitity.class);
				topIntent.putExtra(PARAMETER_SITEID, siteId);
				topIntent.putExtra(PARAMETER_RSEQ, rseq);
				topIntent.putExtra(Utils.PUSH_TYPE, "1");
				topIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(topIntent);
				finish();
				return;
			}
		}
			// Each of these hosts hands the whole URI string, not just its query, to the web view
			// screen.
			if (host != null
					&& (host.equalsIgnoreCase(WEBVIEW_WEBTOP) || host.equalsIgnoreCase(WEBVIEW_WEBNEXT)
							|| host.equalsIgnoreCase(WEBVIEW_WEBBROWSER) || host.equalsIgnoreCase(WEBVIEW_OBROWSER))) {
				Intent i = new Intent(this, GenericWebviewActivity.class);
				i.putExtra("url", uri.toString());
				startActivity(i);
				finish();
				return;
			}
		// Only reached by hosts not handled above. With any entry in ActivityManagement.list, an
		// unknown host brings up ResearchListActivity flagged "exist" instead of restarting the
		// app.
		if (host != null && !host.equalsIgnoreCase(HOST_LOGIN) && !host.equalsIgnoreCase(HOST_REGISTER)
				&& ActivityManagement.list.size() > 0) {
			Intent exitApp = new Intent(this, ResearchListActivity.class);
			exitApp.putExtra("exist", true);
			exitApp.setAction(Intent.ACTION_MAIN);
			exitApp.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(exitApp);
		} else if (host != null && host.equalsIgnoreCase(HOST_LOGIN)) {// host = login

			// A login link without a non-empty Dses starts nothing and just reaches the final
			// finish().
			String brDses = uri.getQueryParameter(PARAMETER_DSES);
			if (brDses != null && brDses.length() > 0) {
				HashMap<String, String> hash = new HashMap<String, String>();
				hash.put("url", Utils.URL_CHECK_LOGIN_AUTHEN_WEB);
				hash.put(PARAMETER_DSES, brDses);

				// Without a network the request is skipped and the activity closes at once, so the
				// link is dropped.
				if (!Utils.isNetwokAvailable(BackGroundActivity.this)) {
					finish();
					return;
				}
				Utils.deleteAllCacheFile(this);

				Utils.LoadJSON(BackGroundActivity.this, hash, 3, new APICallBack() {

					// Created once for this callback and shown in place of the empty layout when
					// uiStart runs.
					ProgressBar progressBar = new ProgressBar(BackGroundActivity.this);

					@Override
					public void uiStart() {
						setContentView(progressBar);
					}

					@Override
					public void success(String text, int code) {
						try {

							JSONObject json = new JSONObject(text);
							DLog.e("BackGroundActivity-*--", "login schema received");
							// TopActitity is launched only when the response has a non-empty host
							// ID. A response without one, or one that fails to parse, launches
							// nothing.
							if (json.has(Utils.PROPERTIES_HOST_ID)) {
								String hostID = json.getString(Utils.PROPERTIES_HOST_ID);
								// Missing email or password fields are stored as empty strings
								// rather than left unchanged.
								String email = "";
								String password = "";
								if (json.has(Utils.PROPERTIES_EMAIL)) {
									email = json.getString(Utils.PROPERTIES_EMAIL);
								}
								if (json.has(Utils.PROPERTIES_PASSWORD)) {
									password = json.getString(Utils.PROPERTIES_PASSWORD);
								}
								if (hostID != null && hostID.length() > 0) {
									Utils.saveHostIDStore(BackGroundActivity.this, hostID);
									SharedPreferences pref = getApplicationContext().getSharedPreferences(
											"SHARE_REFERENCE_LOGIN", MODE_PRIVATE);
									SharedPreferences.Editor editor = pref.edit();
									// Storing login email and password in pref
									editor.putString("email", email);
									editor.putString("password", password);
									editor.commit();
									DLog.e("BackGroundActivity-*--", "save email:" + email);
									Intent i = new Intent(getApplicationContext(), TopActitity.class);
									i.putExtra("timeout20s", true);
									i.putExtra("login", true);
									i.putExtra("account_check", true);
									startActivity(i);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void fail(String text) {
						DLog.e("BackGroundActivity-*--", "login schema false");
						uiEnd();
					}

					@Override
					public void uiEnd() {

					}
				});
			}
		} else if (host != null && host.equalsIgnoreCase(HOST_REGISTER)) {
			String href = uri.getQueryParameter(PARAMETER_HREF);
			if (href != null && URLUtil.isValidUrl(href)) {
				Intent i = new Intent(getApplicationContext(), WebviewActivity.class);
				i.putExtra("url", href);
				i.putExtra("openby", "schema");
				i.putExtra("FOOTER_TYPE", 2);
				// With no tracked activities, the intent is made to look like a launcher start,
				// since it opens the app fresh.
				if (ActivityManagement.list.size() < 1) {
					i.setAction(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_LAUNCHER);
				}
				startActivity(i);
			}
		} else {
			DLog.e("BackGroundActivity-*--", "no ");
			Intent reloadScreen = new Intent(this, StartupActitity.class);
			reloadScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			reloadScreen.setAction(Intent.ACTION_MAIN);
			reloadScreen.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(reloadScreen);
		}
		// Runs after every branch above, including the login branch, right after the request has
		// been handed to Utils.LoadJSON.
		finish();
	}
	
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Whatever animations are passed, zero is used, so every transition of this activity has
		// no animation.
		super.overridePendingTransition(0, 0);
	}

	/**
	 * Guards against stacking dialogs: set when one is shown, cleared when OK is pressed.
	 */
	private boolean isShowDialog = false;

	private synchronized void showMailErrorDialog() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// A second call while the dialog is open does nothing, because the flag is still
				// true.
				if (!isShowDialog) {
					isShowDialog = true;
					AlertDialog.Builder builder = new AlertDialog.Builder(BackGroundActivity.this);
					builder.setTitle(getResources().getString(R.string.dialog_title_error));
					builder.setMessage(getResources().getString(R.string.dialog_top_error_message));
					builder.setCancelable(false);
					builder.setPositiveButton(getResources().getString(R.string.dialog_button_text_OK),
							new DialogInterface.OnClickListener() {

								@Override
								public synchronized void onClick(DialogInterface dialog, int which) {
									isShowDialog = false;
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			}
		});

	}

}
