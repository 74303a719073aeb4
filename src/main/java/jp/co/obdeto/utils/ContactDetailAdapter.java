/*
 * Backs a ViewPager that shows one contact mail per page. In list mode the pages come from the
 * shared ContactListActivity.mListContact. In notification mode they come from a one-item list
 * built from a site id and a mail id. instantiateItem inflates a page and binds it through
 * updateData. For an item not yet loaded in detail, it also adds a spinner and registers a
 * LoadDataAsyncTask, which setPrimaryItem starts. The task fetches and saves the detail in the
 * background, then rebinds the page. The view fields, mContactItem and the isSending flag are
 * shared by every page and are rebound on each bind.
 */
package jp.co.obdeto.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.obdeto.ContactDetailActivity;
import jp.co.obdeto.ContactListActivity;
import jp.co.obdeto.GenericWebViewActivity;
import jp.co.obdeto.R;
import jp.co.obdeto.TopActivity;
import jp.co.obdeto.WebViewActivity;
import jp.co.obdeto.view.TagLabelText;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each page object is the inflated page view itself, and one adapter instance keeps the view
 * fields of whichever page it bound last.
 */
public class ContactDetailAdapter extends PagerAdapter {
    /**
     * Pending detail loaders keyed by page position. instantiateItem adds one only for items whose
     * detail is not loaded yet, setPrimaryItem starts it, and clearTask cancels and drops all of
     * them.
     */
    private final HashMap<Integer, LoadDataAsyncTask> mListTask = new HashMap<>();
    /**
     * Held weakly so the adapter does not keep a finished activity alive; most methods return
     * early when get() yields null.
     */
    private final WeakReference<ContactDetailActivity> mActivity;
    /**
     * True only for the site-id/mail-id constructor. It makes reads use the local list instead of
     * ContactListActivity.mListContact.
     */
    private final boolean mIsFromNotification;
    /**
     * These view fields are reassigned by loadFindByID on every bind, so they always point into
     * the page bound most recently, not necessarily the one on screen.
     */
    private ImageView mBtnBack;
    private ImageButton mBtnDelete;
    private TextView mBtnSiteLink;
    private ImageButton mBtnMailForward;
    private ImageButton mBtnMark;
    private ImageButton mBtnRemind;
    private ImageButton mBtnPrev;
    private ImageButton mBtnNext;
    private ArrayList<ContactItem> list;
    private TagLabelText mTagLabelText;
    private ImageView mIconAttachmentDetail;
    private View mBtnQuestion;
    private View mBtnReply;
    private ProgressBar mPgbImageLoading;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvDate;
    private ImageView mImgContent;
    private LinearLayout mTagLayout;
    /**
     * Item of the page bound or made primary most recently; the remind and delete flows act on
     * this item rather than looking it up from the tapped view.
     */
    public ContactItem mContactItem;
    /**
     * Blocks the delete and mark click handlers while a request is pending. applyMailDeleteAPI and
     * applyMailMarkAPI set it, and mMarkHandler clears it.
     */
    private boolean isSending = false;
    /**
     * Star button and item captured by applyMailMarkAPI so mMarkHandler can update the right page
     * when the reply arrives.
     */
    private ImageButton mMarkButton;
    private ContactItem mMarkItem;
    /**
     * Gets empty message 0 once a detail has been fetched and saved; remove() clears it so later
     * loads send nothing.
     */
    private Handler mHandler;
    public ImageLoader mImageLoader;
    private View.OnClickListener mOnClickListener;
    /**
     * Index removed from both shared lists when mDelHandler runs; -1 until a delete is confirmed.
     */
    private int mDeletePos = -1;
    /**
     * List mode shares ContactListActivity.mListContact by reference, so removals made elsewhere
     * change this adapter's count. If that list is null, getCount sends the user to TopActivity.
     */
    public ContactDetailAdapter(ContactDetailActivity activity, Handler handler) {
        mActivity = new WeakReference<>(activity);
        this.list = ContactListActivity.mListContact;
        this.mIsFromNotification = false;
        this.mHandler = handler;
        mImageLoader = ImageLoader.getInstance();
    }

    /**
     * Notification mode starts with a single item that carries only the site id and mail id. Every
     * other field is filled later by loadMailDetailData.
     */
    public ContactDetailAdapter(ContactDetailActivity activity, String siteId, String id, Handler handler) {
        mActivity = new WeakReference<>(activity);
        ContactItem item = new ContactItem();
        item.setSiteID(siteId);
        item.setId(id);
        if (this.list != null) {
            this.list.clear();
        } else {
            this.list = new ArrayList<>();
        }

        this.list.add(item);
        this.mIsFromNotification = true;
        this.mHandler = handler;
        mImageLoader = ImageLoader.getInstance();
    }

