/*
 * Shows the mail list for one site: it is seeded from TopList's cached mails and then kept in step
 * with a paged mail query to the server. Two static lists work together. mListContact holds every
 * mail loaded so far and is kept sorted. mListContactSub is the prefix of it that the adapter
 * shows, grown twenty at a time as the user reaches the bottom. A full reload always runs in the
 * same order: reset currentSelection and lastSeq, notify the adapter, then loadData, whose reply
 * mHandler parses, clearing both lists unless a bottom-of-list fetch set isLoadMore. Find and star
 * filters, edit-mode read and delete requests, and banner ads all hang off this cycle.
 */
package jp.co.obdeto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.five_corp.ad.AdLoader;
import com.five_corp.ad.AdSlotConfig;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdErrorCode;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import jp.co.obdeto.utils.ActivityCommon;
import jp.co.obdeto.utils.ActivityManagement;
import jp.co.obdeto.utils.ContactItem;
import jp.co.obdeto.utils.ContactListAdapter;
import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.LoadingDialog;
import jp.co.obdeto.utils.PreferenceUtils;
import jp.co.obdeto.utils.TopList;
import jp.co.obdeto.utils.Utils;

import org.json.JSONObject;

@SuppressLint("InlinedApi")
public class ContactListActivity extends BaseActivity {

