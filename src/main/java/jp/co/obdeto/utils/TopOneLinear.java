/*
 * Builds one horizontal row of views for TopActivity: a check image, a hidden checkbox and a
 * one-line name text. Padding, text size, ellipsizing, layout params, margins and gravity are
 * copied from template views passed in by the caller. In edit mode a tap on the row toggles the
 * checkbox and the image; each checkbox change adjusts the static TopActivity.countDelete through
 * the checked listener. Outside edit mode a tap opens ContactListActivity. The caller places
 * getLinearLayout() into its own layout.
 */
package jp.co.obdeto.utils;

import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import jp.co.obdeto.ContactListActivity;
import jp.co.obdeto.R;
import jp.co.obdeto.TopActivity;

public class TopOneLinear {
	private final TopActivity activity;
	private final LinearLayout ll;

	private TextView tvGroupName;
	private CheckBox cbGroupName;
	private ImageView imgCheckItem;

	/**
	 * id tags the checkbox and image and groupId tags the text. The template image's and text's
	 * layout params are cast to LinearLayout.LayoutParams, so both templates must sit in a
	 * LinearLayout.
	 */
	public TopOneLinear(TopActivity activity, TextView tvGroupMaster,
			CheckBox cbGroupMaster, ImageView imgMaster, String id,
			String groupName, String groupId, LinearLayout linearLayout) {

		this.activity = activity;
		Utils utils = new Utils(activity);

		tvGroupName = new TextView(activity);
		tvGroupName.setText(groupName);
		tvGroupName.setPadding(tvGroupMaster.getPaddingLeft(),
				tvGroupMaster.getPaddingTop(),
				tvGroupMaster.getPaddingRight(),
				tvGroupMaster.getPaddingBottom());
		tvGroupName.setGravity(Gravity.CENTER_VERTICAL);
		tvGroupName.setTag(groupId);
		tvGroupName.setEllipsize(tvGroupMaster.getEllipsize());
		tvGroupName.setLines(1);		

		cbGroupName = new CheckBox(activity);
		imgCheckItem = new ImageView(activity);

		cbGroupName.setLayoutParams(cbGroupMaster.getLayoutParams());
		cbGroupName.setTag(id);
		cbGroupName.setVisibility(View.GONE);
		cbGroupName.setOnCheckedChangeListener(mOnCheckedChangeListener);
		
		imgCheckItem.setBackgroundResource(R.drawable.top_row_uncheck);
		imgCheckItem.setTag("uncheck");
		imgCheckItem.setVisibility(imgMaster.getVisibility());
		// This replaces the "uncheck" tag set two lines above. The image tag then holds id, and
		// isCheckImage stays false until a click sets the tag to "check" (unless id itself is
		// "check" ignoring case).
		imgCheckItem.setTag(id);
		
		float textSize = tvGroupMaster.getTextSize();
		
		// getTextSize returns pixels, so the size is applied in PX units to avoid scaling it a
		// second time.
		tvGroupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		ll = new LinearLayout(activity);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setLayoutParams(linearLayout.getLayoutParams());

		// addView gives each child LinearLayout.LayoutParams, which the cast of the image's params
		// below relies on; reading them before this call would give null.
		ll.addView(imgCheckItem);
		ll.addView(cbGroupName);
		utils.reSizeViewPx4Density(cbGroupName);

		LinearLayout.LayoutParams rce_lcp = (LinearLayout.LayoutParams) imgCheckItem
				.getLayoutParams();
		LinearLayout.LayoutParams master_rce_lcp = (LinearLayout.LayoutParams) imgMaster
				.getLayoutParams();

		rce_lcp.setMargins(master_rce_lcp.leftMargin, master_rce_lcp.topMargin,
				master_rce_lcp.rightMargin, master_rce_lcp.bottomMargin);
		rce_lcp.width = master_rce_lcp.width;
		rce_lcp.height = master_rce_lcp.height;
		rce_lcp.gravity = master_rce_lcp.gravity;

		imgCheckItem.setLayoutParams(rce_lcp);
		utils.reSizeViewPx4Density(imgCheckItem);

		// The text gets the template's width and 1.2 times its height: 50 becomes 60. For
		// MATCH_PARENT (-1) and WRAP_CONTENT (-2), the products -1.2 and -2.4 round back to -1 and
		// -2, so these constants keep their meaning.
		ll.addView(tvGroupName,

				tvGroupMaster.getLayoutParams().width,

				Math.round(tvGroupMaster.getLayoutParams().height * 1.2f));

		// The listener is on the row itself, so v in onClick is ll. ll gets no tag here, so the
		// "site" extra is added only if the caller tags the row with a HashMap.
		ll.setOnClickListener(mOnClickListener);
		ll.setBackgroundColor(activity.getResources().getColor(R.color.white));

		// The params addView just created get the template's margins and gravity, on top of the
		// width and height set in that call.
		LinearLayout.LayoutParams lcp = (LinearLayout.LayoutParams) tvGroupName
				.getLayoutParams();
		LinearLayout.LayoutParams master_lcp = (LinearLayout.LayoutParams) tvGroupMaster
				.getLayoutParams();		
		lcp.setMargins(master_lcp.leftMargin, master_lcp.topMargin,
				master_lcp.rightMargin, master_lcp.bottomMargin);
		lcp.gravity = master_lcp.gravity;
		tvGroupName.setLayoutParams(lcp);
	}

