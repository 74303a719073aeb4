/*
 * Shows the mails of one site and lets the user page through them, search them, filter to starred
 * mails, mark them read and delete them. The site comes from the "site" intent extra, and its
 * mails come from the shared TopList. mListContact holds every mail fetched so far;
 * mListContactSub is the prefix the adapter shows, and it grows by 20 at a time through
 * loadListData and updateData. Requests go through Utils.LoadJSON and are answered on a Handler.
 * mHandler parses list responses, while mReadHander and mDelHander lower TopActitity's unread
 * count and then reload from the top. lastSeq is the paging cursor: an empty string starts from
 * the top, otherwise it holds the id number of the last mail in sorted order.
 */
package jp.co.obdeto;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.ContactItem;
import jp.co.obdeto.utils.ContactListAdapter;
import jp.co.obdeto.utils.DLog;
import jp.co.obdeto.utils.LoadingDialog;
import jp.co.obdeto.utils.TopList;
import jp.co.obdeto.utils.Utils;

import org.json.JSONObject;

public class ContactListActitity extends Activity {
	/**
	 * Every mail fetched for the site, shared statically. It is replaced by TopList's list in
	 * loadDefault and updateDataFromTopReal, and mHandler either clears it or appends to it.
	 */
	public static ArrayList<ContactItem> mListContact;
	/**
	 * The rows the adapter displays, always taken in order from the front of mListContact. Paging
	 * checks compare its size with mListContact's.
	 */
	public static ArrayList<ContactItem> mListContactSub;
	/**
	 * The mails picked for a read or delete call, filled by getSelected or getSelectedUnread.
	 * mReadHander reads its size after the call to lower the unread badge.
	 */
	private static ArrayList<ContactItem> mSelectedMails;
	/**
	 * Points at the same view as mLstContact, so the static notifyList can reach it.
	 */
	private static PullToRefreshListView mRefreshList;
	/**
	 * The "site" intent extra, read through the keys groupid, siteid, sitename and lastseq. Each
	 * request reads siteid from it.
	 */
	private HashMap<String, String> mMap;
	private Activity mActivity;
	private TextView mTvError;
	private String mGroupID, mSiteID;
	private String mSiteName = "";
	private ContactItem mContactItem;
	/**
	 * The paging cursor sent as "lastseq". Every full reload first sets it to the empty string so
	 * the server starts from the top.
	 */
	private String lastSeq = "";
	private PullToRefreshListView mLstContact;
	/**
	 * Reset to 0 on each full reload and set to the shown row count when the last row becomes
	 * visible.
	 */
	int currentSelection = 0;
	private ProgressBar mPgbLoadMore;
	LinearLayout mLlLoadMore;

	private LinearLayout mLlDeleteAndRead;
	private ImageButton mStarButton;
	private Button mFindButton, mReadButton, mDeleteButton;
	private EditText mFindEditText;
	private TextView mEditButton;
	private LoadingDialog loadingDialog;

	/**
	 * The number of unread mails in a delete request. It is counted before the request is sent,
	 * because mDelHander needs it after the selection may have changed.
	 */
	private int mSelectUnreadCount = 0;

	/**
	 * Set in onStop and consumed in onResume to decide whether to reload and clear notifications.
	 */
	private boolean isApplicationBackground = false;
	/**
	 * Set when a rebuild from the top screen arrives while paused or through the intent; onResume
	 * runs the rebuild and then resets it.
	 */
	private boolean mIsReloadFromTop = false;
	private boolean mIsOnPause = false;

	/**
	 * Tells mHandler to append the next response instead of replacing both lists; mHandler sets it
	 * back to false once it is read.
	 */
	private boolean isLoadMore = false;
	private boolean starMode = false;
	private boolean findMode = false;
	private String findString = null;

	/**
	 * True while the search box has focus; it decides what the back key does.
	 */
	private boolean textEditMode = false;

	private ContactListAdapter adapter;
	private ContactListActitity contactListActitity;

	private RelativeLayout mRlHeader;
	private WebView mWvCms = null;

	/**
	 * Set when Find is pressed with only spaces. When the box then loses focus, the list-button
	 * state and findMode are turned on.
	 */
	private boolean isFindEmpty = false;