	/**
	 * Refilled from the displayed list by getSelected or getSelectedUnread just before a read or
	 * delete request. The reply handlers read its size and only then call clearSelected, so it
	 * must stay untouched while a request is in flight.
	 */
	private static ArrayList<ContactItem> mSelectedMails;
	private LinearLayout mLlDeleteAndRead;
	private LinearLayout mLlLoadMore;
	private PullToRefreshListView mLstContact;
	private TextView mTvError;
	private ProgressBar mPgbLoadMore;
	/**
	 * Every mail loaded so far for the current site. It is replaced from TopList in loadDefault
	 * and updateDataFromTopReal, appended to by mHandler, and cleared by mHandler on a reply that
	 * is not a load-more. Being static, it is shared with any other code that reads it.
	 */
	public static ArrayList<ContactItem> mListContact;
	/**
	 * The part of mListContact handed to the adapter. It is only ever filled by copying
	 * mListContact from index mListContactSub.size() upward, so index i here is the same mail as
	 * index i in mListContact.
	 */
	public static ArrayList<ContactItem> mListContactSub;
	private Button mFindButton;
	private Button mReadButton;
	private Button mDeleteButton;
	private TextView mEditButton;
	private ImageButton mStarButton;
	private EditText mFindEditText;
	private RelativeLayout mRlHeader;
	/**
	 * Turns a pressed TextView light blue and a released, cancelled or outside touch blue again.
	 * It returns false so the click listener still fires. The find, edit, read and delete buttons
	 * share it, which works because Button extends TextView.
	 */
	private final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				((TextView) v).setTextColor(0xffc6dffa); // light blue
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL
					|| event.getAction() == MotionEvent.ACTION_OUTSIDE
					|| event.getAction() == MotionEvent.ACTION_UP) {
				((TextView) v).setTextColor(0xff007aff); // blue
			}
			return false;
		}
	};
	/**
	 * Running target size for the displayed list in loadListData: each call adds 20 and caps it at
	 * the loaded count. Example with 45 loaded mails: 20, then 40, then 60 capped to 45.
	 */
	public int limit = 0;

	/**
	 * The "site" extra from the intent. Its groupid, siteid, sitename and lastseq entries are
	 * read, and every request built here takes siteid from it, so it must be non-null before any
	 * request is sent.
	 */
	private HashMap<String, String> mMap;

	private ContactListAdapter adapter;
	private ContactListActivity contactListActivity;

	/**
	 * Package-visible so other code can set it. When it is set and still running,
	 * updateDataFromTop calls updateContactListFinish on it; onNewIntent and updateDataFromTop
	 * both drop it.
	 */
	ContactDetailActivity contactDetailActivity = null;
	private Activity mActivity;
	private String mSiteName = "";
	/**
	 * Paging cursor sent as "lastseq". An empty string asks for the first page and marks a full
	 * reload; after each reply it holds the idNumber of the last element of mListContact. The
	 * load-more listeners refuse to fetch when it does not parse as an integer.
	 */
	private String lastSeq = "";
	/**
	 * Set to 0 on every reload and to the displayed count when the bottom is reached; in this
	 * class it is otherwise only logged.
	 */
	private int currentSelection = 0;
	/**
	 * Number of unread mails in the last delete request. applyMailDeleteAPI counts it before
	 * sending and mDelHander subtracts it from the site's count.
	 */
	private int mSelectUnreadCount = 0;
	private String mSiteID;
	private String mGroupID;
	/**
	 * Set in onStop. When true, onResume reloads from the first page and cancels all
	 * notifications, then clears it.
	 */
	private boolean isApplicationBackground = false;
	private PullToRefreshListView mRefreshList;
	/**
	 * Deferred reload flag. The "reload_from_top" extra, or updateDataFromTop while paused, sets
	 * it; onResume consumes it and clears it.
	 */
	private boolean mIsReloadFromTop = false;
	private boolean mIsOnPause = false;
	/**
	 * True only between a bottom-of-list request and its reply. It tells mHandler to append the
	 * page instead of clearing both lists first.
	 */
	private boolean isLoadMore = false;
	/**
	 * Star filter. When on, requests go out with kind "1"; setStarMode keeps the star image in
	 * step.
	 */
	private boolean starMode = false;
	/**
	 * Search filter. When on, or when star is on, loadData sends findString as "search" and shows
	 * the list-style left header button.
	 */
	private boolean findMode = false;
	private String findString = null;
	/**
	 * True while the search field has focus. onBackPressed and the edit button use it to leave the
	 * field first.
	 */
	private boolean textEditMode = false;

	/**
	 * Views are looked up by loadFindByID before loadDefault and resizeView run, because both
	 * dereference those fields. Any exception is printed and the activity carries on with whatever
	 * was built. The soft-input mode is saved so that onDestroy can restore it after this screen
	 * switches to adjust-pan.
	 */
	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		L.e("Obdeto", "ContactListOnCreate");

		try {

			mLoadingDialog = new LoadingDialog(this);
			mActivity = this;

			this.contactListActivity = this;

			setContentView(R.layout.activity_contactlist);

			// Same list view as mLstContact: notifyList reaches the adapter through this
			// reference, the rest of the class through mLstContact.
			mRefreshList = (PullToRefreshListView) findViewById(R.id.lst_contact);

			loadFindByID();

			loadDefault();

			resizeView();

			previousKeyboardMode = getWindow().getAttributes().softInputMode;
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * After a process restore, a null TopList.list means the cached top data is gone. In that case
	 * the activity finishes and brings TopActivity forward with "footer_top". Otherwise the list
	 * reloads from the first page.
	 */
	@Override
	protected void onRestoreInstanceState(final Bundle savedState) {

		// If Top List is empty, redirect to Top Activity
		if (TopList.list == null) {
			ContactListActivity.this.finish();
			final Intent intent = new Intent(ContactListActivity.this,
					TopActivity.class);
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("footer_top", true);
			startActivity(intent);
			return;
		}
		super.onRestoreInstanceState(savedState);
		this.currentSelection = 0;
		this.lastSeq = "";
		notifyList();
		loadData();
	}

	/**
	 * An empty adapter is installed only when the CMS flag is 10 or 11 and none exists yet, so
	 * that the adapter's banner view can be resumed. Returning from background forces a full
	 * reload and clears notifications. The "reload_from_top" extra is removed once read, so a
	 * later resume of the same intent does not reload again. setAd runs on every resume, after
	 * which the deferred reload flag is cleared.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (adapterRequired()) {
			if (this.adapter == null) {
				this.adapter = new ContactListAdapter(contactListActivity, new ArrayList<ContactItem>());
				this.mLstContact.getRefreshableView().setAdapter(this.adapter);
			}
		}
		if (this.adapter != null) {
			AdView adViewList = this.adapter.getBannerAdView();
			if (adViewList != null) {
				adViewList.resume();
			}
		}
		if (mWvCms != null) {
			mWvCms.resumeTimers();
		}

		notifyList();

		ActivityCommon.setCount(ContactListActivity.this);
		if (isApplicationBackground) {
			this.currentSelection = 0;
			this.lastSeq = "";
			notifyList();
			loadData();
		}

		if (isApplicationBackground) {
			final NotificationManager notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
		}

		isApplicationBackground = false;
		mIsOnPause = false;
		// getIntent() still returns the intent the activity started with; extras from later
		// intents arrive through onNewIntent instead.
		if (getIntent().hasExtra("reload_from_top")) {
			mIsReloadFromTop = true;
			getIntent().removeExtra("reload_from_top");
		}
		if (mIsReloadFromTop) {
			updateDataFromTopReal();
		}
		setAd();
		mIsReloadFromTop = false;
	}

	/**
	 * Scales the views fetched by loadFindByID, so it must run after that method. The error text
	 * is 19 scaled by the screen scale: at a scale of 1.5 it is round(28.5) = 29 px. Button texts
	 * use density: at density 3 the find button gets round(45.6) = 46 px and read/delete get
	 * round(48.45) = 48 px.
	 */
	private void resizeView() {
		try {
			final LinearLayout llContactList = (LinearLayout) findViewById(R.id.ll_contact_list_body);
			llContactList.setBackgroundDrawable(ActivityCommon
					.getLargeImageBackground(this));

			new Utils(this);

			Utils.reSizeViewPx(this, mTvError);
			mTvError.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(19F * Utils.screenScale(this))); // 19px


			final LinearLayout llFind = (LinearLayout) findViewById(R.id.ll_find);
			Utils.reSizeViewPx4Density(llFind);

			mFindButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(15.2F * Utils.getDensity(this)));
			mReadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(16.15F * Utils.getDensity(this)));
			mDeleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(16.15F * Utils.getDensity(this)));

			Utils.reSizeViewPx4Density(mFindButton);
			Utils.reSizeViewPx4Density(mFindEditText);
			Utils.reSizeViewPx4Density(mReadButton);
			Utils.reSizeViewPx4Density(mDeleteButton);
			Utils.reSizeViewPx4Density(mStarButton);

			LinearLayout llBody = (LinearLayout) findViewById(R.id.ll_contact_list_body_new);
			Utils.reSizeViewPx(this, llBody);

			Utils.reSizeViewPx(this, mLlLoadMore);
			Utils.reSizeViewPx(this, mPgbLoadMore);
			Utils.reSizeViewPx4Density(mLlDeleteAndRead);
			Utils.reSizeViewPx(this, mRlHeader);

			Utils.reSizeViewPx4Density(mWvCms);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Destroys the adapter's banner, releases the body's drawables, puts back the keyboard mode
	 * saved in onCreate and removes this activity from the ActivityManagement registry.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			AdView adViewList = adapter.getBannerAdView();
			if (adViewList != null) {
				adViewList.destroy();
			}
		}
		ActivityCommon.unbindDrawables(findViewById(R.id.ll_contact_list_body));
		getWindow().setSoftInputMode(previousKeyboardMode);
		System.gc();
		ActivityManagement.getInstance().remove(this);
	}

	private ImageView mImageViewAd;
	private WebView mWvCms = null;
	private boolean isFindEmpty = false;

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
		mImageViewAd = (ImageView) findViewById(R.id.imageview_ad);
		mWvCms = (WebView) findViewById(R.id.wv_cms);
	}

	private int previousKeyboardMode;

	/**
	 * True for CMS flags 10 and 11, the same values for which setAd turns on the adapter's banner
	 * ads.
	 */
	private boolean adapterRequired() {
		ObdetoApplication application = ((ObdetoApplication) getApplication());
		int cmsMode = application.getCmsFlg();
		if (cmsMode == 10 || cmsMode == 11) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Everything from seeding the list to registering listeners runs only when the "site" extra is
	 * present. The "rseq" branch and the hiding of the ad image run either way.
	 */
	@SuppressWarnings("unchecked")
	private void loadDefault() {
		ActivityCommon.setFooterAction(ContactListActivity.this, 1);
		final Intent siteIntent = getIntent();
		mMap = (HashMap<String, String>) siteIntent.getSerializableExtra("site");
		if (mMap != null) {
			mGroupID = mMap.get("groupid");
			mSiteID = mMap.get("siteid");
			mSiteName = mMap.get("sitename");
			// The extra's lastseq is kept only when the cached list is empty. In that case get(-1)
			// throws inside the empty catch below; otherwise lastSeq becomes the idNumber of the
			// last sorted mail.
			lastSeq = mMap.get("lastseq");
			// action header back top
			ActivityCommon.setHeaderAction(ContactListActivity.this, 2,
					mSiteName);
			// With no cached list for this site there is nothing to show, so the activity closes.
			mListContact = TopList.getMailListWithSiteID(mSiteID);
			if (mListContact == null) {
				finish();
				return;
			}
			Collections.sort(mListContact);
			try {
				lastSeq = ""
						+ mListContact.get(mListContact.size() - 1).getIdNumber();
			} catch (Exception e) {
			}
			// Fresh lists on each call, so no earlier selection or displayed prefix carries over.
			mListContactSub = new ArrayList<>();
			mSelectedMails = new ArrayList<>();
			L.i("mListContact-----",
					"================mListContact===============");
			Utils.PrintLog(mListContact.toString() + " lastSeq: " + lastSeq);
			if (!mListContact.isEmpty()) {
				Collections.sort(mListContact);
				loadListData();
			} else {
				mTvError.setVisibility(View.VISIBLE);
				final Resources xRes = getResources();
				mTvError.setText(String.format(
						xRes.getString(R.string.no_mails_from), mSiteName));
			}
			final ListView frequency_list = mLstContact.getRefreshableView();
			frequency_list
					.setDivider(new ColorDrawable(getResources().getColor(R.color.contactlist_divider)));
			frequency_list.setDividerHeight(1);
			mLstContact.setLoadingDrawable(null);
			mLstContact.setRefreshingLabel("");
			// Pulling down restarts paging from the first page through the usual reset-notify-load
			// order.
			mLstContact.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {

						DateUtils.formatDateTime(
								getApplicationContext(),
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

			// The network check comes first, then the enabled check. The star button, search field
			// and left header button are disabled until mHandler re-enables them. Whitespace-only
			// text leaves findString as "" and findMode off. Example: "  " has length 2, trims to
			// "", and loadData then sends an empty search.
			mStarButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Utils.isNetworkAndShow(ContactListActivity.this)) {
						Utils.dialogNetworkFail(ContactListActivity.this, null,
								Utils.JsonType.DO_NOTHING);
						return;
					}
					if(!mStarButton.isEnabled()){
						return ;
					}
					setEnableFindAndStarButton(false);
					setStarMode(!starMode);
					if (mFindEditText.getText().toString().length() > 0) {
						findString = mFindEditText.getText().toString().trim();
					} else {
						findString = null;
					}
					if(TextUtils.isEmpty(findString)){
						findMode =false;
					}
					currentSelection = 0;
					lastSeq = "";
					notifyList();
					loadData();
					mLstContact.requestFocus();
				}

			});

			// Stays disabled until the TextWatcher below sees text.
			mFindButton.setEnabled(false);
			// Only runs with text in the field. Whitespace-only text sends no request: it
			// re-enables the controls and sets isFindEmpty, which the focus-loss listener later
			// turns into findMode. Real text turns on findMode and reloads from the first page.
			mFindButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Utils.isNetworkAndShow(ContactListActivity.this)) {
						Utils.dialogNetworkFail(ContactListActivity.this, null,
								Utils.JsonType.DO_NOTHING);
						return;
					}
					if(!mFindButton.isEnabled()){
						return ;
					}
					if (mFindEditText.getText().toString().length() > 0) {
						findString = mFindEditText.getText().toString().trim();
						setEnableFindAndStarButton(false);
						if(TextUtils.isEmpty(findString)){
							findMode =false;
							findString = null;
							setEnableFindAndStarButton(true);
							isFindEmpty = true;
						}else{
							isFindEmpty = false;
							findMode = true;
							currentSelection = 0;
							lastSeq = "";
							notifyList();
							loadData();
						}
						mLstContact.requestFocus();
					}
				}

			});
			mFindButton.setOnTouchListener(mTouchListener);

			// Gaining focus enters text-edit mode and, if the read/delete bar is open, closes it
			// by simulating an edit click. Losing focus with no filter active leaves text-edit
			// mode; a pending isFindEmpty then switches findMode on and shows the list-style left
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
									if(isFindEmpty){
										isFindEmpty = false;
										findMode = true;
										ActivityCommon.setLButtonImageList(ContactListActivity.this);
									}
								}
							}

						}
					});
			// Keeps the find button enabled, and blue, only while the field holds at least one
			// character; empty text greys it out.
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

			// Toggles the read/delete bar. Closing it pins the load-more bar back to the parent's
			// bottom, deselects every displayed item and turns off adapter edit mode. Opening it
			// is ignored when nothing is displayed, and leaves the search field first through
			// onBackPressed, which in that state also resets filters and reloads.
			mEditButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mLlDeleteAndRead.isShown()) {
						mLlDeleteAndRead.setVisibility(View.GONE);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlLoadMore
								.getLayoutParams();
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						mLlLoadMore.setLayoutParams(params);
						mEditButton.setText(getString(R.string.contact_list_edit) );
						for (final ContactItem item : mListContactSub) {
							item.setSelected(false);
						}
						adapter.setEditMode(false);
						adapter.notifyDataSetChanged();
					} else {
						if (mListContactSub.size() == 0) {
							return;
						}
						mLlDeleteAndRead.setVisibility(View.VISIBLE);
						if (textEditMode) {
							onBackPressed();
						}

						final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlLoadMore
								.getLayoutParams();

						params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						mLlLoadMore.setLayoutParams(params);
						mEditButton.setText("" + getString(R.string.contact_list_cancel));

						adapter.setEditMode(true);
						adapter.notifyDataSetChanged();
					}
				}
			});

			mEditButton.setOnTouchListener(mTouchListener);

			// Only selected unread mails are sent. With none, the selection is cleared and
			// updateData grows the displayed list instead. The request goes out only after the
			// user confirms.
			mReadButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getSelectedUnread();
					if (mSelectedMails.size() == 0) {
						clearSelected();
						updateData();
						return;
					}

					final AlertDialog.Builder builder = new AlertDialog.Builder(
							ContactListActivity.this);
					builder.setMessage(getString(R.string.contact_read_confirm_msg));
					builder.setPositiveButton(
							getString(R.string.confirm_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									applyMailReadAPI();
								}
							});
					builder.setNegativeButton(
							getString(R.string.confirm_cancel), null);
					builder.setCancelable(true);
					final AlertDialog dialog = builder.create();
					dialog.show();

				}
			});
			mReadButton.setOnTouchListener(mTouchListener);

			// All selected mails, read or not, are sent after confirmation; with none selected the
			// tap does nothing.
			mDeleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					getSelected();
					if (mSelectedMails.size() == 0) {
						return;
					}

					final AlertDialog.Builder builder = new AlertDialog.Builder(
							ContactListActivity.this);
					builder.setMessage(getString(R.string.contact_delete_confirm_msg));
					builder.setPositiveButton(
							getString(R.string.confirm_ok),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									applyMailDeleteAPI();
								}
							});
					builder.setNegativeButton(
							getString(R.string.confirm_cancel), null);
					builder.setCancelable(true);
					final AlertDialog dialog = builder.create();
					dialog.show();

				}
			});
			mDeleteButton.setOnTouchListener(mTouchListener);
		}
		// Open the mail given by the "rseq" extra
		if (getIntent().hasExtra("rseq")) {
			final Intent intent = new Intent(ContactListActivity.this, ContactDetailActivity.class);
			int j = -1;
			int i = 0;

			String rseq = getIntent().getStringExtra("rseq");
			while (i < mListContact.size()) {

				if (rseq.equals(mListContact.get(i).getId())) {
					j = i;
					break;
				}

				i++;
			}

			if (j < 0) {
				intent.putExtra("rseq", getIntent().getStringExtra("rseq"));
				intent.putExtra("siteid", getIntent().getStringExtra("siteid"));
			} else {
				final ContactItem item = mListContact.get(j);
				if(item!= null && item.load(this)) {
					item.setRemindDate(null);
					item.save(this);
				}
			}
			intent.putExtra("position", j);
			intent.putExtra("FOOTER_INTENT_TYPE", "FOOTER_INTENT_TOP");
			startActivity(intent);
		}
		// Kept hidden until a banner loads; the ad callback in createAdFive shows it.
		mImageViewAd.setVisibility(View.GONE);
	}

	/**
	 * Stores the text-edit flag and switches the left header button between its cancel and back
	 * images.
	 */
	private void setTextEditMode(boolean findFlg) {
		this.textEditMode = findFlg;
		if(findFlg){
			ActivityCommon.setLButtonImageCancel(this);
		}else{
			ActivityCommon.setLButtonImageBack(this);
		}
	}

	/**
	 * Rebuilds mSelectedMails from the displayed items that are selected and not yet read.
	 */
	private void getSelectedUnread() {
		mSelectedMails.clear();
		for (final ContactItem item : mListContactSub) {
			if (item.isSelected() && !item.isRead()) {
				mSelectedMails.add(item);
			}
		}
	}

	private void getSelected() {
		mSelectedMails.clear();
		for (final ContactItem item : mListContactSub) {
			if (item.isSelected()) {
				mSelectedMails.add(item);
			}
		}
	}

	/**
	 * Deselects every displayed item and empties mSelectedMails; the reply handlers call it after
	 * using the selection.
	 */
	private void clearSelected() {
		for (final ContactItem item : mListContactSub) {
			item.setSelected(false);
		}
		mSelectedMails.clear();
	}

	private void setStarMode(boolean findFlg) {
		this.starMode = findFlg;
		if(findFlg){
			mStarButton.setImageResource(R.drawable.ic_star_on);
		}else{
			mStarButton.setImageResource(R.drawable.ic_star_off);
		}
	}
	/**
	 * Locks or unlocks the star button, search field and left header button together. The find
	 * button is left alone; its state follows the TextWatcher.
	 */
	private void setEnableFindAndStarButton(boolean flg){
		mStarButton.setEnabled(flg);
		mFindEditText.setEnabled(flg);
		ActivityCommon.setLButtonEnabled(this, flg);
	}

	/**
	 * When offline, it only stops the refresh spinner, hides the load-more bar and dismisses the
	 * dialog. Otherwise it shows the loading dialog and sends a GET_MAIL request answered by
	 * mHandler. Every caller in this class resets lastSeq to "" first, so this always asks for the
	 * first page.
	 */
	public void loadData() {
		if (!Utils.isNetworkAndShow(this)) {
			try {
				mLstContact.onRefreshComplete();
				mLlLoadMore.setVisibility(View.GONE);
				mLoadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		try {
			mLoadingDialog.show();
			mLoadingDialog.setViewBelow(mRefreshList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final HashMap<String, String> map = new HashMap<>();
		map.put("url", "https://api.service.example/getMail.php");
		map.put("keyid", Utils.KEY_ID);
		map.put("hostid", PreferenceUtils.getHostId());
		map.put("siteid", mMap.get("siteid"));
		map.put("lastseq", lastSeq);

		// With no filter: kind "0" and an empty search. Otherwise kind is "1" only for star mode.
		// Example: star on and findString "abc" gives kind "1" and search "abc"; star off with
		// findString "abc" gives kind "0" and search "abc".
		if (!findMode && !starMode) {
			map.put("kind", "0");
			map.put("search", "");
			ActivityCommon.setLButtonImageBack(this);

		} else {
			map.put("kind", starMode ? "1" : "0");
			if (TextUtils.isEmpty(findString)) {
				map.put("search", "");
			} else {
				map.put("search", findString);
			}
			ActivityCommon.setLButtonImageList(this);
		}
		Utils.LoadJSON(mActivity, mHandler, null, map,
				Utils.JsonType.GET_MAIL);

	}

	/**
	 * Each selected id goes under an indexed key: two mails give rseq[0] and rseq[1]. The reply
	 * goes to mReadHander, which still needs mSelectedMails, so the selection is not cleared here.
	 */
	private void applyMailReadAPI() {
		if (!Utils.isNetworkAndShow(this)) {
			Utils.dialogNetworkFail(ContactListActivity.this, null,
					Utils.JsonType.DO_NOTHING);
			return;
		}

		final HashMap<String, String> map = new HashMap<>();
		map.put("url", "https://api.service.example/setMailRead.php");
		map.put("keyid", Utils.KEY_ID);
		map.put("hostid", PreferenceUtils.getHostId());
		map.put("siteid", mMap.get("siteid"));

		for (int i = 0; i < mSelectedMails.size(); i++) {
			final ContactItem item = mSelectedMails.get(i);
			map.put(String.format("rseq[%d]", i), item.getId());
		}
		notifyList();
		L.e("---Map read mail", map.toString());
		Utils.LoadJSON(mActivity, mReadHander, null, map,
				Utils.JsonType.SET_MAIL_READ);
	}

	/**
	 * Ignores the reply body. It lowers the site's stored count in TopActivity.mSiteIdList by the
	 * number of mails marked, but only when that would not go below zero. Example: count "5" with
	 * 2 marked becomes "3"; count "1" with 2 marked stays "1". Then it clears the selection and
	 * reloads from the first page.
	 */
	private final Handler mReadHander = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			try {
				int countread = Integer.parseInt(TopActivity.mSiteIdList.get(mMap.get("siteid")).getReadCount());
				if(countread >= mSelectedMails.size())
					TopActivity.mSiteIdList.get(mMap.get("siteid")).setReadCount(
							""+ (countread - mSelectedMails.size()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			clearSelected();

			L.d("mReadHander","cs:"+currentSelection +"lastSeq:"+lastSeq);
			currentSelection = 0;
			lastSeq = "";
			notifyList();
			loadData();
		}
	};

	/**
	 * Each mail's local cache is deleted as its id is added, before the request is sent. Unread
	 * mails are counted from mSelectedMails before sending, because mDelHander only sees that
	 * count.
	 */
	private void applyMailDeleteAPI() {
		if (!Utils.isNetworkAndShow(this)) {
			Utils.dialogNetworkFail(ContactListActivity.this, null,
					Utils.JsonType.DO_NOTHING);
			return;
		}
		L.d("ContactListActivity", "applyMailDeleteAPI");

		final HashMap<String, String> map = new HashMap<>();

		map.put("url", "https://api.service.example/setMailDelete.php");
		map.put("keyid", Utils.KEY_ID);
		map.put("hostid", PreferenceUtils.getHostId());
		map.put("siteid", mMap.get("siteid"));

		for (int i = 0; i < mSelectedMails.size(); i++) {
			final ContactItem item = mSelectedMails.get(i);
			map.put(String.format("rseq[%d]", i), item.getId());
			item.deleteCache(this);
		}
		notifyList();
		L.e("---Map read mail", map.toString());
		mSelectUnreadCount = 0;
		for(ContactItem item : mSelectedMails){
			if(!item.isRead()){
				mSelectUnreadCount ++;
			}
		}
		Utils.LoadJSON(mActivity, mDelHander, null, map, Utils.JsonType.SET_MAIL_READ);
	}

	/**
	 * Adjusts the site count only when the deleted mails included unread ones, using the same
	 * non-negative rule as mReadHander. Example: count "4" with 3 unread deleted becomes "1". It
	 * then clears the selection and reloads.
	 */
	private final Handler mDelHander = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			try {
				if(mSelectUnreadCount>0){
					int countread = Integer.parseInt(TopActivity.mSiteIdList.get(mMap.get("siteid")).getReadCount());
					if(countread >= mSelectUnreadCount)
						TopActivity.mSiteIdList.get(mMap.get("siteid")).setReadCount(
								""+ (countread - mSelectUnreadCount));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			clearSelected();

			L.d("mDelHander","cs:"+currentSelection +"lastSeq:"+lastSeq);
			currentSelection = 0;
			lastSeq = "";
			notifyList();
			loadData();
		}
	};
	/**
	 * Parses each GET_MAIL reply. isFirstLoad is taken from lastSeq before parsing, so only a
	 * first-page reply triggers the footer fetch. A reply without "maillist" re-enables the
	 * controls and returns, though the finally block still runs. A parse failure shows the "no
	 * mails" text when nothing is loaded.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(final Message msg) {
			final ArrayList<ContactItem> mLstContactPage = new ArrayList<>();
			String result = msg.obj.toString();
			isFirstLoad = lastSeq.equals("");
			try {
				final JSONObject j = new JSONObject(result);
				if (j.has("maillist")) {
					L.e("Obdeto", "Contact List is Loadmore : " + isLoadMore);
					// A first-page reply replaces both lists; a load-more reply appends to them.
					if (!isLoadMore) {
						mListContact.clear();
						mListContactSub.clear();

					}
					isLoadMore = false;

					final JSONObject r = j.getJSONObject("maillist");
					final Iterator<String> keys = r.keys();

					int countindex = 0;
					// Builds one ContactItem per entry in the reply's maillist object and tags
					// each with this screen's site and group ids.
					while (keys.hasNext()) {
						final JSONObject obj = r.getJSONObject(keys.next());
						final ContactItem item = new ContactItem(obj);
						if (countindex == 0)
							lastSeq = item.getId();
						countindex++;
						item.setSiteID(mSiteID);
						item.setGroupdID(mGroupID);
						mLstContactPage.add(item);
					}

					// An empty page appends nothing and leaves lastSeq as the first item id set in
					// the loop, or unchanged if the loop did not run. After a first-page reply the
					// lists stay cleared.
					if (!mLstContactPage.isEmpty()) {
						int minIdNumber = mLstContactPage.get(0).getIdNumber();
						for (int i = 0; i < mLstContactPage.size(); i++) {
							if (minIdNumber > mLstContactPage.get(i).getIdNumber())
								minIdNumber = mLstContactPage.get(i).getIdNumber();
						}
						Collections.sort(mLstContactPage);

						mListContact.addAll(mLstContactPage);
						// The cursor for the next page is the idNumber of the last mail after
						// appending the sorted page. loadListData then re-sorts the whole list.
						lastSeq = ""
								+ mListContact.get(mListContact.size() - 1)
										.getIdNumber();
						L.e("last seq: ", lastSeq + " size mListContact: "
								+ mListContact.size());
						loadListData();
						// If TopActivity is registered, it is asked to refresh its own list as
						// well.
						final Activity activity = ActivityManagement
								.getInstance().get(
										"TopActivity");
						if (activity != null) {
							final TopActivity topActivity = (TopActivity) activity;
							topActivity.loadListViewFake();
						}
					}
				} else {
					setEnableFindAndStarButton(true);
					return;
				}

			} catch (final Exception e) {
				e.printStackTrace();
				if (mListContact != null && mListContact.isEmpty()) {
					if (mTvError != null) {
						mTvError.setVisibility(View.VISIBLE);
						final Resources xRes = getResources();
						mTvError.setText(String.format(xRes.getString(R.string.no_mails_from), mSiteName));
					}

				}
			} finally {
				// Runs on every path, including the no-maillist return. It stops the spinners,
				// fetches the footer after a first page and installs a new bottom listener, whose
				// isLoading starts false again.
				try {

					if (mLlLoadMore != null)
						mLlLoadMore.setVisibility(View.GONE);
					if (mLstContact != null)
						mLstContact.onRefreshComplete();
					if (mLoadingDialog != null)
						mLoadingDialog.dismiss();

					if (isFirstLoad) {
						isFirstLoad = false;
						if (mActivity != null) {
							Utils.LoadJSONFooter(mActivity);
						}
					}
					if (mLstContact != null)
						mLstContact.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
							private boolean isLoading = false;

							@Override
							public void onLastItemVisible() {
								currentSelection = mListContactSub.size();
								L.e("---", currentSelection + "");
								try {
									mLlLoadMore.setVisibility(View.VISIBLE);
									// a non-numeric lastSeq hides the load-more bar and ends the attempt here
									try {
										Integer.parseInt(lastSeq);
									} catch (final Exception e) {
										mLlLoadMore.setVisibility(View.GONE);
										return;
									}
									if ((!adapter.isEditMode() && mListContactSub
											.size() == mListContact.size())
											|| (adapter.isEditMode() && mListContactSub
													.size() - 2 == mListContact
													.size())) {
										if (!isLoading) {
											isLoading = true;
											isLoadMore = true;
											final HashMap<String, String> map = new HashMap<>();
											map.put("url", "https://api.service.example/getMail.php");
											map.put("keyid", Utils.KEY_ID);
											map.put("hostid", PreferenceUtils.getHostId());
											map.put("siteid", mMap.get("siteid"));
											map.put("lastseq", lastSeq);

											if (!findMode && !starMode) {
												map.put("kind", "0");
												map.put("search", "");
											} else {
												setEnableFindAndStarButton(true);
												map.put("kind", starMode ? "1" : "0");
												if (TextUtils.isEmpty(findString)) {
													map.put("search", "");
												} else {
													map.put("search", findString);
												}
											}
											Utils.LoadJSON(mActivity, mHandler, null,
													map, Utils.JsonType.GET_MAIL);

										}
									} else {
										mLlLoadMore.setVisibility(View.GONE);
										mLstContact.onRefreshComplete();
										mLoadingDialog.dismiss();
									}

									updateData();
								} catch (final Exception ignore) {
								}
							}
						});
				} catch (final Exception ignore) {
				}
			}
			setEnableFindAndStarButton(true);
		}
	};

	/**
	 * Sorts the loaded list, raises limit by 20 (capped at the loaded count), and copies indexes
	 * from the displayed size up to limit. Example: 20 displayed, 35 loaded, limit 40 capped to 35
	 * copies indexes 20 to 34. When at least two items are displayed, adapter edit mode is turned
	 * off during the copy and restored afterwards.
	 */
	void loadListData() {

		if (!mListContact.isEmpty()) {

			Collections.sort(mListContact);
			L.e("--List sort: ", mListContact.size() + "");
			limit = limit + 20;
			if (mListContact.size() < limit) {
				limit = mListContact.size();
			}
			boolean editmode = false;

			if (adapter != null) {
				editmode = adapter.isEditMode();
				if (2 <= mListContactSub.size() && editmode) {
					adapter.setEditMode(false);
				}
			}
			for (int i = mListContactSub.size(); i < limit; i++) {
				mListContactSub.add(mListContact.get(i));
			}

			if (editmode)
				adapter.setEditMode(editmode);
			L.e("mListContact size: ", mListContact.size() + "");
			L.e("mListContactSub size: ", mListContactSub.size() + "");

			// The first adapter is bound to mListContactSub itself; later calls hand the current
			// list over through setList.
			if (adapter == null) {
				this.adapter = new ContactListAdapter(contactListActivity, mListContactSub);
				this.mLstContact.getRefreshableView().setAdapter(adapter);
			} else {
				adapter.setList(mListContactSub);
				notifyList();
			}

			mLstContact.onRefreshComplete();

			// Same rule as the listener installed in mHandler. It also hides the load-more bar
			// after the attempt when the network is unavailable.
			mLstContact.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				private boolean isLoading = false;

				@Override
				public void onLastItemVisible() {
					currentSelection = mListContactSub.size();
					L.e("---", currentSelection + "");
					try {
						mLlLoadMore.setVisibility(View.VISIBLE);
						// As in the listener set in mHandler, a non-numeric lastSeq hides the
						// load-more bar before returning.
						try {
							Integer.parseInt(lastSeq);
						} catch (final Exception e) {
							mLlLoadMore.setVisibility(View.GONE);
							return;
						}
						if ((!adapter.isEditMode() && mListContactSub.size() == mListContact.size()) || (adapter.isEditMode() && mListContactSub.size() - 2 == mListContact.size())) {
							if (!isLoading) {
								isLoading = true;
								isLoadMore = true;
								final HashMap<String, String> map = new HashMap<>();
								map.put("url", "https://api.service.example/getMail.php");
								map.put("keyid", Utils.KEY_ID);
								map.put("hostid", PreferenceUtils.getHostId());
								map.put("siteid", mMap.get("siteid"));
								map.put("lastseq", lastSeq);
								if (!findMode && !starMode) {
									map.put("kind", "0");
									map.put("search", "");
								} else {
									setEnableFindAndStarButton(true);
									map.put("kind", starMode ? "1" : "0");
									if (TextUtils.isEmpty(findString)) {
										map.put("search", "");
									} else {
										map.put("search", findString);
									}
								}
								Utils.LoadJSON(mActivity, mHandler, null, map, Utils.JsonType.GET_MAIL);

							}
						} else {
							mLlLoadMore.setVisibility(View.GONE);
							mLstContact.onRefreshComplete();
							mLoadingDialog.dismiss();
						}

						updateData();
						if (!Utils.isNetwokAvailable(ContactListActivity.this)) {
							mLlLoadMore.setVisibility(View.GONE);
						}
					} catch (final Exception ignore) {
					}
				}
			});

			mTvError.setVisibility(View.GONE);
		} else {
			// An empty loaded list only reveals the error view; its text is set elsewhere.
			mTvError.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows up to 20 more already-loaded mails, with no request. Example: 20 displayed and 33
	 * loaded gives a target of 40, capped to 33, so 13 are added. Edit mode is handled around the
	 * copy in the same way as in loadListData.
	 */
	public void updateData() {
		L.e("--end \t", "end list");
		boolean editmode = false;
		int sizeList = mListContactSub.size() + 20;
		if (sizeList > mListContact.size()) {
			sizeList = mListContact.size();
			L.e("--sizeList \t", "sise:" + sizeList);
		}
		if (adapter != null) {
			editmode = adapter.isEditMode();
			if (mListContactSub.size() >= 2 && editmode) {
				adapter.setEditMode(false);
			}
		}
		for (int i = mListContactSub.size(); i < sizeList; i++) {
			mListContactSub.add(mListContact.get(i));
		}

		if (editmode)
			adapter.setEditMode(editmode);
		L.e("--sizeList \t", "mListContact sise:" + mListContact.size());
		notifyList();

		// Offline taps are ignored. The detail screen gets the list position minus a fixed 1, so a
		// tap at position 1 opens index 0; numHeaders is only logged.
		mLstContact.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						if (!Utils.isNetworkAndShow(ContactListActivity.this)) {
							return;
						}

						final Intent intent = new Intent(getApplicationContext(),
								ContactDetailActivity.class);
						final int numHeaders = mLstContact.getRefreshableView().getHeaderViewsCount();
						L.d("OnItemClick", "numHeaders:"+ numHeaders);
						intent.putExtra("position", (position - 1));

						intent.putExtra("FOOTER_INTENT_TYPE", "FOOTER_INTENT_TOP");
						startActivity(intent);

					}
				});
	}

	/**
	 * The ListView wraps its adapter in a HeaderViewListAdapter, so the real adapter is unwrapped
	 * before notifying it. A missing or unwrapped adapter throws, and the exception is swallowed.
	 */
	public void notifyList() {
		try {
			final HeaderViewListAdapter parentAdapter = (HeaderViewListAdapter) mRefreshList.getRefreshableView().getAdapter();
			final BaseAdapter realAdapter = (BaseAdapter) parentAdapter.getWrappedAdapter();
			realAdapter.notifyDataSetChanged();
		} catch (final Exception ignore) {
		}

	}

	/**
	 * Records whether the whole app went to background, for onResume to act on.
	 */
	@Override
	protected void onStop() {
		super.onStop();

		isApplicationBackground = Utils.isApplicationBroughtToBackground(this);
	}

	/**
	 * In text-edit mode it moves focus to the list and sets starMode, so the reset branch always
	 * runs. With any filter active it clears the search text, turns star off and reloads the
	 * unfiltered list instead of leaving. Only with no filter and no text editing does it go back
	 * normally.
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
			if (textEditMode) {
				setTextEditMode(false);
			}

		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Footer type "6" refetches the footer. Type "2" does the same and also hands the reload to
	 * the first ResearchListActivity in the registry that is not finishing. Other values do
	 * nothing.
	 */
	@Override
	public void reload(String footerType) {
		if (footerType.equals("6")) {
			Utils.LoadJSONFooter(ContactListActivity.this);
		} else if (footerType.equals("2")) {
			Utils.LoadJSONFooter(ContactListActivity.this);
			final Collection<Activity> activityCol = ActivityManagement
					.getInstance().getActivities();

			for (final Iterator<Activity> it = activityCol.iterator(); it
					.hasNext(); ) {
				final Activity activity = it.next();
				if (!activity.isFinishing()
						&& activity instanceof ResearchListActivity) {
					((ResearchListActivity) activity).reloadFromOther(footerType);
					break;
				}
			}
		}
	}

	/**
	 * While paused, the reload is deferred to onResume through mIsReloadFromTop, and a detail
	 * screen that is still open is told to finish its update; the reference is then dropped in
	 * every case. While active, it reloads immediately.
	 */
	public void updateDataFromTop() {

		if (mIsOnPause) {
			mIsReloadFromTop = true;
			if (contactDetailActivity != null) {
				if (contactDetailActivity.isFinishing()) {
					contactDetailActivity = null;
				} else {
					contactDetailActivity.updateContactListFinish();
				}
			}
			contactDetailActivity = null;
		} else {
			updateDataFromTopReal();
		}
	}

	/**
	 * Throws away both lists and reseeds them from TopList for the intent's site without a server
	 * request. Unlike loadDefault it registers only the pull-to-refresh listener and keeps the
	 * existing mSelectedMails.
	 */
	public void updateDataFromTopReal() {
		if(isFinishing()) return;
		mLoadingDialog.dismiss();
		currentSelection = 0;
		lastSeq = "";
		mListContact.clear();
		mListContactSub.clear();
		notifyList();
		@SuppressWarnings("unchecked")
		final HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("site");
		mMap = map;
		if (mMap != null) {
			mGroupID = mMap.get("groupid");
			mSiteID = mMap.get("siteid");
			mSiteName = mMap.get("sitename");
			lastSeq = mMap.get("lastseq");

			mListContact = TopList.getMailListWithSiteID(mSiteID);
			Collections.sort(mListContact);
			try {
				lastSeq = ""
						+ mListContact.get(mListContact.size() - 1).getIdNumber();
			} catch (Exception e) {
			}
			// A new list object; loadListData passes it to the existing adapter through setList.
			mListContactSub = new ArrayList<>();
			L.e("mListContact-----",
					"================mListContact===============");
			Utils.PrintLog(mListContact.toString() + " lastSeq: " + lastSeq);
			if (mListContact.size() > 0) {
				Collections.sort(mListContact);
				loadListData();
			} else {
				mTvError.setVisibility(View.VISIBLE);
				final Resources xRes = getResources();
				mTvError.setText(String.format(xRes.getString(R.string.no_mails_from), mSiteName));
			}
			mLstContact.setLoadingDrawable(null);
			mLstContact.setRefreshingLabel("");
			mLstContact.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					DateUtils.formatDateTime(
							getApplicationContext(),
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

			ActivityCommon.setCount(ContactListActivity.this);
		}
	}

	/**
	 * Lets other screens hide this screen's loading dialog.
	 */
	public void retryLoadingTop() {
		mLoadingDialog.dismiss();
	}

	/**
	 * Lets other screens show this screen's loading dialog.
	 */
	public void startLoadingTop() {
		mLoadingDialog.show();
	}

	/**
	 * The new intent does not replace getIntent(), so its reload flag is read here, and onResume
	 * then acts on mIsReloadFromTop.
	 */
	@Override
	protected void onNewIntent(final Intent intent) {
		contactDetailActivity = null;
		if (intent.hasExtra("reload_from_top")) {
			mIsReloadFromTop = true;
			intent.removeExtra("reload_from_top");
		}
		super.onNewIntent(intent);
	}

	/**
	 * Pauses the adapter's banner and marks the screen paused, which makes updateDataFromTop defer
	 * its reload.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (this.adapter != null) {
			AdView adViewList = this.adapter.getBannerAdView();
			if (adViewList != null) {
				adViewList.pause();
			}
		}
		this.mIsOnPause = true;
	}

	/**
	 * Inner width of the inline ad container, measured on the first createAdFive call; -1 means it
	 * has not been measured yet.
	 */
	private int mAdCustomLayoutWidth = -1;
	private boolean isFirstLoad = false;

	/**
	 * CMS flags 1, 2 and 3 load an inline banner into the ad container; any other flag hides it.
	 * The adapter's own banners are enabled only for flags 10 and 11.
	 */
	public void setAd() {
		Log.d("ContactList" , "setAd");

		ObdetoApplication application = ((ObdetoApplication) getApplication());
		int cmsMode = application.getCmsFlg();
		if (cmsMode == 1 || cmsMode == 2 || cmsMode == 3) {
			createAdFive();
		}else{
			goneAdFiveView();
		}

		if (adapter != null) {
			adapter.isBannerAdEnabled = (cmsMode == 10 || cmsMode == 11) ? true : false;
		}
	}

	/**
	 * Hides the inline ad container if the layout has one.
	 */
	private void goneAdFiveView(){
		LinearLayout ll = (LinearLayout) findViewById(R.id.ad_five_view_list);
		if (ll != null) {
			ll.setVisibility(View.GONE);
		}
	}
	/**
	 * Clears the container and cancels retries already queued on mAdHandler, so only one retry
	 * chain is live. The container stays hidden until a banner loads. The loader callback holds
	 * the activity only weakly and checks it before each use, so a pending load does not keep a
	 * finished screen alive.
	 */
	private void createAdFive() {

			LinearLayout ll = (LinearLayout) findViewById(R.id.ad_five_view_list);
			if (ll == null) {
				return;
			}

			ll.removeAllViews();


			if (mAdCustomLayoutWidth == -1) {
				mAdCustomLayoutWidth = ll.getWidth() - ll.getPaddingLeft() - ll.getPaddingRight();
			}

			FiveAdConfig config = new FiveAdConfig("YOUR_FIVE_APP_ID");
			config.isTest = false;
			AdLoader mLoader = AdLoader.forConfig(this, config);
			if (mLoader == null) {
				return;
			}

			if (mAdHandler != null) {
				mAdHandler.removeCallbacksAndMessages(null);
			}

			ll.setVisibility(View.GONE);

			AdSlotConfig mAdSlotConfig = new AdSlotConfig("YOUR_FIVE_SLOT_ID");
			mLoader.loadBannerAd(mAdSlotConfig, mAdCustomLayoutWidth, new AdLoader.LoadBannerAdCallback() {


				private final WeakReference<ContactListActivity> mActivity = new WeakReference<>(ContactListActivity.this);

				@Override
				public void onLoad(FiveAdCustomLayout fiveAdCustomLayout) {
					if (mActivity.get() == null) {
						return;
					}
					LinearLayout ll = (LinearLayout) mActivity.get().findViewById(R.id.ad_five_view_list);
					if (ll != null) {
						ll.addView(fiveAdCustomLayout);
						ll.setVisibility(View.VISIBLE);

					}
					ImageView iv = (ImageView) mActivity.get().findViewById(R.id.imageview_ad);
					if (iv != null) {
						iv.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onError(FiveAdErrorCode fiveAdErrorCode) {
					// Only a NO_AD error schedules a retry: it hides the ad image and calls
					// createAdFive again after 1000 ms. Attempts therefore repeat each second
					// while no ad is available. Other errors leave the container hidden.
					if (fiveAdErrorCode == FiveAdErrorCode.NO_AD) {
						if (mActivity.get() == null) {
							return;
						}
						if (mActivity.get().mAdHandler != null) {
							ImageView iv = (ImageView) mActivity.get().findViewById(R.id.imageview_ad);
							if (iv != null) {
								iv.setVisibility(View.GONE);
							}
							mActivity.get().mAdHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (mActivity.get() == null) {
										return;
									}
									mActivity.get().createAdFive();
								}
							}, 1000);
						}
					}
				}
			});
		}
}
