/*
 * Shows the research list in a ListView. Row 0 is a header, and the item at position p shows entry
 * p − 1 of the static ResearchListActivity.mListReseach. The row count comes from a snapshot of
 * that list's size, taken in the constructor and re-read by reflesh(), so the list must be updated
 * and reflesh called before the adapter is notified. Every item row is inflated fresh and filled
 * with a status label, ribbon, counts, option labels and a background colour. It is then tagged
 * with its ResearchList, and the shared click listener reads that tag back and opens the item's
 * URL in GenericWebViewActivity when the network is available.
 */
package jp.co.obdeto.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import jp.co.obdeto.GenericWebViewActivity;
import jp.co.obdeto.R;
import jp.co.obdeto.ResearchListActivity;

public class ResearchListAdapter extends ArrayAdapter {
	/**
	 * Shared Universal Image Loader instance, taken in the constructor and used by getView to
	 * fetch each row's icon asynchronously.
	 */
	public ImageLoader mImageLoader;
	public static ProgressBar progressBar;
	private ResearchList mResearchList;
	public static View viewEnd = null;

	// クリックリスナ
	private final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			try{
				// The tag is the ResearchList that getView stored on rl_research_on_body; it is
				// written into the mResearchList field, which getView also uses while filling
				// rows.
				mResearchList = (ResearchList) view.getTag();
				L.e("------click mResearchList: ",mResearchList.toString());

				// Without a network the item is not opened; a failure dialog with no follow-up
				// action is shown instead.
				if (Utils.isNetwokAvailable(activity)) {

					Intent intent = new Intent(activity, GenericWebViewActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("url", mResearchList.getUrl());
					intent.putExtra("FOOTER_INTENT_TYPE", "FOOTER_INTENT_RESEARCH");
					activity.startActivity(intent);
				} else {
					Utils.dialogNetworkFail(activity, null, Utils.JsonType.DO_NOTHING);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	private Activity activity;
	private boolean isTopEmpty = false;
	private int size = 0;
	private WebView wv_header_image_list = null;
	private RelativeLayout mRlQuestionAbout = null;
	public ResearchListAdapter(ResearchListActivity activity, WebView wv_header_image_list, RelativeLayout  mRlQuestionAbout){
		// The layout and text-view resource ids are 0 and no items are handed to ArrayAdapter,
		// because getCount and getView are overridden and read ResearchListActivity.mListReseach
		// directly.
		super(activity, 0, 0);
		try {
			new Utils(activity);
			this.activity = activity;
			// Snapshot of the list size; getCount follows this value, not the live list, until
			// reflesh is called.
			size = ResearchListActivity.mListReseach.size();
			this.wv_header_image_list = wv_header_image_list;
			this.mRlQuestionAbout = mRlQuestionAbout;
			Utils.setImageCache(activity.getApplicationContext());
			mImageLoader = ImageLoader.getInstance();
			if(size==0) // add when study list size = 0
				isTopEmpty = true;

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public int getCount(){
		// Returns the item count plus the header row, e.g. three research items give four rows,
		// and an empty list still gives one row for the header.
		int size;
		if (isTopEmpty)
			size = this.size;
		else
			size = this.size;
		// one extra row for the header
		size++;
		return size;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		try {
			// The header gets a fresh researchlist_onresearch layout whose question title is
			// resized for density and given a text size of 16 scaled by density (density 3 gives
			// 48 px); setupTop then moves the shared header views into it.
			if (position == 0) {
				//initialize rowView
				LayoutInflater mInflater = LayoutInflater.from(activity);
				rowView = mInflater.inflate(R.layout.researchlist_onresearch, null);

				//init question topic
				LinearLayout mLl_question_icon_title = (LinearLayout) rowView.findViewById(R.id.ll_question_icon_title);
				Utils.reSizeViewPx4Density(mLl_question_icon_title);
				ImageView iv_question_icon = (ImageView) rowView.findViewById(R.id.iv_question_icon);
				Utils.reSizeViewPx4Density(iv_question_icon);
				TextView tv_question_title = (TextView) rowView.findViewById(R.id.tv_question_title);
				Utils.reSizeViewPx4Density(tv_question_title);
				tv_question_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(16 * Utils.getDensity(activity)));

				//init qustion_about
				setupTop(rowView);
				return rowView;//empty header list 
			}

			// Item positions are shifted by one for the header, so position p reads
			// mListReseach.get(p - 1).
			if (size > 0) {
				try {
					if (position < ResearchListActivity.mListReseach.size() + 1) mResearchList = ResearchListActivity.mListReseach.get(position - 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// convertView is not reused; every item row is inflated from scratch.
			LayoutInflater mInflater = LayoutInflater.from(activity);
			rowView = mInflater.inflate(R.layout.researchlist_one_row_ongoing_3rd, null);
			//init layout
			ImageView imgContent = (ImageView) rowView.findViewById(R.id.img_content_on_research);

			//初期項目設定
			TextView tvTitle = (TextView) rowView.findViewById(R.id.tv_title_on_research);
			tvTitle.setText(mResearchList.getTitle());

			//ans count
			TextView tvAnsCount = (TextView) rowView.findViewById(R.id.tv_ans_count);
			TextView tvComCount = (TextView) rowView.findViewById(R.id.tv_com_count);

			//setup question_status icon:
            TextView tv_enq_kind_Status= (TextView) rowView.findViewById(R.id.enq_kind_text);
            ImageView enq_kind_back= (ImageView) rowView.findViewById(R.id.enq_kind_back);
            // Label priority: an item whose isStatus is false gets the first text on gray; an open
            // item with enqanswer 1 gets the answered text; otherwise the text follows enqkind,
            // where 1 and 2 have their own texts and any other value uses the default one, all on
            // orange.
            if (!mResearchList.isStatus()) {
                tv_enq_kind_Status.setText("投票終了");
                enq_kind_back.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.mark_gray));
            }else if (mResearchList.getEnqanswer()==1){
                tv_enq_kind_Status.setText("✓投票済");
                enq_kind_back.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.mark_orange));
            }else {
                int mEnqKind = mResearchList.getEnqkind();
                switch(mEnqKind) {
                    case 1:
                        tv_enq_kind_Status.setText("投票");
                        break;
                    case 2:
                        tv_enq_kind_Status.setText("ご意見");
                        break;
                    default:
                        tv_enq_kind_Status.setText("開催中");
                }
                enq_kind_back.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.mark_orange));
            }

			// Newflg 1 and 2 pick the two ribbon images; any other value hides the ribbon with
			// INVISIBLE, which keeps its space in the layout.
			if(mResearchList.getNewflg()==1){
				ImageView img_content_on_research_ribbon = (ImageView) rowView.findViewById(R.id.img_content_on_research_ribbon);
				img_content_on_research_ribbon.setImageResource(R.drawable.ribon_new);
			}else if(mResearchList.getNewflg() == 2){
				ImageView img_content_on_research_ribbon = (ImageView) rowView.findViewById(R.id.img_content_on_research_ribbon);
				img_content_on_research_ribbon.setImageResource(R.drawable.ribon_column);
			}else {
                rowView.findViewById(R.id.img_content_on_research_ribbon).setVisibility(View.INVISIBLE);
            }

			TextView tv_dispdate = (TextView) rowView.findViewById(R.id.tv_dispdate);
			tv_dispdate.setText(mResearchList.getDispdate());


			//リサーチアイコン追加
			imgContent.setTag("image-tag");
			// The bitmap is cleared first so the row shows no image until the asynchronous load
			// finishes; the listener then sets the result on the image view captured for this row.
			imgContent.setImageBitmap(null);
			mImageLoader.loadImage(mResearchList.getIconURL(), new SimpleImageLoadingListener() {


				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					imgContent.setImageBitmap(loadedImage);
				}

			});

			// Counts use the default locale's grouping separator and are padded to at least three
			// characters, e.g. 1234 becomes "1,234" and 5 becomes two spaces followed by 5.
			tvAnsCount.setText(String.format("%1$,3d", mResearchList.getAnsCount()));
            tvComCount.setText(String.format("%1$,3d", mResearchList.getComCount()));

            RelativeLayout mRl_optionstatus = (RelativeLayout)rowView.findViewById(R.id.optionstatus_layout);
            FrameLayout mOptionstatus;
            final Resources mRes = activity.getResources();
            LayoutInflater mLayoutInflater = LayoutInflater.from(activity);
            // xxxx(,)xxxx(,)xxxx の形で取得
            String tmp = mResearchList.getOptionstatus();
            // , で区切る
            String[] tmpArray = tmp.split(",");
            // , が繋がっている場合（"xxxx,,xxxx"等）、以降は無視される
            // 後ろが , の場合もそこで切る
            for (int i = 0; i < tmpArray.length; i++) {
                // String.split drops trailing empty strings, and an empty element at the start
                // ends the loop at once, so ",A" shows no labels.
                if(tmpArray[i].equals("")){
                    break;
                }else{
                    // 要素が存在する場合、表示
                    //● layout
                    mOptionstatus = (FrameLayout)mLayoutInflater.inflate(R.layout.researchlist_optionstatus_one_row, null);
                    //● textview
                    TextView mTextView = (TextView)mOptionstatus.findViewById(R.id.optionstatus_text);
                    mTextView.setText(tmpArray[i]);
                    //● background
                    float mOptFloat = (tmpArray[i].length() * 6) + 25;
                    float mTvOptFloat = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mOptFloat, mRes.getDisplayMetrics());

                    View mIvOption = mOptionstatus.findViewById(R.id.optionstatus_back);
                    ViewGroup.LayoutParams lp = mIvOption.getLayoutParams();
                    lp.width = (int)mTvOptFloat;
                    mIvOption.setLayoutParams(lp);
                    //● add to layout
                    int _index = i+1;
                    // Label i gets id i + 1, and the rules below name id i, which for every label
                    // after the first is the previous label, so the labels line up left to right
                    // in string order.
                    mOptionstatus.setId(_index);
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, mRes.getDisplayMetrics());
                    // The view is added before its params are read because the inflated view has
                    // no layout params until addView gives it RelativeLayout.LayoutParams from
                    // mRl_optionstatus; the rules are then set on that object.
                    mRl_optionstatus.addView(mOptionstatus);
                    // place each label to the right of the previous one
                    RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mOptionstatus.getLayoutParams();
                    mParams.addRule(RelativeLayout.ALIGN_TOP,i);
                    mParams.addRule(RelativeLayout.RIGHT_OF,i);
                }
            }

