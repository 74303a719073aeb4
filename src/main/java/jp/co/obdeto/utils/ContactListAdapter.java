/*
 * Feeds a ListView of contact items, with an optional ad banner at position 0. Each row is drawn
 * from one inflated layout, and its taps open the detail screen, toggle selection or toggle a star
 * mark. While the banner is on, every data position is shifted by one. Edit mode appends two
 * copies of one blank item as padding rows, which getView hides. A star tap goes through
 * applyMailMarkAPI, which sets isSending and starts the request. mMarkHandler then applies the
 * flip to every held copy, redraws and clears isSending, and every tap listener does nothing in
 * between.
 */
package jp.co.obdeto.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.obdeto.ContactDetailActivity;
import jp.co.obdeto.ContactListActivity;
import jp.co.obdeto.R;
import jp.co.obdeto.TopActivity;
import jp.co.obdeto.view.TagLabelText;

public class ContactListAdapter extends BaseAdapter {
    private final ContactListActivity activity;
    /**
     * Public and read on every getCount and getView call, so changing it shifts every row by one
     * and needs a redraw.
     */
    public boolean isBannerAdEnabled = false;
    /**
     * Built on the first draw of position 0 and returned as is on later draws, so the ad is
     * requested once per adapter.
     */
    private AdView bannerAdView;
    /**
     * Item whose mark request is in flight; null until the first star tap.
     */
    private ContactItem mContactItem;
    private final Context mContext;
    /**
     * True from the start of a mark request until mMarkHandler runs; while true, every tap
     * listener set in getView returns at once.
     */
    private boolean isSending = false;
    /**
     * Runs when the mark request started in applyMailMarkAPI completes. It acts on mContactItem,
     * which only applyMailMarkAPI assigns. It clears isSending,
     * so row taps are accepted again.
     */
    private final Handler mMarkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The local flip happens only here, after the reply, and msg is never read, so the
            // mark flips whatever the request returned.
            mContactItem.setMark(!mContactItem.isMark());
            mContactItem.save(activity);
            if (TopActivity.topList != null) {
                TopActivity.topList.save(activity);
            }
            // ContactListActivity.mListContact and mListContactSub may hold separate objects for
            // the same id, so each is updated by id match, and only the first match in each list
            // changes.
            if (ContactListActivity.mListContact != null) {
                for (ContactItem item : ContactListActivity.mListContact) {
                    if (item.getId().equals(mContactItem.getId())) {
                        item.setMark(mContactItem.isMark());
                        break;
                    }
                }
            }
            for (ContactItem item : mListContactSub) {
                if (TextUtils.equals(item.getId(), mContactItem.getId())) {
                    item.setMark(mContactItem.isMark());
                    break;
                }
            }
            notifyDataSetChanged();
            isSending = false;
        }
    };

    private boolean isEditMode = false;
    private ArrayList<ContactItem> mListContactSub;

    public ContactListAdapter(ContactListActivity activity,
                              ArrayList<ContactItem> listcontactSub) {
        mContext = activity.getApplicationContext();
        this.activity = activity;
        new Utils(activity);
        mListContactSub = listcontactSub;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        // Both padding entries are the same blank object; getView hides the last two positions in
        // edit mode, so they only add empty rows below the real ones.
        if (isEditMode) {
            ContactItem contactItem = new ContactItem();
            mListContactSub.add(contactItem);
            mListContactSub.add(contactItem);
        } else {
            // Assumes the last two entries are the padding added on entry, so calls must alternate
            // between true and false; with fewer than two entries nothing is removed.
            if (mListContactSub.size() >= 2) {
                mListContactSub.remove(mListContactSub.size() - 1);
                mListContactSub.remove(mListContactSub.size() - 1);
            }
        }
    }

    /**
     * Replaces the backing list by reference without redrawing, so a redraw needs
     * notifyDataSetChanged, and edit-mode padding is not added to the new list.
     */
    public void setList(ArrayList<ContactItem> mListContactSub) {
        this.mListContactSub = mListContactSub;

    }

    @Override
    public int getCount() {
        // Example: 10 items with the banner on gives 11 rows, with the banner at 0 and the items
        // at 1 to 10.
        if (isBannerAdEnabled) {
            return mListContactSub.size() + 1;
        } else {
            return mListContactSub.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows report as disabled, so the ListView's own item clicks are off, and taps arrive only
     * through the listeners set in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("getView", String.valueOf(position));
        int realPosition = position;
        if (isBannerAdEnabled) {
            // Position 0 is the banner; any other position maps to position - 1, so position 3
            // shows item 2.
            if (position == 0) {
                if (bannerAdView != null) {
                    return bannerAdView;
                }
                bannerAdView = new AdView(mContext);
                // Converts the dp integer resource to pixels and reserves that height in the
                // banner row.
                int adaptiveBannerHeight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        mContext.getResources().getInteger(R.integer.admob_adaptive_banner_height),
                        mContext.getResources().getDisplayMetrics());
                bannerAdView.setMinimumHeight(adaptiveBannerHeight);
                // 実際のデバイス幅からアダプティブバナーのサイズを計算
                Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float widthPixels = outMetrics.widthPixels;
                float density = outMetrics.density;
                // Width in dp, the unit the adaptive size call takes; for example, 1080 px at
                // density 3.0 gives 360.
                int adWidth = (int) (widthPixels / density);
                bannerAdView.setAdSize(
                        AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext,
                                adWidth));
                bannerAdView.setAdUnitId(
                        mContext.getString(R.string.banner_ad_unit_id_contact_list));
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAdView.loadAd(adRequest);
                return bannerAdView;
            } else {
                realPosition -= 1;
            }
        }
        // Held locally, so the field that mMarkHandler and applyMailMarkAPI use is left alone.
        ContactItem contactItem = mListContactSub.get(realPosition);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View theView;
        // Both branches inflate the same layout and differ only in the select button's visibility;
        // convertView is never reused, so every call builds a new row.
        if (isEditMode) {
            theView = inflater.inflate(R.layout.contact_list_one_row_edit, null);
            ImageButton imgBtnSelect = (ImageButton) theView.findViewById(R.id.btn_select);
            imgBtnSelect.setVisibility(View.VISIBLE);
        } else {
            theView = inflater.inflate(R.layout.contact_list_one_row_edit, null);
            ImageButton imgBtnSelect = (ImageButton) theView.findViewById(R.id.btn_select);
            imgBtnSelect.setVisibility(View.GONE);
        }
        if (!isEditMode) {
            // This index is used against ContactListActivity.mListContact and is sent to the
            // detail screen as "position", so that list must share the order of mListContactSub.
            int listIndex = realPosition;
            theView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSending) {
                        return;
                    }
                    // Without a network, the detail screen opens only if the item reports cached
                    // content; otherwise a network failure dialog is shown.
                    if (!Utils.isNetwokAvailable(activity) && !ContactListActivity.mListContact.get(listIndex).isCashed(mContext)) {
                        Utils.isNetwokAvailable(activity);
                        Utils.dialogNetworkFail(activity, null, Utils.JsonType.PUSH_TOKEN);
                    } else {
                        Intent i = new Intent(activity, ContactDetailActivity.class);
                        i.putExtra("position", listIndex);
                        i.putExtra("FOOTER_INTENT_TYPE", "FOOTER_INTENT_TOP");
                        activity.startActivity(i);
                    }
                }
            });
        } else {
            // In edit mode the last two positions are the padding entries; their content is made
            // invisible, and the row is returned before any binding. With the banner on and 10
            // real items, getCount is 13, so positions 11 and 12 are hidden.
            if (isEditMode && (position == getCount() - 1 || position == getCount() - 2)) {
                RelativeLayout rlRow = (RelativeLayout) theView.findViewById(R.id.rl_relativeRow);
                rlRow.setVisibility(View.INVISIBLE);
                return theView;
            }
            int listIndex = realPosition;
            theView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSending) {
                        return;
                    }
                    // Flips the item's selection and updates the check image inside the tapped
                    // row.
                    ContactItem item = mListContactSub.get(listIndex);
                    item.setSelected(!item.isSelected());
                    ImageButton btnSelect = (ImageButton) v.findViewById(R.id.btn_select);
                    setSelectImage(btnSelect, item.isSelected());
                }
            });
        }
        TextView tvDate = (TextView) theView.findViewById(R.id.tv_contact_list_date);
        tvDate.setText(contactItem.getDateFormatMailList());
        TagLabelText tvTitle = (TagLabelText) theView.findViewById(R.id.tv_contact_list_title);
        tvTitle.mSetText(contactItem.getTitle());
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setLines(1);
        // Through ContactUtils, an empty label name gives an empty tag text, and an empty or
        // unknown color code gives white.
        tvTitle.tagText = ContactUtils.getTagLabelName(contactItem.getLabelName());
        tvTitle.tagBackgroundColor = ContactUtils.getTagLabelColor(contactItem.getLabelColor());
        tvTitle.setSpan();
        TextView tvGroup = (TextView) theView.findViewById(R.id.tv_contact_list_group);
        tvGroup.setText(contactItem.getGroupName());
        tvGroup.setEllipsize(TextUtils.TruncateAt.END);
        tvGroup.setLines(1);
        ImageView imgEmailState = (ImageView) theView.findViewById(R.id.img_contact_list_email_state);
        if (contactItem.isRead()) {
            imgEmailState.setImageResource(R.drawable.old_email);
        } else {
            imgEmailState.setImageResource(R.drawable.new_email);
        }
        ImageView imgEmailMark = (ImageView) theView.findViewById(R.id.img_contact_list_email_mark);
        if (contactItem.isMark()) {
            imgEmailMark.setImageResource(R.drawable.ic_star_on);
        } else {
            imgEmailMark.setImageResource(R.drawable.ic_star_off);
        }
        // 星のタッチ領域サイズ設定
        View emailMarkTouchArea = theView.findViewById(R.id.email_mark_touch_area);
        Utils.reSizeViewPx4Density(emailMarkTouchArea);
        // Star taps are wired only outside edit mode; in edit mode the star shows but does
        // nothing.
        if (!isEditMode) {
            int listedIndex = realPosition;
            emailMarkTouchArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSending) {
                        return;
                    }
                    // The index is looked up again in ContactListActivity.mListContact, not in
                    // mListContactSub.
                    applyMailMarkAPI(listedIndex);
                }
            });
        }
        ImageView imgRemindState = (ImageView) theView.findViewById(R.id.img_contact_list_remind_state);
        // A null remind date hides the icon so it takes no space; any non-null date shows the same
        // reminder image.
        if (contactItem.getRemindDate() == null) {
            imgRemindState.setVisibility(View.GONE);
        } else {
            imgRemindState.setVisibility(View.VISIBLE);
            imgRemindState.setImageResource(R.drawable.reminder_on_xxhdpi);
        }

        ImageButton imgBtnSelect = (ImageButton) theView.findViewById(R.id.btn_select);
        // The select button gets its check image and toggle listener in both modes, but outside
        // edit mode it is GONE, so it cannot be tapped.
        if (imgBtnSelect != null) {
            setSelectImage(imgBtnSelect, contactItem.isSelected());
            int index = realPosition;
            imgBtnSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSending) {
                        return;
                    }
                    ContactItem item = mListContactSub.get(index);
                    item.setSelected(!item.isSelected());
                    setSelectImage((ImageButton) v, item.isSelected());
                }
            });
        }
        Utils.reSizeViewPx4Density(imgBtnSelect);
        ImageView iconAttachment = (ImageView) theView.findViewById(R.id.img_contact_list_icon_attachment);
        // The icon shows only for the exact string "1"; INVISIBLE keeps its space, so the row
        // layout does not shift.
        if (contactItem.getRattach() != null && contactItem.getRattach().equals("1")) {
            iconAttachment.setVisibility(View.VISIBLE);
        } else {
            iconAttachment.setVisibility(View.INVISIBLE);
        }

        Utils.reSizeViewPx4Density(tvDate);
        Utils.reSizeViewPx4Density(tvTitle);
        Utils.reSizeViewPx4Density(tvGroup);
        Utils.reSizeViewPx4Density(imgEmailState);
        Utils.reSizeViewPx4Density(imgEmailMark);
        Utils.reSizeViewPx4Density(imgRemindState);
        Utils.reSizeViewPx4Density(iconAttachment);
        // Pixel font sizes scale with Utils.getDensity; with a factor of 2.0, the date becomes
        // round(28.8) = 29 px and the title round(32.4) = 32 px.
        tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Math.round(14.400000f * Utils.getDensity(activity)));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Math.round(16.199999f * Utils.getDensity(activity)));
        tvGroup.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                Math.round(14.400000f * Utils.getDensity(activity)));

        LinearLayout rowLayout = (LinearLayout) theView.findViewById(R.id.ll_contact_list);
        Utils.reSizeViewPx4Density(rowLayout);

        return theView;
    }

    /**
     * Picks the checked or unchecked image for a select button.
     */
    private void setSelectImage(ImageButton button, boolean isSelected) {
        if (isSelected) {
            button.setImageResource(R.drawable.ic_check_on);
        } else {
            button.setImageResource(R.drawable.ic_check_off);
        }
    }

    /**
     * Sends the mark toggle for the item at position in ContactListActivity.mListContact. Without
     * a network it shows a dialog and sends nothing. If the lookup throws, the exception is
     * printed and nothing is sent.
     */
    private void applyMailMarkAPI(int position) {
        if (activity == null) {
            return;
        }
        if (!Utils.isNetworkAndShow(activity)) {
            Utils.dialogNetworkFail(activity, null, Utils.JsonType.DO_NOTHING);
            return;
        }
        try {
            // Stored in the field that mMarkHandler later reads; isSending keeps another tap from
            // this adapter from replacing it before the reply.
            mContactItem = ContactListActivity.mListContact.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.put("url", "https://api.example/setMailMark.php");
        parameterMap.put("keyid", Utils.KEY_ID);
        parameterMap.put("hostid", PreferenceUtils.getHostId());
        parameterMap.put("siteid", mContactItem.getSiteID());
        parameterMap.put("maillist[0][rseq]", mContactItem.getId());
        // Sends the opposite of the current mark, "1" to set and "0" to clear; the local item
        // keeps its old value until mMarkHandler flips it.
        parameterMap.put("maillist[0][rdmark]", mContactItem.isMark() ? "0" : "1");
        // Set before the request starts, so any tap during the call is ignored.
        isSending = true;
        Utils.LoadJSON(activity, mMarkHandler, null, parameterMap, Utils.JsonType.MAIL_MARK);
    }

    /**
     * Null until position 0 has been drawn with the banner on.
     */
    public AdView getBannerAdView() {
        return bannerAdView;
    }
}
