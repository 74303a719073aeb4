/*
 * Builds one site card for the top screen from a TopListItem by inflating top_one_row and filling
 * the unread badge, title, joined group names and circular site image. It wires click handlers
 * that open the timeline or homepage in GenericWebViewActivity, the external link in another app,
 * or the site's contact list. The homepage and timeline markers compare the row's time values with
 * those last stored in the TOP_NEW_ICON preferences under a prefix plus the site id. isShowNewIcon
 * reads that store, and updateNewIconDate writes it when a link is opened. Text sizes are applied
 * in one-shot global-layout listeners, and the caller takes the finished card through getView.
 */
package jp.co.obdeto.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import jp.co.obdeto.ContactListActivity;
import jp.co.obdeto.GenericWebViewActivity;
import jp.co.obdeto.R;
import jp.co.obdeto.TopActivity;

public class TopLayoutItem {
	private ImageView global;
	private ImageView mIvGroupPoint;
	private final TextView title;
	private TextView mTvGroupPoint;

	private LinearLayout row;
	private final View v;
	private final View mLlTimeline;
	private final View mLlHomepage;
	private final View mFacilityhp;
	private final View mMailList;
	private final View newiconHomepage;
	private final View newiconTimeline;
	private final View newiconMailList;
	private ImageView point;
	private TextView link;
	private Button mBtnHomepage;
	private Button mBtnPoint;
    /**
     * Each listener removes itself after its first layout pass; the field holds the reference that
     * the removal call needs.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = null;
	private ViewTreeObserver.OnGlobalLayoutListener mBadgeGlobalLayoutListener = null;
	private final TextView countUnRead;
	private final TopActivity activity;
	private  LinearLayout mLlGroupPoint;
	
	public TopLayoutItem(final TopActivity activity, final TopListItem row, LinearLayout llParent, boolean isLastItem) {
		new Utils(activity);
		this.activity = activity;
		LayoutInflater mInflater = LayoutInflater.from(activity);
		this.v = mInflater.inflate(R.layout.top_one_row, null);
		final TextView countUnRead = (TextView) v.findViewById(R.id.tv_top_count_row_item);
		this.countUnRead = countUnRead;
		this.countUnRead.setVisibility(View.GONE);
		// The badge is shown only for a non-empty count other than "0"; the same test decides the
		// mail-list new icon further down.
		if (!row.getReadCount().equalsIgnoreCase("") && !row.getReadCount().equalsIgnoreCase("0")) {
			countUnRead.setText(row.getReadCount());
			countUnRead.setVisibility(View.VISIBLE);
		}
		{
			// cap the badge text size once it has been laid out
			mBadgeGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Caps the badge text at 63 px, e.g. a 70 px size is cut to 63 while 40 px is
					// kept.
					if(countUnRead.getTextSize() >= 63) {
						countUnRead.setTextSize(TypedValue.COMPLEX_UNIT_PX, 63);
					}
					if(mBadgeGlobalLayoutListener != null){
						countUnRead.getViewTreeObserver().removeOnGlobalLayoutListener(mBadgeGlobalLayoutListener);
					}
				}
			};
			countUnRead.getViewTreeObserver().addOnGlobalLayoutListener(mBadgeGlobalLayoutListener);
		}
		final TextView title = (TextView) v.findViewById(R.id.tv_top_row_title);
		this.title = title;
		title.setTypeface(Typeface.createFromAsset(activity.getAssets(), "NotoSansJP-Bold.otf"));
		this.title.setIncludeFontPadding(false);
		this.title.setText(row.getSiteName());
		this.title.setEllipsize(TextUtils.TruncateAt.END);
		final TextView itemText = (TextView) v.findViewById(R.id.tv_top_row_item);
		StringBuilder mBuilder = new StringBuilder();
		// Group names are joined with the ideographic comma, e.g. groups A and B give "A、B"; the
		// separator is added only once the builder already holds text.
		for (int i = 0;i < row.getGroupList().size(); i++) {
			if (!mBuilder.toString().equals("")) {
				mBuilder.append("、");
			}
			mBuilder.append(((OneGroup) row.getGroupList().get(i)).getGroupName());
		}
		itemText.setText(mBuilder.toString());
		{
			mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					// The width is 1684 divided by scaledDensity and multiplied by the system font
					// scale, e.g. 1684 / 3 at scale 1 gives 561 px.
					title.setWidth(convertTextWidth(activity, 1684));
					float titleTextSize = convertTextSize(activity, 14.76f);
					// Sizes from convertTextSize have floors: a title below 51 px becomes 38 px
					// and item text below 35 px becomes 32 px, e.g. at scaledDensity 3 the title
					// computes to 44 px, so 38 is used, and item text to 30 px, so 32 is used.
					if (titleTextSize < 51) {
						titleTextSize = 38;
					}
					title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
					float itemTextSize = convertTextSize(activity, 10f);
					if (itemTextSize < 35) {
						itemTextSize = 32;
					}
					itemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);

					if(mGlobalLayoutListener != null){
						v.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
					}
				}
			};
			v.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
		}

		final String sTimelineUrl = row.getTimelineUrl();
		mLlTimeline = v.findViewById(R.id.ll_timeline);
		// The URL is kept in the view tag and read back when the view is clicked.
		mLlTimeline.setTag(sTimelineUrl);
		mLlTimeline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.d("TopLayoutItem", "mLlTimeline.setOnClickListener");
				final String sTimelineUrl = v.getTag().toString();

				if (Utils.isNetworkAndShow(activity)) {
					// Storing the timeline time marks this link as seen, so isShowNewIcon returns
					// false for it on the next build until the row's time changes.
					updateNewIconDate(row.getSiteId(), row.getTimelineTime(), "newicon_timeline_");

					Intent externalIntent = new Intent(activity, GenericWebViewActivity.class);
					// The target URL is Base64-encoded into the Href parameter of the app's own
					// obdeto scheme.
					externalIntent.putExtra("url", String.format("obdeto://webnext?Href=%s&f=1", Base64.encodeToString(sTimelineUrl.getBytes(), Base64.DEFAULT)));
					activity.startActivity(externalIntent);

				} else {
					
					Utils.dialogNetworkFail(activity, null, Utils.JsonType.DO_NOTHING);
				}
			}
		});

		final String sHomeUrl = row.getSiteUrl();
		mLlHomepage = v.findViewById(R.id.ll_homepage);
		mLlHomepage.setTag(sHomeUrl);
		mLlHomepage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.d("TopLayoutItem", "mLlHomepage.setOnClickListener");
				final String sHomeUrl = v.getTag().toString();

				if (Utils.isNetworkAndShow(activity)) {
					// Same flow as the timeline, storing the home time under the homepage prefix.
					updateNewIconDate(row.getSiteId(), row.getHomeTime(), "newicon_homepage_");

					Intent externalIntent = new Intent(activity, GenericWebViewActivity.class);

					externalIntent.putExtra("url", String.format("obdeto://webnext?Href=%s&f=1", Base64.encodeToString(sHomeUrl.getBytes(), Base64.DEFAULT)));
					activity.startActivity(externalIntent);
				} else {
					Utils.dialogNetworkFail(activity, null, Utils.JsonType.DO_NOTHING);
				}
			}
		});

		final String extLink = row.getExtLink();
		mFacilityhp = v.findViewById(R.id.ll_facilityhp);
		mFacilityhp.setTag(extLink);

		mFacilityhp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.d("TopLayoutItem", "mFacilityhp.setOnClickListener");

				if (Utils.isNetworkAndShow(activity)) {
					// An empty or null external link does nothing; launch failures, such as no app
					// handling the URI, are caught and printed.
					if(!TextUtils.isEmpty(extLink)) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extLink));
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							activity.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					Utils.dialogNetworkFail(activity, null, Utils.JsonType.DO_NOTHING);
				}
			}
		});

		if (row.getImageUrl() != null && !row.getImageUrl().equals("")) {
			final ImageView site_image = (ImageView) v.findViewById(R.id.site_image);
			// The image time is appended as a query parameter, so a changed time gives a new URL
			// and Glide does not reuse a copy cached under the old one.
			String imgUrl = row.getImageUrl() + "?t=" + row.getImageTime();
			Glide.with((Context) activity).load(imgUrl).circleCrop().into(site_image);
		}
		this.newiconHomepage = v.findViewById(R.id.newicon_homepage);
		// The marker shows whenever the stored time differs from the row's, including a site never
		// opened before, since nothing is stored for it yet.
		if (isShowNewIcon(row.getSiteId(), row.getHomeTime(), "newicon_homepage_")) {
			newiconHomepage.setVisibility(View.VISIBLE);
		} else {
			newiconHomepage.setVisibility(View.GONE);
		}
		this.newiconTimeline = v.findViewById(R.id.newicon_timeline);
		if (isShowNewIcon(row.getSiteId(), row.getTimelineTime(), "newicon_timeline_")) {
			newiconTimeline.setVisibility(View.VISIBLE);
		} else {
			newiconTimeline.setVisibility(View.GONE);
		}

		this.newiconMailList = v.findViewById(R.id.newicon_maillist);
		if (!row.getReadCount().equalsIgnoreCase("")
                && !row.getReadCount().equalsIgnoreCase("0")){
			newiconMailList.setVisibility(View.VISIBLE);
		} else {
			newiconMailList.setVisibility(View.GONE);
		}

		this.mMailList = v.findViewById(R.id.ll_maillist);
		mMailList.setTag(sTimelineUrl);

		mMailList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping does nothing while TopActivity.mIsEdit is set. The map passed to
				// ContactListActivity takes the first group id, so the row needs at least one, and
				// carries an empty lastseq.
				if (!TopActivity.mIsEdit) {
					final Intent iMailList = new Intent(activity, ContactListActivity.class);
					final Map site = new HashMap();

					site.put("groupid", (String) row.getGroupIdList().get(0));
					site.put("siteid", row.getSiteId());
					site.put("sitename", row.getSiteName());
					site.put("lastseq", "");
					iMailList.putExtra("site", (Serializable) site);
					iMailList.putExtra("FOOTER_INTENT_TYPE", "FOOTER_INTENT_TOP");
					activity.startActivity(iMailList);
				}
			}
		});
		// Same action as the mail-list button, attached to the whole card body.
		final View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TopActivity.mIsEdit) {
					final Intent iMailList = new Intent(activity, ContactListActivity.class);
					final Map site = new HashMap();

					site.put("groupid", (String) row.getGroupIdList().get(0));
					site.put("siteid", row.getSiteId());
					site.put("sitename", row.getSiteName());
					site.put("lastseq", "");
					iMailList.putExtra("site", (Serializable) site);
					iMailList.putExtra("FOOTER_INTENT_TYPE", "FOOTER_INTENT_TOP");
					activity.startActivity(iMailList);
				}
			}
		};

		final CardView bodyLayout = (CardView) v.findViewById(R.id.rl_top_body);
		if (bodyLayout != null) {
		    bodyLayout.setOnClickListener(clickListener);
		    // The last card gets a 50 px bottom margin.
		    if (isLastItem) {
				final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bodyLayout.getLayoutParams();
				layoutParams.bottomMargin = 50;
				bodyLayout.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Divides a pixel value by scaledDensity, e.g. 60 px at scaledDensity 3 gives 20.
	 */
	private static float convertPxToSp(Context context, float density) {
		return density / context.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Multiplies sp by scaledDensity and by the system font scale, read from Settings with 1 as
	 * the default.
	 */
	private static float convertSpToPx(Context context, float sp) {
		float fontScale = Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, 1);
		return sp * context.getResources().getDisplayMetrics().scaledDensity * fontScale;
	}
	