	public LinearLayout getLinearLayout() {
		return ll;
	}

	public TextView getTvGroupName() {
		return tvGroupName;
	}

	public void setTvGroupName(TextView tvGroupName) {
		this.tvGroupName = tvGroupName;
	}

	public CheckBox getCbGroup() {
		return cbGroupName;
	}

	public void setCbGroup(CheckBox cbGroup) {
		this.cbGroupName = cbGroup;
	}

	public ImageView getImgCheckItem() {
		return imgCheckItem;
	}

	public void setImgCheckItem(ImageView imgCheckItem) {
		this.imgCheckItem = imgCheckItem;
	}

	/**
	 * Fires for user taps and for setChecked calls alike, so the click handler's toggle also moves
	 * the static counter, one step per change.
	 */
	private final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) TopActivity.countDelete ++;
			else TopActivity.countDelete --;
		}
	};

	private final OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (TopActivity.mIsEdit)// edit mode or select mode
			{
				// The checkbox flips on its own state and the image flips on its own tag, so each
				// keeps its own toggle.
				boolean currentCheck = cbGroupName.isChecked();
				cbGroupName.setChecked(!currentCheck);
				
				// change image
				if (isCheckImage()) {
					imgCheckItem.setTag("uncheck");
					setImagebackground();
				} else {
					imgCheckItem.setTag("check");
					setImagebackground();
				}
			} else {
				Intent intent = new Intent(activity, ContactListActivity.class);
				// The tag is cast to HashMap; a tag of any other type throws ClassCastException
				// here.
				if (v.getTag() != null)
                    intent.putExtra("site", (HashMap) v.getTag());
				intent.putExtra("FOOTER_INTENT_TYPE", "FOOTER_INTENT_TOP");
				activity.startActivity(intent);
			}
			// Calls toString on the checkbox tag, so it needs the id given to the constructor to
			// be non-null.
			L.e("---", "status: " + TopActivity.mIsEdit + "siteID: "
					+ cbGroupName.getTag().toString() + ", tv: "
					+ tvGroupName.getText().toString() + ", count:"
					+ TopActivity.countDelete);
		}
	};
	
	@Override
	public String toString() {
		return " " + "id: " + cbGroupName.getTag().toString() 
				+ " , groupid: " + tvGroupName.getTag().toString()
				+ ", " + tvGroupName.getText().toString()
				+ ", status: " + cbGroupName.getVisibility()
				+ "cb check: " + cbGroupName.isChecked();
	}
	
	/**
	 * Compares ignoring case, so a tag of "CHECK" also counts as checked.
	 */
	public boolean isCheckImage() {
		return imgCheckItem.getTag().toString().equalsIgnoreCase("check");
	}
	

	
	public void setImagebackground() {
		if (isCheckImage()) 
		{
			imgCheckItem.setBackgroundResource(R.drawable.top_row_check);
		}
		else {			
			imgCheckItem.setBackgroundResource(R.drawable.top_row_uncheck);
		}
	}
}