            // An empty or unparseable colour code falls back to a white background.
            if (!mResearchList.getColorcode().equals("")){
				try {
					rowView.setBackgroundColor(Color.parseColor(mResearchList.getColorcode()));
				}catch (Exception e){
					rowView.setBackgroundColor(Color.parseColor("#ffffff"));
				}
            }else {
                rowView.setBackgroundColor(Color.parseColor("#ffffff"));
            }


			/** tagの取得 **/
			rowView.findViewById(R.id.rl_research_on_body).setTag(mResearchList);   // tag

			// The tag set just above is what clickListener reads back to know which item was
			// tapped.
			rowView.findViewById(R.id.rl_research_on_body).setOnClickListener(clickListener); // onClick Listener
		}catch(Exception e){
			e.printStackTrace();
		}

		// Any exception while filling the row is printed, and whatever view was built so far, or
		// null if inflation itself failed, is returned.
		return rowView;
	}

	// ● Header view
	private void setupTop(View view) {
		try {
			//add question and q_abouts to view:
			wv_header_image_list.setPadding(0, 0, 0, 0);
			// The two header views are owned by the activity and moved into each new header row; a
			// View can have only one parent, so each is first detached, otherwise addView throws.
			// Inserting both at index 0 leaves the web view first, the question panel second, then
			// the layout's own children.
			LinearLayout mainLayout = (LinearLayout) view;
			if(mRlQuestionAbout.getParent()!=null)
				((ViewGroup) mRlQuestionAbout.getParent()).removeView(mRlQuestionAbout);
			if(wv_header_image_list.getParent()!=null)
				((ViewGroup) wv_header_image_list.getParent()).removeView(wv_header_image_list);
			mainLayout.addView(mRlQuestionAbout, 0);
			mainLayout.addView(wv_header_image_list, 0);
		}catch (Exception e){
			e.printStackTrace();
		}
	}



	/**
	 * Re-reads the list size so that getCount covers items added or removed since construction;
	 * call it before notifying the adapter of a change.
	 */
	public void reflesh() {
		size = ResearchListActivity.mListReseach.size();
	}
}