	/**
	 * Colours touched text light blue while the finger is down and restores the normal blue on up,
	 * cancel or outside.
	 */
	private View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				((TextView) v).setTextColor(0xFFC6DFFA);
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL
					|| event.getAction() == MotionEvent.ACTION_OUTSIDE
					|| event.getAction() == MotionEvent.ACTION_UP) {
				((TextView) v).setTextColor(0xFF007AFF);
			}
			// Returning false leaves the event unconsumed, so the view's own click listener still
			// fires.
			return false;
		}
	};

	/**
	 * Runs when the read call (api 37) answers. It subtracts the number of mails sent as read from
	 * the site's unread count in TopActitity, then resets paging and reloads.
	 */
	private Handler mReadHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {

				// decrease the unread badge count of the site
				TopActitity topActitity = (TopActitity) TopActitity.context;

				// A non-numeric count throws NumberFormatException, which is caught; the count is
				// then left as it was and the reload below still runs.
				int countMsg = Integer.parseInt(
						topActitity.mSiteIdList.get(mMap.get("siteid"))
						.getReadCount());
				// The count is only lowered if it would not go negative. For example, 5 unread
				// with 2 marked read becomes "3", while 1 unread with 3 marked stays "1".
				if (countMsg >= mSelectedMails.size()) {
					TopActitity topActitity3 = (TopActitity) TopActitity.context;

					topActitity3.mSiteIdList.get(mMap.get("siteid"))
							.setReadCount(
									(countMsg - mSelectedMails.size()) + "");
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clears the selection before the reload, because loadData replaces the rows the
			// selection flags belong to.
			clearSelected();
			Log.d("mReadHander", "cs:" + currentSelection + "lastSeq:" + lastSeq);
			currentSelection = 0;
			lastSeq = "";
			notifyList();
			loadData();
		}
	};
	/**
	 * Runs when the delete call answers. It subtracts only mSelectUnreadCount, the number of
	 * deleted mails that were still unread, since deleting a mail that was already read does not
	 * change the badge.
	 */
	private Handler mDelHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (mSelectUnreadCount > 0) {
					// decrease the unread badge count of the site
					TopActitity topActitity = (TopActitity) TopActitity.context;

					int countMsg = Integer.parseInt(
							topActitity.mSiteIdList.get(mMap.get("siteid"))
							.getReadCount());
					// The same guard as in the read handler: for example, a badge of 4 with 2
					// unread deleted becomes "2", and a badge of 1 with 2 unread deleted is left
					// alone.
					if (countMsg >= mSelectUnreadCount) {
						TopActitity topActitity3 = (TopActitity) TopActitity.context;

						topActitity3.mSiteIdList.get(mMap.get("siteid"))
								.setReadCount(
										(countMsg - mSelectUnreadCount) + "");
					}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			clearSelected();
			Log.d("mDelHander", "cs:" + currentSelection + "lastSeq:" + lastSeq);
			currentSelection = 0;
			lastSeq = "";
			notifyList();
			loadData();
		}
	};

	/**
	 * True while handling a response to a request that started from an empty cursor; the footer
	 * data is reloaded only then.
	 */
	private boolean isFirstLoad = false;

	/**
	 * Handles every list response (api 36), whether it is a full reload or a page loaded on
	 * scroll. It builds ContactItems from the "maillist" object, sorts the batch, appends it,
	 * moves lastSeq to the last item and shows the next rows. Its finally block always stops the
	 * loading indicators and re-enables the filter controls.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			ArrayList<ContactItem> listTemp = new ArrayList<ContactItem>();

			String response = msg.obj.toString();
			// Must be read before lastSeq is overwritten further down, since only an empty cursor
			// marks a first load.
			isFirstLoad = lastSeq.equals("");
			try {
				JSONObject joAll = new JSONObject(response);
				if (joAll.has("maillist")) {
					DLog.e("Obdeto", "Contact List is Loadmore : "
							+ isLoadMore);
					// A full reload replaces both lists, while a load on scroll appends to them. A
					// response without "maillist" leaves both lists untouched.
					if (!isLoadMore) {
						mListContact.clear();
						mListContactSub.clear();
					}
					isLoadMore = false;

					JSONObject joMail = joAll.getJSONObject("maillist");
					Iterator<?> ids = joMail.keys();
					int index = 0;
					// Each value in "maillist" is one mail object. The site and group ids are
					// copied onto it because they are not taken from the JSON.
					while (ids.hasNext()) {
						JSONObject joQuestion = joMail.getJSONObject(ids
								.next().toString());
						mContactItem = new ContactItem(joQuestion);
						if (index == 0)
							lastSeq = mContactItem.getId();
						index++;
						mContactItem.setSiteID(mSiteID);
						mContactItem.setGroupdID(mGroupID);
						listTemp.add(mContactItem);
					}
					if (listTemp.size() > 0) {
						int temp = listTemp.get(0).getIdNumber();
						for (int i = 0; i < listTemp.size(); i++) {
							if (temp > listTemp.get(i).getIdNumber()) {
								temp = listTemp.get(i).getIdNumber();
							}
						}
						// Only the new batch is sorted here; loadListData sorts the whole of
						// mListContact again before taking rows from it.
						Collections.sort(listTemp);
						for (int i = 0; i < listTemp.size(); i++) {
							mListContact.add(listTemp.get(i));
						}
						// The cursor becomes the id number of the last mail after appending. For
						// example, if the list now ends with a mail whose id number is 120, the
						// next page is requested with lastseq "120".
						lastSeq = mListContact.get(mListContact.size() - 1)
								.getIdNumber()
								+ "";
						DLog.e("last seq: ", lastSeq + " size mListContact: "
								+ mListContact.size());
						loadListData();
						((TopActitity) TopActitity.context).loadListViewFake();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A parse failure shows the empty-list message built from the site name, but only
				// if no mails are held at all.
				if (mListContact.size() == 0) {
					mTvError.setVisibility(View.VISIBLE);
					mTvError.setText(mSiteName + "からの連絡がありません");
				}
			} finally {
				// Runs on success and on failure, so the spinner, the pull-to-refresh state and
				// the dialog are always cleared.
				try {
					mLlLoadMore.setVisibility(View.GONE);
					mLstContact.onRefreshComplete();
					loadingDialog.dismiss();
					if (isFirstLoad) {
						isFirstLoad = false;
						Utils.LoadJSONFooter(mActivity);
					}
					// Installs a new scroll-end listener after each response. Because each new
					// listener starts with isLoading false, the next page can be requested once
					// the previous response has arrived.
					mLstContact
							.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
								// Blocks further requests from this listener instance after it has
								// sent one; only a new listener, installed after the response, can
								// load again.
								private boolean isLoading = false;

								public void onLastItemVisible() {
									currentSelection = mListContactSub.size();
									DLog.e("---", currentSelection + "");

									try {
										mLlLoadMore.setVisibility(View.VISIBLE);
										try {
											// A cursor that is not a number, including the empty
											// string, means there is nothing to page from, so the
											// spinner is hidden and nothing is requested.
											Integer.parseInt(lastSeq);
										} catch (Exception e) {
											mLlLoadMore.setVisibility(View.GONE);
											return;
										}

										// A server page is requested only when every fetched mail
										// is already displayed. In edit mode the check expects
										// mListContactSub to hold exactly two more entries than
										// mListContact.
										if ((!adapter.isEditMode() && mListContactSub
												.size() == mListContact.size())
												|| (adapter.isEditMode() && mListContactSub
														.size() - 2 == mListContact
														.size())) {
											if (!isLoading) {
												isLoading = true;
												isLoadMore = true;
												HashMap<String, String> param = new HashMap<String, String>();
												// call api 36
												param.put("url", Utils.URL_36);
												param.put(
														Utils.PROPERTIES_KEY_ID,
														Utils.KEY_ID);
												param.put(
														Utils.PROPERTIES_HOST_ID,
														Utils.getHostIDStore(getApplicationContext()));
												param.put("siteid",
														mMap.get("siteid"));
												param.put("lastseq", lastSeq);

												// load more with kind and search
												if (!findMode && !starMode) {
													param.put("kind", "0");
													param.put("search", "");
												} else {
													setEnableFindAndStarButton(true);
													if (starMode) {
														param.put("kind", "1");
													} else {
														param.put("kind", "0");
													}

													if (TextUtils
															.isEmpty(findString)) {
														param.put("search", "");
													} else {
														param.put("search",
																findString);
													}
												}

												Utils.LoadJSON(mActivity,
														mHandler, null, param,
														5);

											}
										} else {
											mLlLoadMore.setVisibility(View.GONE);
											mLstContact.onRefreshComplete();
											loadingDialog.dismiss();
										}
										updateData();

									} catch (Exception e) {
									}
								}
							});
				} catch (Exception e) {
				}
				setEnableFindAndStarButton(true);
			}
		}
	};

	/**
	 * The views are looked up before loadDefault because it attaches listeners to them.
	 * mRefreshList is set to the same list view, so the static notifyList can reach it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DLog.e("Obdeto", "ContactListOnCreate");
		try {
			loadingDialog = new LoadingDialog(this);
			mActivity = this;
			contactListActitity = this;

			setContentView(R.layout.activity_contactlist);

			mRefreshList = (PullToRefreshListView) findViewById(R.id.lst_contact);

			loadFindByID();
			loadDefault();
			resizeView();
			setAd();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * If TopList.list is null, the shared data needed by loadDefault is not available, so the
	 * screen closes and brings TopActitity to the front. Otherwise it reloads the list from the
	 * top.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (TopList.list == null) {
			finish();
			Intent intent = new Intent(this, TopActitity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("footer_top", true);
			startActivity(intent);
		} else {
			super.onRestoreInstanceState(savedInstanceState);
			Utils.checkRegID(this);
			currentSelection = 0;
			lastSeq = "";
			notifyList();
			loadData();
		}
	}

	/**
	 * Resumes the ad, checks the network and refreshes the rows. After a return from the
	 * background it reloads the list from the top and clears every notification along with the
	 * notification preferences.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (mAdView != null) {
			mAdView.resume();
		}
		Utils.isNetworkAndShow(ContactListActitity.this);
		notifyList();
		ActivityCommon.setCount(this);

		if (isApplicationBackground) {
			Utils.checkRegID(this);
			currentSelection = 0;
			lastSeq = "";
			notifyList();

			loadData();
		}

		if (isApplicationBackground) {
			SharedPreferences preferences = getSharedPreferences(
					"SHARE_REFERENCE_NOTIFICATION", MODE_PRIVATE);
			NotificationManager notificationManager = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancelAll();

			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.commit();

			isApplicationBackground = false;
		}
		// Cleared even when the block above did not run, so one trip to the background triggers
		// only one reload.
		isApplicationBackground = false;
		mIsOnPause = false;

		// The extra is removed after it is read so that later resumes of the same intent do not
		// rebuild again.
		if (getIntent().hasExtra("reload_from_top")) {
			mIsReloadFromTop = true;
			getIntent().removeExtra("reload_from_top");
		}

		// Also runs when updateDataFromTop was deferred while the screen was paused.
		if (mIsReloadFromTop) {
			updateDataFromTopReal();
		}
		mIsReloadFromTop = false;
	}

	/**
	 * Scales the views and text sizes to the screen. For example, at a density of 2.0 the Find
	 * button text becomes Math.round(2.0 * 15.2) = 30 px.
	 */
	private void resizeView() {
		try {
			LinearLayout llBody = (LinearLayout) findViewById(R.id.ll_contact_list_body);
			Drawable body = ActivityCommon.getLargeImageBackground(this);
			llBody.setBackgroundDrawable(body);

			new Utils(this);
			Utils.reSizeViewPx(mTvError);
			mTvError.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Math.round(Utils.screenScale() * 19.0f));

			Utils.reSizeViewPx4Density((LinearLayout) findViewById(R.id.ll_find));
			mFindButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Math.round(Utils.getDensity() * 15.2f));

			mReadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Math.round(Utils.getDensity() * 16.15f));
			mDeleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					Math.round(Utils.getDensity() * 16.15f));

			Utils.reSizeViewPx4Density(mFindButton);
			Utils.reSizeViewPx4Density(mFindEditText);

			Utils.reSizeViewPx4Density(mReadButton);
			Utils.reSizeViewPx4Density(mDeleteButton);
			Utils.reSizeViewPx4Density(mStarButton);

			Utils.reSizeViewPx((LinearLayout) findViewById(R.id.ll_contact_list_body_new));
			Utils.reSizeViewPx(mLlLoadMore);
			Utils.reSizeViewPx(mPgbLoadMore);
			Utils.reSizeViewPx4Density(mLlDeleteAndRead);
			Utils.reSizeViewPx(mRlHeader);
			Utils.reSizeViewPx4Density(mWvCms);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The static reference is cleared only if it still points at this instance's list, so a newer
	 * instance that set it in its own onCreate keeps its reference.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mAdView != null) {
			mAdView.destroy();
		}
		// UNBIND THE BACKGROUND
		ActivityCommon.unbindDrawables(findViewById(R.id.ll_contact_list_body));
		System.gc();
		ActivityManagement.getManagement().remove(this);
		if (mRefreshList == mLstContact) {
			mRefreshList = null;
		}
	}

	/**
	 * Looks up every view the other methods use; it must run before loadDefault and resizeView.
	 */
	private void loadFindByID() {
		mLstContact = (PullToRefreshListView) findViewById(R.id.lst_contact);

		mTvError = (TextView) findViewById(R.id.tv_contact_list_empty_item);

		mPgbLoadMore = (ProgressBar) findViewById(R.id.prb_load_more);
		mLlLoadMore = (LinearLayout) findViewById(R.id.ll_load_more);

		mStarButton = (ImageButton) findViewById(R.id.starButton);
		mFindEditText = (EditText) findViewById(R.id.findEditText);
		mFindButton = (Button) findViewById(R.id.findButton);

		mLlDeleteAndRead = (LinearLayout) findViewById(R.id.ll_del_and_read);
		mEditButton = (TextView) findViewById(R.id.btn_right);
		mReadButton = (Button) findViewById(R.id.btn_contact_read);
		mDeleteButton = (Button) findViewById(R.id.btn_contact_delete);
		mRlHeader = (RelativeLayout) findViewById(R.id.rl_contact_list_header);
		mWvCms = (WebView) findViewById(R.id.wv_cms);
	}

	/**
	 * Reads the site from the intent, takes its mails from TopList, shows the first rows, and
	 * wires up pull-to-refresh, star, search, edit, read and delete. It finishes by opening the
	 * detail screen when a push extra names a mail.
	 */
	@SuppressWarnings({ "unchecked", "unused", "deprecation" })
	private void loadDefault() {
		// HEADER AND FOOTER
		ActivityCommon.setFooterAction(this, 1);

		mMap = (HashMap<String, String>) getIntent().getSerializableExtra(
				"site");
		if (mMap != null) {
			mGroupID = mMap.get("groupid");
			mSiteID = mMap.get("siteid");
			mSiteName = mMap.get("sitename");
			lastSeq = mMap.get("lastseq");

			ActivityCommon.setHeaderAction(this, 2, mSiteName);

			mListContact = TopList.getMailListWithSiteID(mSiteID);

			// With no mail list for the site, the screen closes before any listener is attached.
			if (mListContact == null) {
				this.finish();
				return;
			}
			Collections.sort(mListContact);
			// An empty list makes get(-1) throw. The exception is swallowed, so lastSeq keeps the
			// value taken from the "lastseq" map entry.
			try {
				lastSeq = mListContact.get(mListContact.size() - 1)
						.getIdNumber()
						+ "";
			} catch (Exception e) {
			}
			// The displayed list and the selection list are new for each instance, replacing
			// whatever the static fields held before.
			mListContactSub = new ArrayList<ContactItem>();
			mSelectedMails = new ArrayList<ContactItem>();
			DLog.i("mListContact-----", "================mListContact===============");
			Utils.PrintLog(mListContact.toString() + " lastSeq: " + lastSeq);

			if (mListContact.size() > 0) {
				Collections.sort(mListContact);
				loadListData();
			} else {
				mTvError.setVisibility(View.VISIBLE);
				mTvError.setText(mSiteName + "からの連絡がありません");
			}

			ListView lv = mLstContact.getRefreshableView();
			lv.setDivider(new ColorDrawable(getResources().getColor(
					R.color.contactlist_divider)));
			lv.setDividerHeight(1);
			mLstContact.setLoadingDrawable(null);
			mLstContact.setRefreshingLabel("");
			// Pulling down discards paging and reloads from the top with the current filters.
			mLstContact
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							DateUtils.formatDateTime(getApplicationContext(),
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							currentSelection = 0;
							lastSeq = "";
							notifyList();
							loadData();
						}
					});

			// Toggles the star filter and reloads from the top. The find and star controls stay
			// disabled until mHandler's finally block re-enables them.
			mStarButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils.isNetworkAndShow(ContactListActitity.this)) {
						Utils.dialogNetworkFail(ContactListActitity.this, null,
								-1);
						return;
					}
					if (!mStarButton.isEnabled()) {
						return;
					}

					setEnableFindAndStarButton(false);

					if (starMode) {
						setStarMode(false);
					} else {
						setStarMode(true);
					}

					// Reads the search box here too, so a star toggle also applies any text typed
					// but not submitted.
					if (mFindEditText.getText().toString().length() > 0) {
						findString = mFindEditText.getText().toString().trim();
					} else {
						findString = null;
					}

					if (TextUtils.isEmpty(findString)) {
						findMode = false;
					}

					currentSelection = 0;
					lastSeq = "";
					notifyList();
					loadData();
					mLstContact.requestFocus();
				}
			});

			// search content
			mFindButton.setEnabled(false);
			// Submits the trimmed search text. Text made only of spaces trims to "", which sets
			// isFindEmpty and sends no request; for example, "  " leaves findMode false.
			mFindButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils.isNetworkAndShow(ContactListActitity.this)) {
						Utils.dialogNetworkFail(ContactListActitity.this, null,
								-1);
						return;
					}

					if (!mFindButton.isEnabled()) {
						return;
					}

					// An empty box returns before the controls are disabled, so nothing stays
					// locked.
					if (mFindEditText.getText().toString().length() > 0) {
						findString = mFindEditText.getText().toString().trim();
					} else {
						return;
					}

					setEnableFindAndStarButton(false);

					if (TextUtils.isEmpty(findString)) {
						findMode = false;
						findString = null;
						setEnableFindAndStarButton(true);
						isFindEmpty = true;
					} else {
						isFindEmpty = false;
						findMode = true;
						currentSelection = 0;
						lastSeq = "";
						notifyList();
						loadData();
					}
					mLstContact.requestFocus();
				}
			});

			mFindButton.setOnTouchListener(mTouchListener);

			// Gaining focus turns the left header button into cancel and leaves edit mode if the
			// read/delete bar is showing. Losing focus with no active filter restores the back
			// button.
			mFindEditText
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								setTextEditMode(true);
								if (mLlDeleteAndRead.isShown()) {
									mEditButton.callOnClick();
								}
							} else {
								if (!findMode && !starMode) {
									setTextEditMode(false);
									if (isFindEmpty) {
										isFindEmpty = false;
										findMode = true;
										ActivityCommon
												.setLButtonImageList(ContactListActitity.this);
									}
								}
							}
						}
					});

			// The Find button is enabled and blue only while the box holds at least one character;
			// otherwise it is grey and disabled.
			mFindEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					if (s.length() > 0) {
						mFindButton.setTextColor(Color.parseColor("#007aff"));
						mFindButton.setEnabled(true);
					} else {
						mFindButton.setTextColor(Color.parseColor("#c3c3c3"));
						mFindButton.setEnabled(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// Toggles edit mode. Leaving it hides the read/delete bar, pins the load-more bar back
			// to the bottom and clears every selection. Entering it, which needs at least one row
			// shown, exits the search box first and unpins the load-more bar.
			mEditButton.setOnClickListener(new View.OnClickListener() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
				@SuppressWarnings("deprecation")
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					if (mLlDeleteAndRead.isShown()) {
						mLlDeleteAndRead.setVisibility(View.GONE);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlLoadMore
								.getLayoutParams();
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						mLlLoadMore.setLayoutParams(params);
						mEditButton
								.setText(getString(R.string.contact_list_edit));

						for (ContactItem ci : mListContactSub) {
							ci.setSelected(false);
						}
						adapter.setEditMode(false);
						adapter.notifyDataSetChanged();
					} else {
						int size = mListContactSub.size();
						if (size == 0) {
							return;
						}
						mLlDeleteAndRead.setVisibility(View.VISIBLE);
						if (textEditMode) {
							onBackPressed();
						}
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlLoadMore
								.getLayoutParams();
						// RelativeLayout.LayoutParams.removeRule exists only from API 17, so older
						// versions clear the rule with addRule(rule, 0).
						if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
							params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
									0);
						} else {
							params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						}
						mLlLoadMore.setLayoutParams(params);
						mEditButton
								.setText(getString(R.string.contact_list_cancel));

						adapter.setEditMode(true);
						adapter.notifyDataSetChanged();
					}
				}
			});
			mEditButton.setOnTouchListener(mTouchListener);

			// Only selected mails that are still unread are sent as read. If none qualify, the
			// selection is cleared and the rows are refreshed without asking for confirmation.
			mReadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getSelectedUnread();
					if (mSelectedMails.size() == 0) {
						clearSelected();
						updateData();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ContactListActitity.this);
						builder.setMessage(getString(R.string.contact_read_confirm_msg));
						builder.setPositiveButton(
								getString(R.string.confirm_ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										applyMailReadAPI();
									}
								});
						builder.setNegativeButton(
								getString(R.string.confirm_cancel), null);
						builder.setCancelable(true);
						builder.create().show();

					}
				}
			});
			mReadButton.setOnTouchListener(mTouchListener);

			// Every selected mail is sent for deletion after confirmation. With nothing selected,
			// the press does nothing.
			mDeleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getSelected();
					if (mSelectedMails.size() == 0) {
						return;
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								ContactListActitity.this);
						builder.setMessage(getString(R.string.contact_delete_confirm_msg));
						builder.setPositiveButton(
								getString(R.string.confirm_ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										applyMailDeleteAPI();
									}
								});
						builder.setNegativeButton(
								getString(R.string.confirm_cancel), null);
						builder.setCancelable(true);
						builder.create().show();

					}
				}
			});

			mDeleteButton.setOnTouchListener(mTouchListener);

		}

		// Opens the detail screen for a mail named by a push. If the id is in the list, its index
		// is passed and its stored reminder date is cleared. Otherwise the index is -1, and the
		// push ids are passed so the detail screen can find the mail itself.
		if (getIntent().hasExtra(Utils.PUSH_RSEQ)) {
			Intent intent = new Intent(this, ContactDetailActitity.class);
			String rseq = getIntent().getStringExtra(Utils.PUSH_RSEQ);
			int position = -1;
			for (int i = 0; i < mListContact.size(); i++) {
				if (rseq.equals(mListContact.get(i).getId())) {
					position = i;
					break;
				}
			}
			// mail not in the list: let the detail screen look it up
			if (position < 0) {
				intent.putExtra(Utils.PUSH_RSEQ,
						getIntent().getStringExtra(Utils.PUSH_RSEQ));
				intent.putExtra(Utils.PUSH_SITE,
						getIntent().getStringExtra(Utils.PUSH_SITE));
			}
			if (position >= 0) {
				ContactItem item = mListContact.get(position);
				if (item != null) {
					if (item.load(this)) {
						item.setRemindDate(null);
						item.save(this);
					}
				}
			}
			intent.putExtra("position", position);
			intent.putExtra(Utils.FOOTER_INTENT_TYPE, Utils.FOOTER_INTENT_TOP);
			startActivity(intent);
		}
	}

	/**
	 * Switches the left header button between cancel, while typing, and back.
	 */
	private void setTextEditMode(boolean mode) {
		textEditMode = mode;
		if (textEditMode) {
			ActivityCommon.setLButtonImageCancel(this);
		} else {
			ActivityCommon.setLButtonImageBack(this);
		}
	}

	/**
	 * Rebuilds mSelectedMails from the selected rows that are not yet read; it is used before the
	 * read call.
	 */
	private void getSelectedUnread() {
		mSelectedMails.clear();
		for (ContactItem ci : mListContactSub) {
			if (ci.isSelected()) {
				if (!ci.isRead())
					mSelectedMails.add(ci);
			}
		}
	}

	/**
	 * Rebuilds mSelectedMails from every selected row; it is used before the delete call.
	 */
	private void getSelected() {
		mSelectedMails.clear();
		for (ContactItem ci : mListContactSub) {
			if (ci.isSelected()) {
				mSelectedMails.add(ci);
			}
		}
	}

	private void clearSelected() {
		for (ContactItem ci : mListContactSub) {
			ci.setSelected(false);
		}
		mSelectedMails.clear();
	}

	private void setStarMode(boolean mode) {
		starMode = mode;
		if (starMode) {
			mStarButton.setImageResource(R.drawable.ic_star_on);
		} else {
			mStarButton.setImageResource(R.drawable.ic_star_off);
		}
	}

	/**
	 * Disables the filter controls and the left header button while a list request is running, so
	 * a second filter change cannot overlap it.
	 */
	private void setEnableFindAndStarButton(boolean enable) {
		mStarButton.setEnabled(enable);
		mFindEditText.setEnabled(enable);
		ActivityCommon.setLButtonEnabled(this, enable);
	}

	/**
	 * Requests a page of mails (api 36) for the site from lastSeq; the answer goes to mHandler.
	 * kind is "1" with the star filter and "0" otherwise, and search is the trimmed text or "".
	 * For example, starred mails with search "abc" send kind "1" and search "abc".
	 */
	public void loadData() {

		// Without a network connection, the indicators that the caller may have started are
		// stopped and no request is sent.
		if (!Utils.isNetworkAndShow(this)) {
			try {
				mLstContact.onRefreshComplete();
				mLlLoadMore.setVisibility(View.GONE);
				loadingDialog.dismiss();
			} catch (Exception e) {
			}
			return;
		}

		try {
			loadingDialog.show();
			loadingDialog.setViewBelow(mRefreshList);
		} catch (Exception e) {
		}
		HashMap<String, String> param = new HashMap<String, String>();
		// call api 36
		param.put("url", Utils.URL_36);
		param.put(Utils.PROPERTIES_KEY_ID, Utils.KEY_ID);
		param.put(Utils.PROPERTIES_HOST_ID,
				Utils.getHostIDStore(getApplicationContext()));
		param.put("siteid", mMap.get("siteid"));
		param.put("lastseq", lastSeq);

		// kind and search parameters
		if (!findMode && !starMode) {
			param.put("kind", "0");
			param.put("search", "");
			ActivityCommon.setLButtonImageBack(this);
		} else {
			if (starMode) {
				param.put("kind", "1");
			} else {
				param.put("kind", "0");
			}

			if (TextUtils.isEmpty(findString)) {
				param.put("search", "");
			} else {
				param.put("search", findString);
			}
			ActivityCommon.setLButtonImageList(this);

		}
		Utils.LoadJSON(mActivity, mHandler, null, param, 5);
	}

	/**
	 * Sends each selected mail id as rseq[0], rseq[1] and so on in one call (api 37); the answer
	 * goes to mReadHander. For example, two selected mails send the keys rseq[0] and rseq[1].
	 */
	private void applyMailReadAPI() {
		if (!Utils.isNetworkAndShow(this)) {
			Utils.dialogNetworkFail(this, null, -1);
			return;
		}
		HashMap<String, String> param = new HashMap<String, String>();

		// call api 37
		param.put("url", Utils.URL_37);
		param.put(Utils.PROPERTIES_KEY_ID, Utils.KEY_ID);
		param.put(Utils.PROPERTIES_HOST_ID,
				Utils.getHostIDStore(getApplicationContext()));
		param.put("siteid", mMap.get("siteid"));

		for (int i = 0; i < mSelectedMails.size(); i++) {
			ContactItem ci = mSelectedMails.get(i);
			param.put(String.format("rseq[%d]", i), ci.getId());
		}
		notifyList();
		DLog.e("---Map read mail", param.toString());

		// call api
		Utils.LoadJSON(mActivity, mReadHander, null, param, 7);
	}

	/**
	 * Removes each selected mail's local cache before sending the delete request. It also counts
	 * the unread mails among them for mDelHander, which uses that count to lower the badge.
	 */
	private void applyMailDeleteAPI() {
		if (!Utils.isNetworkAndShow(this)) {
			Utils.dialogNetworkFail(this, null, -1);
			return;
		}
		Log.d("ContactListActivity", "applyMailDeleteAPI");
		HashMap<String, String> param = new HashMap<String, String>();

		param.put("url", Utils.MailDeleteAPI);
		param.put(Utils.PROPERTIES_KEY_ID, Utils.KEY_ID);
		param.put(Utils.PROPERTIES_HOST_ID,
				Utils.getHostIDStore(getApplicationContext()));
		param.put("siteid", mMap.get("siteid"));

		for (int i = 0; i < mSelectedMails.size(); i++) {
			ContactItem ci = mSelectedMails.get(i);
			param.put(String.format("rseq[%d]", i), ci.getId());
			ci.deleteCache(this);
		}
		notifyList();
		DLog.e("---Map read mail", param.toString());

		mSelectUnreadCount = 0;
		for (ContactItem ci : mSelectedMails) {
			if (!ci.isRead())
				mSelectUnreadCount++;
		}

		// call api
		Utils.LoadJSON(mActivity, mDelHander, null, param, 7);
	}

	/**
	 * The number of rows loadListData aims to show. It rises by 20 on each call and is capped at
	 * the list size; for example, with 45 mails it goes 20, 40, 45. It is not reset when the lists
	 * are rebuilt.
	 */
	public int limit = 0;

	/**
	 * Sorts mListContact, copies rows into mListContactSub up to limit, creates the adapter on the
	 * first call and otherwise refreshes it, then installs the scroll-end paging listener. With an
	 * empty list it only shows the error text.
	 */
	void loadListData() {
		if (mListContact.size() > 0) {
			Collections.sort(mListContact);
			DLog.e("--List sort: ", mListContact.size() + "");

			limit += 20;
			if (mListContact.size() < limit) {
				limit = mListContact.size();
			}
			// When at least two rows are shown, edit mode is switched off while rows are appended
			// and then restored afterwards.
			boolean isEdit = false;
			if (adapter != null) {
				isEdit = adapter.isEditMode();
				if (mListContactSub.size() >= 2 && isEdit)
					adapter.setEditMode(false);
			}
			// Copying starts at the current displayed size, so rows already shown are never added
			// twice.
			for (int i = mListContactSub.size(); i < limit; i++) {
				mListContactSub.add(mListContact.get(i));
			}
			if (isEdit)
				adapter.setEditMode(isEdit);
			DLog.e("mListContact size: ", "" + mListContact.size());
			DLog.e("mListContactSub size: ", "" + mListContactSub.size());
			if (adapter == null) {
				adapter = new ContactListAdapter(contactListActitity,
						mListContactSub);
				mLstContact.getRefreshableView().setAdapter(adapter);
			} else {
				adapter.setList(mListContactSub);
				notifyList();
			}

			mLstContact.onRefreshComplete();

			mLstContact
					.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
						private boolean isLoading = false;

						public void onLastItemVisible() {
							currentSelection = mListContactSub.size();
							DLog.e("---", "" + currentSelection);

							try {
								mLlLoadMore.setVisibility(View.VISIBLE);

								try {
									Integer.parseInt(lastSeq);
								} catch (Exception e) {
									mLlLoadMore.setVisibility(View.GONE);
									return;
								}

								// The same paging rule as in mHandler: the server is asked only
								// once every fetched mail is displayed.
								if ((!adapter.isEditMode() && mListContactSub
										.size() == mListContact.size())
										|| (adapter.isEditMode() && mListContactSub
												.size() - 2 == mListContact
												.size())) {
									if (!isLoading) {
										isLoading = true;
										isLoadMore = true;
										HashMap<String, String> param = new HashMap<String, String>();
										// call api 36
										param.put("url", Utils.URL_36);
										param.put(Utils.PROPERTIES_KEY_ID,
												Utils.KEY_ID);
										param.put(
												Utils.PROPERTIES_HOST_ID,
												Utils.getHostIDStore(getApplicationContext()));
										param.put("siteid", mMap.get("siteid"));
										param.put("lastseq", lastSeq);

										// load more with kind and search
										if (!findMode && !starMode) {
											param.put("kind", "0");
											param.put("search", "");
										} else {
											setEnableFindAndStarButton(true);
											if (starMode) {
												param.put("kind", "1");
											} else {
												param.put("kind", "0");
											}

											if (TextUtils.isEmpty(findString)) {
												param.put("search", "");
											} else {
												param.put("search", findString);
											}
										}

										Utils.LoadJSON(mActivity, mHandler,
												null, param,
												5);

									}
								} else {
									mLlLoadMore.setVisibility(View.GONE);
									mLstContact.onRefreshComplete();
									loadingDialog.dismiss();
								}
								updateData();
								if (!Utils
										.isNetwokAvailable(ContactListActitity.this)) {
									mLlLoadMore.setVisibility(View.GONE);
								}
							} catch (Exception e) {
							}
						}
					});
			mTvError.setVisibility(View.GONE);
		} else {
			mTvError.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reveals up to 20 more fetched mails and sets the row click handler. For example, with 20
	 * rows shown and 35 mails fetched, the next 15 are added.
	 */
	public void updateData() {
		DLog.e("--end \t", "end list");
		int sizeList = mListContactSub.size() + 20;
		if (sizeList > mListContact.size()) {
			sizeList = mListContact.size();
			DLog.e("--sizeList \t", "sise:" + sizeList);
		}
		boolean isEdit = false;
		if (adapter != null) {
			isEdit = adapter.isEditMode();
			if (mListContactSub.size() >= 2 && isEdit)
				adapter.setEditMode(false);
		}
		for (int i = mListContactSub.size(); i < sizeList; i++) {
			mListContactSub.add(mListContact.get(i));
		}
		if (isEdit)
			adapter.setEditMode(isEdit);
		DLog.e("--sizeList \t", "mListContact sise:" + mListContact.size());
		notifyList();

		mLstContact.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (!Utils.isNetworkAndShow(ContactListActitity.this)) {
							return;
						}
						Intent intent = new Intent(getApplicationContext(),
								ContactDetailActitity.class);
						DLog.d(
								"OnItemClick",
								"numHeaders:"
										+ String.valueOf(((ListView) mLstContact
												.getRefreshableView())
												.getHeaderViewsCount()));
						// The adapter position counts the list's header views; one is subtracted
						// to get the index passed to the detail screen.
						intent.putExtra("position", position - 1);
						intent.putExtra(Utils.FOOTER_INTENT_TYPE,
								Utils.FOOTER_INTENT_TOP);
						startActivity(intent);
					}
				});
	}

	/**
	 * Static so that other screens can refresh this list. It unwraps the HeaderViewListAdapter the
	 * list view adds; any exception, such as a null list or no adapter yet, is swallowed, so the
	 * call then does nothing.
	 */
	@SuppressWarnings("deprecation")
	public static void notifyList() {
		try {
			((BaseAdapter) ((HeaderViewListAdapter) mRefreshList
					.getRefreshableView().getAdapter()).getWrappedAdapter())
					.notifyDataSetChanged();
		} catch (Exception e) {
		}

	}

	@Override
	protected void onStop() {
		// Checked before super.onStop so onResume can tell a return from the background apart from
		// a return from another screen of the app.
		isApplicationBackground = Utils.isApplicationBroughtToBackground(this);
		super.onStop();
	}

	/**
	 * Backing out of the search box sets starMode so that the next branch runs: it clears both
	 * filters and the search text and reloads the unfiltered list. With no filter active, the
	 * usual back action runs.
	 */
	@Override
	public void onBackPressed() {

		if (textEditMode) {
			mLstContact.requestFocus();
			mFindEditText.clearFocus();
			starMode = true;
		}
		textEditMode = false;
		if (findMode || starMode) {
			findMode = false;
			findString = null;

			mFindEditText.setText("");
			mFindButton.setEnabled(false);

			setStarMode(false);

			currentSelection = 0;
			lastSeq = "";
			notifyList();
			loadData();
			if (textEditMode)
				setTextEditMode(false);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * "6" reloads the footer data. "2" does the same and also asks the first ResearchListActivity
	 * that is not finishing to reload. "1" does nothing here.
	 */
	public void reload(String flg) {
		if (flg.equals("6")) {
			Utils.LoadJSONFooter(this);
		} else if (flg.equals("2")) {
			Utils.LoadJSONFooter(this);
			for (Activity activity : ActivityManagement.list) {
				if (activity.isFinishing()) {
					continue;
				}
				if (activity instanceof ResearchListActivity) {
					((ResearchListActivity) activity).reloadFromOther(flg);
					break;
				}
			}
		} else if (flg.equals("1")) {
		}
	}

	/**
	 * The detail screen that asked for a reload through reloadFrom; updateDataFromTop reports back
	 * to it when the screen is paused.
	 */
	ContactDetailActitity contactDetailActitity = null;

	/**
	 * For "1", remembers the calling detail screen and passes the request to the first TopActitity
	 * that is not finishing.
	 */
	public void reloadFrom(String string, ContactDetailActitity activity) {
		if (string.equals("1")) {
			for (Activity temp_activity : ActivityManagement.list) {
				if (temp_activity.isFinishing()) {
					continue;
				}
				if (temp_activity instanceof TopActitity) {
					contactDetailActitity = activity;
					((TopActitity) temp_activity).reloadFromContactAndDetail(
							string, this, activity);
					break;
				}
			}
		}
	}

	/**
	 * While paused, the rebuild is deferred to onResume and any live detail screen is told to
	 * finish its update. Otherwise the rebuild runs at once.
	 */
	public void updateDataFromTop() {
		if (mIsOnPause) {
			mIsReloadFromTop = true;
			if (contactDetailActitity == null) {

			} else if (contactDetailActitity.isFinishing()) {
				contactDetailActitity = null;
			} else {
				contactDetailActitity.updateContactListFinish();
			}
			contactDetailActitity = null;
			return;
		}
		updateDataFromTopReal();
	}

	@SuppressWarnings("unchecked")
	public void updateDataFromTopReal() {
		if (isFinishing())
			return;
		loadingDialog.dismiss();
		currentSelection = 0;
		lastSeq = "";
		mListContact.clear();
		mListContactSub.clear();
		notifyList();

		mMap = (HashMap<String, String>) getIntent().getSerializableExtra(
				"site");
		if (mMap != null) {
			mGroupID = mMap.get("groupid");
			mSiteID = mMap.get("siteid");
			mSiteName = mMap.get("sitename");
			lastSeq = mMap.get("lastseq");

			mListContact = TopList.getMailListWithSiteID(mSiteID);

			if (mListContact == null) {
				this.finish();
				return;
			}

			// order the contact list before loading
			Collections.sort(mListContact);

			// An empty list throws here, and the cursor keeps the "lastseq" value from the map.
			try {
				lastSeq = mListContact.get(mListContact.size() - 1)
						.getIdNumber()
						+ "";
			} catch (Exception e) {
			}
			mListContactSub = new ArrayList<ContactItem>();
			DLog.e("mListContact-----",
					"================mListContact===============");
			Utils.PrintLog(mListContact.toString() + " lastSeq: " + lastSeq);

			if (mListContact.size() > 0) {
				Collections.sort(mListContact);
				loadListData();
			} else {
				mTvError.setVisibility(View.VISIBLE);
				mTvError.setText(mSiteName + "からの連絡がありません");
			}

			mLstContact.setLoadingDrawable(null);
			mLstContact.setRefreshingLabel("");
			mLstContact
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							DateUtils.formatDateTime(getApplicationContext(),
									System.currentTimeMillis(),
									DateUtils.FORMAT_SHOW_TIME
											| DateUtils.FORMAT_SHOW_DATE
											| DateUtils.FORMAT_ABBREV_ALL);
							currentSelection = 0;
							lastSeq = "";
							notifyList();
							loadData();
						}
					});

			ActivityCommon.setCount(this);
		}
	}

	/**
	 * Called from outside to hide the loading dialog after a load started from the top screen.
	 */
	public void retryLoadingTop() {
		loadingDialog.dismiss();
	}

	public void startLoadingTop() {
		loadingDialog.show();
	}

	/**
	 * Drops the remembered detail screen and marks a pending rebuild if the new intent asks for
	 * one; onResume then performs it.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		contactDetailActitity = null;
		if (intent.hasExtra("reload_from_top")) {
			mIsReloadFromTop = true;
			intent.removeExtra("reload_from_top");
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (mAdView != null) {
			mAdView.pause();
		}

		// Read by updateDataFromTop to defer a rebuild until onResume.
		mIsOnPause = true;
	}

	// ADMOB
	AdView mAdView;

	/**
	 * Without TopActitity.topList, the method returns early and mAdView stays null, which the
	 * resume, pause and destroy checks allow for. Otherwise the isMobflg_m flag decides whether an
	 * ad is requested and shown or the view is hidden.
	 */
	public void setAd() {
		if (TopActitity.topList == null)
			return;
		mAdView = (AdView) findViewById(R.id.adView);
		if (TopActitity.topList.isMobflg_m()) {
			mAdView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder()
					.build();

			mAdView.loadAd(adRequest);
		} else {
			mAdView.setVisibility(View.GONE);
		}
	}
}