	private static int convertTextWidth(Context context, float sp)
	{
		float scale = 1;
		float fontScale = android.provider.Settings.System.getFloat(context.getContentResolver(), android.provider.Settings.System.FONT_SCALE, 1);
		scale = context.getResources().getDisplayMetrics().scaledDensity;
		float r = sp / scale * fontScale;
		return (int)r;
	}
	
	// shrinks the text for large system font scales
	private static int convertTextSize(Context context, float sp) {
		// Multiplies sp by scaledDensity and a factor: 0.65 at font scale 2 or above, 0.75 from
		// 1.7, 0.8 from 1.5, and 1 below that. For example, 10 sp at scaledDensity 3 and scale 1.8
		// gives 22.5, truncated to 22 px.
		float fontScale = android.provider.Settings.System.getFloat(context.getContentResolver(), android.provider.Settings.System.FONT_SCALE, 1);
		float r = context.getResources().getDisplayMetrics().scaledDensity;
		if(fontScale >= 2) 
		{
			r = sp * r * 0.65f;
		}
		else if(fontScale >= 1.7f) 
		{
			r = sp * r * 0.75f;
		}
		else if(fontScale >= 1.5f)
		{
			r = sp * r * 0.8f;
		}
		else
		{
			r *= sp;
		}
		return (int)r;
	}
	/**
	 * Returns the inflated card for the caller to place in its layout.
	 */
	public View getView() {
		return v;
	}
	 public boolean isShowNewIcon(String siteId, String mTime, String key) {
	     SharedPreferences shared = activity.getSharedPreferences("TOP_NEW_ICON", Context.MODE_PRIVATE);     
	     // The default "" means a site with nothing stored shows the marker unless its own time is
	     // also empty.
	     String oldTime = shared.getString(key + siteId, "");
	     if (!mTime.equals(oldTime)) {
	         //not equal
	         return true;
	     }
	     return false;
	 }
	 public void updateNewIconDate(String siteId, String mTime, String key) {
	         SharedPreferences shared = activity.getSharedPreferences("TOP_NEW_ICON", Context.MODE_PRIVATE);     
	         SharedPreferences.Editor editor = shared.edit();       
	         editor.putString(key + siteId, mTime);        
	         // apply() updates the in-memory preferences at once and writes them to disk in the
	         // background.
	         editor.apply();
	 }
}