    private static Spannable addHyperlinks(Spannable spannable) {
        Pattern urlPattern = Pattern.compile("(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(spannable);
        Matcher matcher = urlPattern.matcher(spannableStr);

        while (matcher.find()) {
            String url = matcher.group();
            int start = matcher.start();
            int end = matcher.end();
            URLSpan[] spans = spannableStr.getSpans(start, end, URLSpan.class);
            if (spans.length == 0) {
                spannableStr.setSpan(new URLSpan(url), start, end, 33);
            }
        }

        return spannableStr;
    }

    /**
     * After this, pending messages are dropped and loadMailDetailData no longer signals, because
     * mHandler is null.
     */
    public void remove() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public int getCount() {
        // A null shared list means there is nothing to page through. The activity is finished,
        // TopActivity is opened with the "footer_top" extra, and the pager gets zero pages.
        if (list == null) {
            if (mActivity.get() != null) {
                ContactDetailActivity activity = mActivity.get();
                activity.finish();
                Intent intent = new Intent(mActivity.get(), TopActivity.class);
                intent.addFlags(131072);
                intent.putExtra("footer_top", true);
                activity = mActivity.get();
                activity.startActivity(intent);
            }

            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Picks the same source list as loadData, so the item here matches the one bound to the
        // page.
        if (mIsFromNotification || ContactListActivity.mListContact == null) {
            // Returns early when the list shrank below the position, for example right after a
            // delete, instead of indexing past its end.
            if (list.size() <= position) {
                return;
            }

            mContactItem = list.get(position);
        } else {
            if (ContactListActivity.mListContact.size() <= position) {
                return;
            }

            mContactItem = ContactListActivity.mListContact.get(position);
        }

        if (mActivity.get() != null) {
            mActivity.get().loadPositionDataNotification(mContactItem.getTitle());
        }

        if (!mIsFromNotification && ContactListActivity.mListContact != null && mActivity.get() != null) {
            mActivity.get().loadPositionData(position);
        }

        // Only items without loaded detail have a task. If none is registered for the position
        // (after clearTask, say), get returns null and the exception is caught. A task that
        // already finished throws on execute and is caught the same way, so each task runs at most
        // once.
        if (!mContactItem.isFrom_detail()) {
            try {
                if (mListTask.get(position).getStatus() != AsyncTask.Status.RUNNING) {
                    mListTask.get(position).execute(new Integer[]{position});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // container.findViewById returns the first matching content view among the attached pages
        // and applies the saved font size to it.
        TextView contentView = (TextView) container.findViewById(R.id.tv_contact_detail_content);
        if (contentView != null) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, PreferenceUtils.getFontSize().getFontSizeSP());
        }

    }

    /**
     * Marks a loaded notification mail as read. It updates the activity title, sends setMailRead,
     * then lowers the site's and the global unread counts and refreshes the badge.
     */
    private void primaryNotification(int position) {
        mContactItem = list.get(position);
        ContactDetailActivity ctx = mActivity.get();
        if (ctx == null) {
            return;
        }
        ctx.loadPositionDataNotification(mContactItem.getTitle());
        // Nothing is marked read while Utils.isNetworkAndShow returns false, so the mail is
        // retried the next time it is bound.
        if (!Utils.isNetworkAndShow(ctx)) {
            return;
        }
        // Only an unread item goes further, so binding the same mail again does not lower the
        // counts twice.
        if (!mContactItem.isRead()) {
            HashMap<String, String> sendData = new HashMap<>();
            sendData.put("url", "https://apiv2.townmail.example/setMailRead.php");
            sendData.put("keyid", Utils.KEY_ID);
            sendData.put("hostid", PreferenceUtils.getHostId());
            sendData.put("siteid", mContactItem.getSiteID());
            sendData.put("rseq[0]", mContactItem.getId());

            // The local flag is set and saved before the request. No handler is passed to
            // LoadJSON, so this method does not wait for or react to the server's reply.
            mContactItem.setRead(true);
            mContactItem.save(ctx);

            L.e("---Map read mail", sendData.toString());
            Utils.LoadJSON(ctx, null, null, sendData, Utils.JsonType.SET_MAIL_READ);
            try {

                // The per-site count is stored as a string and lowered only when it is at least 1,
                // so "4" becomes "3" and "0" stays "0". A missing site entry throws, which is
                // caught and also skips the mail-list sync below.
                int temp = Integer.parseInt(TopActivity.mSiteIdList.get(mContactItem.getSiteID()).getReadCount());
                if (temp >= 1) {
                    TopActivity.mSiteIdList.get(mContactItem.getSiteID()).setReadCount(temp - 1 + "");
                }
                TopActivity.topList.save(ctx);

                // Copies the read flag into the site's own mail list, matching by id and stopping
                // at the first match.
                for (ContactItem listItem : TopActivity.mSiteIdList.get(mContactItem.getSiteID()).getMailList()) {
                    if (listItem.getId().equals(mContactItem.getId())) {
                        listItem.setRead(true);
                        listItem.save(ctx);
                        break;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only the first TopActivity that is not finishing is asked to reload.
            for (Activity act : ActivityManagement.getInstance().getActivities()) {
                if (!act.isFinishing() && act instanceof TopActivity) {
                    ((TopActivity) act).reloadFromContactDetail("1", ctx);
                    break;
                }
            }

            TextView txt = (TextView) ctx.findViewById(R.id.txt_top_count);
            int unReadCount = 0;
            try {
                // Global unread count drops by one, never below 0. Example: "3" becomes "2" and the badge shows
                // 2; "1" becomes "0" and the badge is hidden. If the count is empty, unReadCount
                // stays 0 and the badge is hidden.
                if (!TextUtils.isEmpty(Utils.READ_COUNT)) {
                    unReadCount = Math.max(0, Integer.parseInt(Utils.READ_COUNT) - 1);
                    Utils.READ_COUNT = String.valueOf(unReadCount);
                    Utils.saveReadCountStore(ctx);
                }
                if (unReadCount > 0) {
                    txt.setVisibility(View.VISIBLE);
                    txt.setText(String.valueOf(unReadCount));
                } else {
                    txt.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * List-mode counterpart of primaryNotification. It reports the position rather than the title
     * and does not touch the site's mail list or TopActivity.
     */
    private void primaryNormal(int position) {
        L.d("ContactDetailAdapter", "primaryNormal");
        mContactItem = ContactListActivity.mListContact.get(position);
        ContactDetailActivity ctx = mActivity.get();
        if (ctx == null) {
            return;
        }
        ctx.loadPositionData(position);
        if (!Utils.isNetworkAndShow(ctx)) {
            return;
        }
        if (!mContactItem.isRead()) {
            HashMap<String, String> sendData = new HashMap<>();
            sendData.put("url", "https://apiv2.townmail.example/setMailRead.php");
            sendData.put("keyid", Utils.KEY_ID);
            sendData.put("hostid", PreferenceUtils.getHostId());
            sendData.put("siteid", mContactItem.getSiteID());
            sendData.put("rseq[0]", mContactItem.getId());

            mContactItem.setRead(true);
            mContactItem.save(ctx);

            L.e("---Map read mail", sendData.toString());
            Utils.LoadJSON(ctx, null, null, sendData, Utils.JsonType.SET_MAIL_READ);
            try {

                int temp = Integer.parseInt(TopActivity.mSiteIdList.get(mContactItem.getSiteID()).getReadCount());
                if (temp >= 1) {
                    TopActivity.mSiteIdList.get(mContactItem.getSiteID()).setReadCount(temp - 1 + "");
                }
                TopActivity.topList.save(ctx);

            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView txt = (TextView) ctx.findViewById(R.id.txt_top_count);
            int unReadCount = 0;
            try {
                if (!TextUtils.isEmpty(Utils.READ_COUNT)) {
                    // Unlike the notification path, this is not clamped: "3" becomes "2", while
                    // "0" is stored as "-1" and the badge is hidden, because only values above 0
                    // show it.
                    unReadCount = Integer.parseInt(Utils.READ_COUNT) - 1;
                    Utils.READ_COUNT = String.valueOf(unReadCount);
                    Utils.saveReadCountStore(ctx);
                }
                if (unReadCount > 0) {
                    txt.setVisibility(View.VISIBLE);
                    txt.setText(String.valueOf(unReadCount));
                } else {
                    txt.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        L.d("ContactDetailAdapter", "instantiateItem");
        ContactDetailActivity ctx = mActivity.get();
        if (ctx == null) {
            return new View(null);
        }
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View v = inflater.inflate(R.layout.contact_detail_one_row_2nd, null);

        try {
            updateData(v, position);
            resizeView(v);
            container.addView(v);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //load detail data
        if (!mContactItem.isFrom_detail()) {
            ProgressBar pb = new ProgressBar(ctx);
            // Square spinner 70 units wide, scaled by Utils.screenScale; a scale of 1.5 gives 105
            // px per side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    Math.round(Utils.screenScale(ctx) * 70.0F),
                    Math.round(Utils.screenScale(ctx) * 70.0F));
            params.gravity = 17;
            pb.setLayoutParams(params);
            ((LinearLayout) v).addView(pb);
            // Registered but not started here; setPrimaryItem executes it when this page becomes
            // current. A later call for the same position replaces the entry.
            LoadDataAsyncTask task  = new LoadDataAsyncTask(this, v, position, pb);
            mListTask.put(position, task);
        }

        return v;
    }

    /**
     * Runs on the task's background thread. It fetches the mail synchronously, copies the reply
     * into the ContactItem, marks it loaded, saves it and sends message 0. Failures after the
     * fetch show the error dialog, while failures before it return silently.
     */
    public void loadMailDetailData(int position) {
        L.d("loadMailDetailData", "position:" + position);
        ContactDetailActivity ctx = mActivity.get();
        if (ctx == null) {
            return;
        }
        ContactItem cItem;
        String json;
        try {
            // Uses the same source list as loadData, so the fetched detail lands in the object the
            // page reads.
            if (!mIsFromNotification && ContactListActivity.mListContact != null) {
                cItem = ContactListActivity.mListContact.get(position);
            } else {
                cItem = list.get(position);
            }

            HashMap<String, String> sendData = new HashMap<>();
            sendData.put("url", "https://apiv2.townmail.example/getMailDetail.php");
            sendData.put("keyid", Utils.KEY_ID);
            sendData.put("hostid", PreferenceUtils.getHostId());
            sendData.put("siteid", cItem.getSiteID());
            sendData.put("rseq", cItem.getId());
            sendData.put("rattach", cItem.getRattach());

            // When offline, the network-fail dialog is posted to the UI thread because this code
            // is off it.
            if (!Utils.isNetwokAvailable(ctx)) {
                ctx.runOnUiThread(() -> {
                    if (!Utils.isNetworkAndShow(ctx)) {
                        Utils.dialogNetworkFail(ctx, null, Utils.JsonType.DO_NOTHING);
                    }
                });
                return;
            }
            json = Utils.LoadJSONDirect(ctx, null, sendData);
        } catch (Exception e) {
            return;
        }

        try {
            // A blank reply shows the error dialog. A null reply throws here and reaches the outer
            // catch, which shows the same dialog.
            if (json.isBlank()) {
                L.d("ContactDetailAdapter", "error1");
                showErrorDialog();
                return;
            }

            L.d("ContactDetailAdapter", "json:" + json);

            JSONObject obj = new JSONObject(json);

            String siteId = cItem.getSiteID();
            boolean read;
            String groupName;
            int rorder;
            // Read state, order and group name start from the local item and are overridden only
            // by fields the reply carries.
            try {
                read = cItem.isRead();
                rorder = cItem.getRorder();
                groupName = cItem.getGroupName();
            } catch (Exception e) {
                e.printStackTrace();
                L.d("ContactDetailAdapter", "error2");
                showErrorDialog();
                return;
            }
            String id;
            String title;
            String content;
            Date dateMail;
            String imageUrl;
            String siteUrl;
            String siteTitle;
            String questionUrl;
            String email;
            String rattach;
            String labelColor;
            String labelName;
            ArrayList<HashMap<String, String>> lList;
            HashMap<String, String> item;
            JSONArray linklist;
            boolean isMark;

            // A reply containing an "error" key or lacking "rseq" is treated as a failed load.
            if (obj.has("error")) {
                L.d("ContactDetailAdapter", "error3");
                showErrorDialog();
                return;
            }
            if (!obj.has("rseq")) {
                L.d("ContactDetailAdapter", "error4");
                showErrorDialog();
                return;
            }

            id = obj.getString("rseq");
            if (obj.has("rdtitle")) {
                title = obj.getString("rdtitle");
            } else {
                title = "";
            }

            if (obj.has("rdtext")) {
                content = obj.getString("rdtext");
            } else {
                content = "";
            }

            // An explicit JSON null clears the tag-free text instead of storing the string "null".
            if (obj.has("rdtext_notag") && !obj.isNull("rdtext_notag")) {
                cItem.contentWithoutTags = obj.getString("rdtext_notag");
            } else {
                cItem.contentWithoutTags = null;
            }
            if (obj.has("rdsenddate")) {
                dateMail = Utils.convertStringToDate(obj.getString("rdsenddate"));
            } else {
                dateMail = null;
            }

            // Read can only turn on here: an "rdread" of "0" leaves a locally read mail read.
            if (obj.has("rdread") && obj.getString("rdread").equalsIgnoreCase("1")) {
                read = true;
            }

            // Unlike read, the mark is reset to false when "rdmark" is absent.
            isMark = false;
            if (obj.has("rdmark")) {
                if (obj.getString("rdmark").equalsIgnoreCase("1")) {
                    isMark = true;
                } else {
                    isMark = false;
                }
            }

            if (obj.has("rdgrouplist")) {
                groupName = obj.getString("rdgrouplist");
            }

            if (obj.has("rdimgurl")) {
                imageUrl = obj.getString("rdimgurl");
            } else {
                imageUrl = "";
            }

            if (obj.has("rdlinkstr")) {
                siteTitle = obj.getString("rdlinkstr");
            } else {
                siteTitle = "";
            }

            if (obj.has("rdlinkurl")) {
                siteUrl = obj.getString("rdlinkurl");
            } else {
                siteUrl = "";
            }

            if (obj.has("rdenqueteurl")) {
                questionUrl = obj.getString("rdenqueteurl");
            } else {
                questionUrl = "";
            }

            if (obj.has("rdaddress")) {
                email = obj.getString("rdaddress");
            } else {
                email = "";
            }

            if (obj.has("rattach")) {
                rattach = obj.getString("rattach");
            } else {
                rattach = "";
            }

            if (obj.has("rlablecolor")) {
                labelColor = obj.getString("rlablecolor");
            } else {
                labelColor = "";
            }

            if (obj.has("rlabelname")) {
                labelName = obj.getString("rlabelname");
            } else {
                labelName = "";
            }

            // Site id and order are kept from the local item, and the group id is always blanked.
            cItem.setId(id);
            cItem.setTitle(title);
            cItem.setContent(content);
            cItem.setGroupName(groupName);
            cItem.setDate(dateMail);
            cItem.setRead(read);
            cItem.setMark(isMark);
            cItem.setImageURL(imageUrl);
            cItem.setSiteURL(siteUrl);
            cItem.setSiteTitle(siteTitle);
            cItem.setSiteID(siteId);
            cItem.setGroupdID("");
            cItem.setQuestionURL(questionUrl);
            cItem.setEmail(email);
            cItem.setRattach(rattach);
            cItem.setLabelColor(labelColor);
            cItem.setLabelName(labelName);
            // Setting the loaded flag makes later binds mark the mail read and makes
            // setPrimaryItem skip the loader for this item.
            cItem.setFromDetail(true);
            cItem.setRorder(rorder);
            // The embedded page URL is only overwritten when the reply has one, so an absent key
            // keeps the previous value.
            if (obj.has("cmsmp_url")) {
                cItem.setCmsmpUrl(obj.getString("cmsmp_url"));
            }

            if (obj.has("linklist")) {
                linklist = obj.getJSONArray("linklist");
                lList = new ArrayList<>();

                // Each entry must have "name" and "url". A missing key throws, which reaches the
                // outer catch and shows the error dialog before the item is saved.
                for (int i = 0; i < linklist.length(); ++i) {
                    item = new HashMap<>();
                    item.put("name", linklist.getJSONObject(i).getString("name"));
                    item.put("url", linklist.getJSONObject(i).getString("url"));
                    lList.add(item);
                }

                cItem.setLinklist(lList);
            }

            cItem.save(ctx);
            // The null check covers loads that finish after remove().
            if (mHandler != null) {
                mHandler.sendEmptyMessage(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
            showErrorDialog();
        }
    }

    /**
     * Walks the pages the ViewPager currently holds and sets their content text to the given size.
     * A missing activity or pager throws and is caught.
     */
    public void updateFontSize(float fontSize) {
        try {
            ViewPager mContainer = mActivity.get().getViewPager();
            for (int i = 0; i < mContainer.getChildCount(); i++) {
                View cView = mContainer.getChildAt(i);
                TextView mTvContent = (TextView) cView.findViewById(R.id.tv_contact_detail_content);
                if (mTvContent != null) {
                    mTvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters. loadFindByID points the view fields at this page, loadData fills them,
     * and loadDefault attaches listeners to those same fields. It is synchronized on the adapter.
     */
    private synchronized void updateData(View viewPager, int pos) {
        loadFindByID(viewPager);
        loadData(pos, viewPager);
        loadDefault();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        WebView webView = view.findViewById(R.id.web_cmsmp);
        if (webView != null) {
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
        }
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View v, Object arg1) {
        return v == arg1;
    }

    /**
     * Besides rebinding the fields, this calls updateFontSize, which touches every page in the
     * pager, not only this one.
     */
    private void loadFindByID(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_contact_detail_title_content);
        mTvContent = (TextView) view.findViewById(R.id.tv_contact_detail_content);
        mTvDate = (TextView) view.findViewById(R.id.tv_contact_detail_date);
        mImgContent = (ImageView) view.findViewById(R.id.img_content);
        mTagLayout = (LinearLayout) view.findViewById(R.id.ll_label_tag_layout);
        mTagLabelText = (TagLabelText) view.findViewById(R.id.tv_tag_label_text);
        mIconAttachmentDetail = (ImageView) view.findViewById(R.id.icon_attachment_detail);
        mBtnQuestion = view.findViewById(R.id.btn_question_contact);

        mBtnReply = view.findViewById(R.id.btn_reply_contact);
        mBtnSiteLink = (TextView) view.findViewById(R.id.btn_site_link);
        mBtnPrev = (ImageButton) view.findViewById(R.id.btn_prev);
        mBtnNext = (ImageButton) view.findViewById(R.id.btn_next);
        mBtnBack = (ImageView) view.findViewById(R.id.btn_contact_detail_back);
        mPgbImageLoading = (ProgressBar) view.findViewById(R.id.pgb_image_loading);
        mBtnMailForward = (ImageButton) view.findViewById(R.id.btn_forward);
        mBtnDelete = (ImageButton) view.findViewById(R.id.btn_detail_delete);
        mBtnMark = (ImageButton) view.findViewById(R.id.btn_detail_mark);
        mBtnRemind = view.findViewById(R.id.btn_remind);
        updateFontSize(PreferenceUtils.getFontSize().getFontSizeSP());
    }

    /**
     * Must run after loadFindByID because it sizes the fields that call set. Date, title and tag
     * text are 12, 20 and 18 times the density, rounded, so a density of 3 gives 36, 60 and 54.
     */
    private void resizeView(View view) {
        ContactDetailActivity activity = mActivity.get();
        if (activity == null) {
            return;
        }
        mTvDate.setTextSize(0, Math.round(Utils.getDensity(activity) * 12.0F));
        mTvTitle.setTextSize(0, Math.round(Utils.getDensity(activity) * 20.0F));
        mTagLabelText.setTextSize(0, Math.round(Utils.getDensity(activity) * 18.0F));
        Utils.reSizeViewPx(activity, (LinearLayout) view.findViewById(R.id.ll_contact_detail_title));
        Utils.reSizeViewPx(activity, (LinearLayout) view.findViewById(R.id.ll_contact_detailt_body));
        Utils.reSizeViewPx(activity, (LinearLayout) view.findViewById(R.id.ll_contact_detail_body_content));
        Utils.reSizeViewPx4Density((LinearLayout) view.findViewById(R.id.ll_contact_detail_content_detail));
        Utils.reSizeViewPx4Density((LinearLayout) view.findViewById(R.id.ll_label_tag_layout));
        Utils.reSizeViewPx(activity, mPgbImageLoading);
        Utils.reSizeViewPx(activity, mBtnPrev);
        Utils.reSizeViewPx(activity, mBtnNext);
        Utils.reSizeViewPx(activity, mBtnBack);
        Utils.reSizeViewPx(activity, mImgContent);
        Utils.reSizeViewPx4Density(mTvDate);
        Utils.reSizeViewPx4Density(mTvTitle);
        Utils.reSizeViewPx4Density((LinearLayout) view.findViewById(R.id.ll_date_star_del_mark));
        Utils.reSizeViewPx4Density(mBtnMailForward);
        Utils.reSizeViewPx4Density(mBtnDelete);
        Utils.reSizeViewPx4Density(mBtnMark);
        Utils.reSizeViewPx4Density(mBtnRemind);
        Utils.reSizeViewPx4Density(mIconAttachmentDetail);
        updateFontSize(PreferenceUtils.getFontSize().getFontSizeSP());
    }

    /**
     * Shows every optional control first and then hides each one whose data is empty. A reused
     * view cannot keep a hidden state from an earlier item.
     */
    private void loadData(int position, View v) {
        L.d("ContactDetailAdapter", "loadData");
        mPgbImageLoading.setVisibility(View.VISIBLE);
        mBtnQuestion.setVisibility(View.VISIBLE);
        mBtnReply.setVisibility(View.VISIBLE);
        mBtnSiteLink.setVisibility(View.VISIBLE);
        mIconAttachmentDetail.setVisibility(View.VISIBLE);

        if (!mIsFromNotification && ContactListActivity.mListContact != null) {
            mContactItem = ContactListActivity.mListContact.get(position);
        } else {
            mContactItem = list.get(position);
        }

        L.d("mContactItem:" + mContactItem);

        try {
            // If the item's date cannot be formatted, it is treated as unusable and the page is
            // emptied.
            mContactItem.getDateFormat();
        } catch (Exception e) {
            ((LinearLayout) v).removeAllViews();
            return;
        }

        mTvTitle.setText(mContactItem.getTitle());
        mTvDate.setText(mContactItem.getDateFormat());

        String contentWithTags = mContactItem.getContent();
        // Non-empty content is turned from BBCode into spans, then bare URLs are linked.
        // LinkMovementMethod makes the spans respond to taps.
        if (!contentWithTags.isEmpty()) {
            Spannable spannable = new BBCodeParser().bbcodeToSpannable(contentWithTags);
            spannable = addHyperlinks(spannable);
            mTvContent.setText(spannable, TextView.BufferType.SPANNABLE);
            mTvContent.setMovementMethod(new LinkMovementMethod());
            mTvContent.setVisibility(View.VISIBLE);
        } else {
            mTvContent.setVisibility(View.GONE);
        }

        String siteUrl = mContactItem.getSiteURL();
        String rattach = mContactItem.getRattach();

        L.d("rattach:" + rattach);

        // The attachment icon appears only for the exact string "1".
        if (rattach != null && rattach.equals("1")) {
            mIconAttachmentDetail.setVisibility(View.VISIBLE);
        } else {
            mIconAttachmentDetail.setVisibility(View.GONE);
        }
        String labelName = mContactItem.getLabelName();
        String labelColor = mContactItem.getLabelColor();
        // With no label name, the tag row is hidden only while TagLabelText has no text. A tag set
        // earlier on the same view stays visible.
        if (labelName != null && !labelName.isEmpty()) {
            this.mTagLayout.setVisibility(View.VISIBLE);
            this.mTagLabelText.tagText = ContactUtils.getTagLabelName(labelName);
            this.mTagLabelText.tagBackgroundColor = ContactUtils.getTagLabelColor(labelColor);
            this.mTagLabelText.setSpan();
        } else {
            if (this.mTagLabelText.tagText.isEmpty()) {
                this.mTagLayout.setVisibility(View.GONE);
            }
        }
        try {
            // The title, content, id and position travel on the buttons' tags, because the
            // listeners run after the view fields may have been rebound to another page. Tag keys
            // that are not resource ids throw IllegalArgumentException, which is caught.
            this.mBtnMailForward.setTag(R.string.mail_forward_title, this.mContactItem.getTitle());
            this.mBtnMailForward.setTag(R.string.mail_forward_content, this.mContactItem.getContent());
            this.mBtnDelete.setTag(R.string.mail_delete_id, this.mContactItem.getId());
            this.mBtnDelete.setTag(R.string.mail_delete_position, position);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }

        this.mBtnMark.setTag(R.string.mail_mark_position, position);
        // The star button stores itself so the mark flow can update this page's button rather than
        // the shared field.
        mBtnMark.setTag(R.string.mail_mark_button, mBtnMark);
        if (this.mContactItem.isMark()) {
            this.mBtnMark.setImageResource(R.drawable.ic_star_detail_on);
        } else {
            this.mBtnMark.setImageResource(R.drawable.ic_star_detail_off);
        }
        // The link is hidden when either its title or its URL is empty, but the text and tag are
        // set in both cases.
        if (this.mContactItem.getSiteTitle().isEmpty() || siteUrl.isEmpty()) {
            this.mBtnSiteLink.setVisibility(View.GONE);
        }
        this.mBtnSiteLink.setText(this.mContactItem.getSiteTitle());
        this.mBtnSiteLink.setTag(siteUrl);

        String questionUrl = mContactItem.getQuestionURL();
        if (questionUrl.isEmpty()) {
            this.mBtnQuestion.setVisibility(View.GONE);
        }
        this.mBtnQuestion.setTag(questionUrl);

        String email = this.mContactItem.getEmail();
        if (email.isEmpty()) {
            this.mBtnReply.setVisibility(View.GONE);
        }
        this.mBtnReply.setTag(email);

        this.mPgbImageLoading.setVisibility(View.VISIBLE);
        this.mImgContent.setVisibility(View.GONE);
        this.mImgContent.setImageBitmap(null);

        String imageUrl = this.mContactItem.getImageURL();
        // The spinner is hidden right after displayImage is called, and the image view is shown at
        // once.
        if (imageUrl.isEmpty()) {
            this.mPgbImageLoading.setVisibility(View.GONE);
        } else {
            ImageLoader imageLoader = ImageLoader.getInstance();
            this.mImageLoader = imageLoader;
            imageLoader.displayImage(imageUrl, this.mImgContent);
            this.mPgbImageLoading.setVisibility(View.GONE);
            this.mImgContent.setVisibility(View.VISIBLE);
        }
        if (mContactItem.getRemindDate() == null) {
            mBtnRemind.setImageResource(R.drawable.reminder_xxhdpi);
        } else {
            mBtnRemind.setImageResource(R.drawable.reminder_on_xxhdpi);
        }
        // Read marking waits until the detail has been loaded. The first bind of an unloaded item
        // skips it, and the rebind from the task's onPostExecute does it.
        ContactItem item = list.get(position);
        if (item.isFrom_detail()) {
            if (mIsFromNotification || ContactListActivity.mListContact == null) {
                primaryNotification(position);
            } else {
                primaryNormal(position);
            }
        }
        ContactDetailActivity activity = mActivity.get();
        if (activity == null) {
            return;
        }

        ArrayList<HashMap<String, String>> linklist = mContactItem.getLinklist();
        LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll_contact_link);
        // Link rows are rebuilt on every bind, so clearing first keeps rebinds from adding
        // duplicates.
        ll.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (!linklist.isEmpty()) {
            ll.setVisibility(View.VISIBLE);
            for (HashMap<String, String> map : linklist) {
                View item_row = inflater.inflate(R.layout.contact_detail_link_one_row, null);
                TextView textView = item_row.findViewById(R.id.btn_contact_link);
                textView.setText(map.get("name"));
                textView.setOnClickListener(view -> {
                    String url = map.get("url");
                    if (url != null && url.startsWith("obdeto://")) {
                        Intent intent = new Intent(activity, GenericWebViewActivity.class);
                        intent.putExtra("url", url);
                        activity.startActivity(intent);
                        return;
                    }
                    if (ActivityCommon.filterUrl(activity, url)) return;
                    Intent intent = new Intent(activity, GenericWebViewActivity.class);
                    String openUrl;
                    if (Utils.isObdetoUrl(url)) {
                        openUrl = String.format("obdeto://webnext?Href=%s&f=1&ds=1&B=1",
                                Base64.encodeToString(url.getBytes(), Base64.DEFAULT));
                    } else {
                        openUrl = String.format("obdeto://webbrowser?Href=%s&s=1&b=0&pb=0&r=0",
                                Base64.encodeToString(url.getBytes(), Base64.DEFAULT));
                    }
                    intent.putExtra("url", openUrl);
                    activity.startActivity(intent);

                });
                ll.addView(item_row);
            }
        } else {
            ll.setVisibility(View.GONE);
        }

        String cmsmpUrl = list.get(position).getCmsmpUrl();
        // The embedded web view is used only when the item has a non-blank URL for it; otherwise
        // it is hidden.
        if (cmsmpUrl != null && !cmsmpUrl.isBlank()) {
            WebView webView = v.findViewById(R.id.web_cmsmp);
            webView = Utils.getWebView(webView, activity);

            // Origins accepted by Utils.isObdetoUrl get location access without asking. Others get
            // a dialog naming the origin and asking for consent. Passing false as the last
            // argument means the choice is not remembered, so the prompt returns on later
            // requests.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin,
                                                               GeolocationPermissions.Callback callback) {
                    if (Utils.isObdetoUrl(origin)) {
                        callback.invoke(origin, true, false);
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(origin + "\n位置情報の利用を許可しますか？");
                    builder.setPositiveButton(activity.getString(R.string.confirm_ok),
                            (dialogInterface, i) -> callback.invoke(origin, true, false));
                    builder.setNegativeButton(activity.getString(R.string.confirm_cancel),
                            (dialogInterface, i) -> callback.invoke(origin, false, false));
                    builder.setCancelable(false);
                    try {
                        builder.create().show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                        // If the dialog cannot be shown, the request is denied so the page is not
                        // left waiting for an answer.
                        callback.invoke(origin, false, false);
                    }

                }
            });
            // The default user agent is set only for URLs that Utils.isObdetoUrl rejects.
            if (!Utils.isObdetoUrl(cmsmpUrl)) {
                webView.getSettings().setUserAgentString(Utils.getDefaultUserAgent(activity));
            }
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(cmsmpUrl);
        } else {
            v.findViewById(R.id.web_cmsmp).setVisibility(View.GONE);
        }

    }

    /**
     * createOnClick builds a fresh shared listener on each bind before it is attached. Each button
     * also gets its own touch listener from ActivityCommon.
     */
    private void loadDefault() {
        createOnClick();
        mBtnQuestion.setOnClickListener(mOnClickListener);
        mBtnQuestion.setOnTouchListener(ActivityCommon.createOnTouch());
        mBtnSiteLink.setOnClickListener(mOnClickListener);
        mBtnSiteLink.setOnTouchListener(ActivityCommon.createOnTouch());
        mBtnReply.setOnClickListener(mOnClickListener);
        mBtnReply.setOnTouchListener(ActivityCommon.createOnTouch());
        mBtnMailForward.setOnClickListener(mOnClickMailForward);
        mBtnMailForward.setOnTouchListener(ActivityCommon.createOnTouch());
        mBtnDelete.setOnClickListener(mOnClickDelete);
        mBtnDelete.setOnTouchListener(ActivityCommon.createOnTouch());
        mBtnMark.setOnClickListener(mOnClickMark);
        mBtnMark.setOnTouchListener(ActivityCommon.createOnTouch());
        mBtnRemind.setOnClickListener(mOnClickRemind);
        mBtnRemind.setOnTouchListener(ActivityCommon.createOnTouch());
    }

    private final View.OnClickListener mOnClickMailForward = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            ContactDetailActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // Each replaceAll pair first turns CRLF into LF and then every LF into CRLF, so either
            // line-break form in the string resources becomes CRLF; "a\nb" and "a\r\nb" both end
            // as "a\r\nb".
            final String APPEND_MAIL_REPLACE = "\r\n";

            String mContent = (String) view.getTag(R.string.mail_forward_content);

            StringBuilder bodyMain = new StringBuilder(mContent);
            // When the content contains the marker text, everything from it to the end is removed
            // and replaced with the replacement text. Otherwise the content is forwarded
            // unchanged.
            int position = bodyMain.indexOf(activity.getString(R.string.mail_del_string).replaceAll(APPEND_MAIL_REPLACE, "\n").replaceAll("\n", APPEND_MAIL_REPLACE));
            if (position != -1) {
                bodyMain.delete(position, bodyMain.length());
                bodyMain.append(activity.getString(R.string.mail_del_replace_string).replaceAll(APPEND_MAIL_REPLACE, "\n").replaceAll("\n", APPEND_MAIL_REPLACE));
            }
            // Offers the title and body through a chooser for any app that accepts a text/html
            // send.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, (String) view.getTag(R.string.mail_forward_title));

            sharingIntent.putExtra(Intent.EXTRA_TEXT, bodyMain.toString());
            sharingIntent.setType("text/html");
            activity.startActivity(Intent.createChooser(sharingIntent, "select"));
        }
    };

    /**
     * Pairs the tapped button with mContactItem, the item set most recently by a bind or by
     * setPrimaryItem, and opens the reminder dialog.
     */
    public void showRemind(View v) {
        if (mActivity.get() == null) return;
        RemindItem remindItem = new RemindItem(mActivity.get());
        remindItem.setRemindDate(mContactItem, (ImageButton) v);
        remindItem.showDialog();
    }

    private final View.OnClickListener mOnClickRemind = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            L.d("ContactDetailAdapter", "mOnClickRemide:" + mContactItem.getId() + " d:" + mContactItem.getRemindDate());
            showRemind(view);
        }
    };

    /**
     * Runs when the delete request reports back through LoadJSON; any message is treated as
     * success. In list mode, the confirmed position is removed from both shared lists, the item's
     * cache is deleted, the top list is saved and the activity's back button is clicked.
     */
    private final Handler mDelHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() == null) {
                return;
            }

            if (!mIsFromNotification && ContactListActivity.mListContact != null) {
                ContactListActivity.mListContact.remove(mDeletePos);
                ContactListActivity.mListContactSub.remove(mDeletePos);
            }

            mContactItem.deleteCache(mActivity.get());

            //top message
            if (TopActivity.topList != null) {
                TopActivity.topList.save(mActivity.get());
            }

            mActivity.get().mBtnBack.performClick();
            isSending = true;
        }
    };
    /**
     * Stores the position for mDelHandler and sets isSending before sending. When offline, the
     * network-fail dialog is shown and nothing changes.
     */
    private void applyMailDeleteAPI(int deletePos, String rseq) {
        if (mActivity.get() == null) {
            return;
        }
        //call API
        if (!Utils.isNetworkAndShow(mActivity.get())) {
            Utils.dialogNetworkFail(mActivity.get(), null, Utils.JsonType.DO_NOTHING);
            return;
        }
        HashMap<String, String> sendData = new HashMap<>();
        sendData.put("url", "https://apiv2.townmail.example/setMailDelete.php");
        sendData.put("keyid", Utils.KEY_ID);
        sendData.put("hostid", PreferenceUtils.getHostId());
        sendData.put("siteid", mContactItem.getSiteID());
        sendData.put("rseq[0]", rseq);
        mDeletePos = deletePos;
        L.d("---Map delete mail", sendData.toString());
        isSending = true;
        Utils.LoadJSON(mActivity.get(), mDelHandler, null, sendData, Utils.JsonType.MAIL_DELETE);
        //end call API
    }

    /**
     * Ignored while a request is pending. The mail id and position come from this button's tags,
     * and the API is called only after the user confirms in the dialog.
     */
    private final View.OnClickListener mOnClickDelete = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isSending) return;
            if (mActivity.get() == null) {
                return;
            }
            String rseq = (String) view.getTag(R.string.mail_delete_id);
            final int pos = (Integer) view.getTag(R.string.mail_delete_position);

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity.get());
            builder.setMessage(mActivity.get().getString(R.string.contact_delete_confirm_msg));
            builder.setPositiveButton(mActivity.get().getString(R.string.confirm_ok), (dialogInterface, i) -> {
                applyMailDeleteAPI(pos, rseq);
            });
            builder.setNegativeButton(mActivity.get().getString(R.string.confirm_cancel), null);
            builder.setCancelable(true);
            try {
                builder.create().show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Any reply flips the local mark, updates the captured star button, clears isSending and saves
     * both the item and the top list.
     */
    private final Handler mMarkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity.get() == null) {
                return;
            }
            mMarkItem.setMark(!mMarkItem.isMark());
            if (mMarkItem.isMark()) {
                mMarkButton.setImageResource(R.drawable.ic_star_detail_on);
            } else {
                mMarkButton.setImageResource(R.drawable.ic_star_detail_off);
            }
            isSending = false;
            mMarkItem.save(mActivity.get());
            //top message
            if (TopActivity.topList != null) {
                TopActivity.topList.save(mActivity.get());
            }
        }
    };
    /**
     * Picks the item from the same source list as loadData. The request asks for the opposite of
     * the current mark: "0" when it is set, "1" when it is not.
     */
    private void applyMailMarkAPI(int position, ImageButton markButton) {
        if (mActivity.get() == null) {
            return;
        }
        //call API
        if (!Utils.isNetworkAndShow(mActivity.get())) {
            Utils.dialogNetworkFail(mActivity.get(), null, Utils.JsonType.DO_NOTHING);
            return;
        }
        if (!mIsFromNotification && ContactListActivity.mListContact != null) {
            mMarkItem = ContactListActivity.mListContact.get(position);
        } else {
            mMarkItem = list.get(position);
        }
        HashMap<String, String> sendData = new HashMap<>();
        sendData.put("url", "https://apiv2.townmail.example/setMailMark.php");
        sendData.put("keyid", Utils.KEY_ID);
        sendData.put("hostid", PreferenceUtils.getHostId());
        sendData.put("siteid", mMarkItem.getSiteID());
        sendData.put("maillist[0][rseq]", mMarkItem.getId());
        String add = "1";
        if (mMarkItem.isMark()) {
            add = "0";
        }
        sendData.put("maillist[0][rdmark]", add);
        mMarkButton = markButton;
        L.d("---Map mark mail", sendData.toString());
        isSending = true;
        Utils.LoadJSON(mActivity.get(), mMarkHandler, null, sendData, Utils.JsonType.MAIL_MARK);
        //end call API
    }

    /**
     * Ignored while a request is pending. Position and button come from the tags loadData stored
     * on this view.
     */
    private final View.OnClickListener mOnClickMark = view -> {
        if (isSending) return;
        int mark_position = (Integer) view.getTag(R.string.mail_mark_position);
        ImageButton markButton = (ImageButton) view.getTag(R.string.mail_mark_button);
        applyMailMarkAPI(mark_position, markButton);
    };

    /**
     * One listener serves three buttons, keyed by view id. The question and site-link buttons open
     * their URL-decoded tag in WebViewActivity after a network check. The reply button offers a
     * send to the tagged address. An empty tag does nothing.
     */
    private void createOnClick() {
        this.mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity.get() == null) {
                    return;
                }
                int id = v.getId();
                if (id != R.id.btn_question_contact) {
                    if (id != R.id.btn_reply_contact) {
                        if (id == R.id.btn_site_link) {
                            String url = v.getTag().toString();

                            if (!url.isEmpty()) {
                                // URLDecoder.decode turns percent escapes into characters and '+'
                                // into a space, so "a%20b+c" becomes "a b c".
                                url = URLDecoder.decode(url);
                                L.e("--LInk link 52", url);
                                if (!Utils.isNetworkAndShow(mActivity.get())) {
                                    Utils.dialogNetworkFail(mActivity.get(), null, Utils.JsonType.DO_NOTHING);
                                    return;
                                }

                                Intent intent = new Intent(mActivity.get(), WebViewActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("FOOTER_INTENT_TYPE", "FOOTER_INTENT_TOP");
                                mActivity.get().startActivity(intent);
                            }
                        }
                    } else {
                        String email = v.getTag().toString();

                        L.e("-------email", email);

                        if (!email.isEmpty()) {
                            Intent intent = new Intent(Intent.ACTION_SEND);

                            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                            intent.putExtra(Intent.EXTRA_SUBJECT, "");
                            intent.putExtra(Intent.EXTRA_TEXT, "");
                            intent.putExtra(Intent.EXTRA_CC, "");
                            intent.setType("text/html");
                            mActivity.get().startActivity(Intent.createChooser(intent, "select"));
                        }
                    }
                } else {
                    String question = v.getTag().toString();
                    if (!question.isEmpty()) {
                        question = URLDecoder.decode(question);
                        L.e("--LInk question 52", question);
                        if (!Utils.isNetworkAndShow(mActivity.get())) {
                            Utils.dialogNetworkFail(mActivity.get(), null, Utils.JsonType.DO_NOTHING);
                            return;
                        }

                        Intent intent = new Intent(mActivity.get(), WebViewActivity.class);
                        intent.putExtra("url", question);
                        intent.putExtra("FOOTER_INTENT_TYPE", "FOOTER_INTENT_TOP");
                        mActivity.get().startActivity(intent);
                    }
                }
            }
        };
    }

    /**
     * cancel(true) also interrupts a running load. Clearing the map means setPrimaryItem finds no
     * task and starts nothing.
     */
    public void clearTask() {
        for (Integer id : mListTask.keySet()) {
            mListTask.get(id).cancel(true);
        }
        mListTask.clear();
    }

    /**
     * Reads from the adapter's own list, which in list mode is the same object as the shared list
     * given to the constructor.
     */
    public ContactItem getContactList(int position) {
        return list.get(position);
    }

    /**
     * Holds the adapter, page and spinner weakly, so a load still pending keeps none of them
     * alive.
     */
    private static class LoadDataAsyncTask extends AsyncTask<Integer, Void, String> {

        private final WeakReference<ContactDetailAdapter> mAdapter;
        private final int taskPosition;
        private final WeakReference<View> v;
        private final WeakReference<ProgressBar> pb;

        LoadDataAsyncTask(ContactDetailAdapter adapter, View view, int taskPosition, ProgressBar progressBar) {
            this.mAdapter = new WeakReference<>(adapter);
            this.taskPosition = taskPosition;
            this.v = new WeakReference<>(view);
            this.pb = new WeakReference<>(progressBar);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs loadMailDetailData off the UI thread unless the task was cancelled first; it always
         * returns null.
         */
        @Override
        protected String doInBackground(Integer... params) {
            if (mAdapter.get() == null) {
                return null;
            }
            if (!isCancelled()) {
                mAdapter.get().loadMailDetailData(this.taskPosition);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (mAdapter.get() == null) {
                    return;
                }
                ContactDetailAdapter adapter = mAdapter.get();
                adapter.mListTask.remove(this);

                if (!isCancelled()) {
                    if (v.get() != null) {
                        adapter.updateData(v.get(), taskPosition);
                    }

                    if (v.get() != null && pb.get() != null) {
                        ((LinearLayout) v.get()).removeView(pb.get());
                    }

                    if (adapter.mIsFromNotification && adapter.mActivity.get() != null) {
                        adapter.mActivity.get().loadPositionDataNotification(adapter.mContactItem.getTitle());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * May be called from the loader's background thread, so the dialog is built on the UI thread.
     * isShowDialog allows only one at a time, and its OK button opens TopActivity.
     */
    private synchronized void showErrorDialog() {
        ContactDetailActivity activity = mActivity.get();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isShowDialog) {
                    isShowDialog = true;

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getResources().getString(R.string.dialog_title_error));
                    builder.setMessage(activity.getResources().getString(R.string.dialog_error_mail_message));

                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            activity.getResources().getString(R.string.dialog_button_text_OK),
                            new DialogInterface.OnClickListener() {
                                @Override
                                synchronized public void onClick(DialogInterface dialog, int id) {
                                    isShowDialog = false;
                                    dialog.dismiss();
                                    Intent intent = new Intent(activity, TopActivity.class);
                                    intent.putExtra("FOOTER_INTENT_TYPE", "FOOTER_INTENT_TOP");
                                    activity.startActivity(intent);
                                }
                            });

                    try {
                        builder.create().show();
                    } catch (WindowManager.BadTokenException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Set when the error dialog is shown and cleared only by its OK button.
     */
    private boolean isShowDialog = false;
}
