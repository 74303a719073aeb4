/*
 * Collects typed references to the views of the contact_detail_one_row_2nd layout so callers use
 * fields instead of repeated id lookups. Both inflate overloads create the view tree and hand its
 * root to bind. bind finds each required child by id in a fixed order, then either builds an
 * instance with every field set or throws naming the first id it could not find. The root
 * LinearLayout is kept privately and returned by getRoot, and the field llContactDetailtBody
 * points at that same object. All fields are final, so a binding stays tied to the one view tree
 * it was built from.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;
import jp.co.obdeto.view.CustomWebView;
import jp.co.obdeto.view.TagLabelText;

public final class ContactDetailOneRow2ndBinding implements ViewBinding {
    @NonNull
    public final ImageButton btnDetailDelete;

    @NonNull
    public final ImageButton btnDetailMark;

    @NonNull
    public final ImageButton btnForward;

    @NonNull
    public final TextView btnQuestionContact;

    @NonNull
    public final ImageButton btnRemind;

    @NonNull
    public final TextView btnReplyContact;

    @NonNull
    public final TextView btnSiteLink;

    @NonNull
    public final ImageView iconAttachmentDetail;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView imgContent;

    @NonNull
    public final LinearLayout llAttachmentMark;

    @NonNull
    public final LinearLayout llContactDetailBodyContent;

    @NonNull
    public final LinearLayout llContactDetailContentDetail;

    /**
     * Not a child: bind fills it with the root view itself, so it is the same object getRoot
     * returns, and changes made through one show on the other.
     */
    @NonNull
    public final LinearLayout llContactDetailtBody;

    @NonNull
    public final LinearLayout llContactLink;

    @NonNull
    public final LinearLayout llDateStarDelMark;

    @NonNull
    public final LinearLayout llLabelTagLayout;

    @NonNull
    public final ProgressBar pgbImageLoading;

    @NonNull
    public final TextView tvContactDetailContent;

    @NonNull
    public final TextView tvContactDetailDate;

    @NonNull
    public final TextView tvContactDetailTitleContent;

    /**
     * TagLabelText and CustomWebView are app view classes. bind assigns whatever view carries the
     * matching id, so a view of another class under that id fails with ClassCastException at the
     * assignment rather than with the missing-view message.
     */
    @NonNull
    public final TagLabelText tvTagLabelText;

    @NonNull
    public final CustomWebView webCmsmp;

    /**
     * Kept private and exposed only through getRoot, which returns it as a LinearLayout because
     * bind casts the root to that type.
     */
    private final LinearLayout rootView;

    private ContactDetailOneRow2ndBinding(@NonNull LinearLayout rootView,
            @NonNull ImageButton btnDetailDelete, @NonNull ImageButton btnDetailMark,
            @NonNull ImageButton btnForward, @NonNull TextView btnQuestionContact,
            @NonNull ImageButton btnRemind, @NonNull TextView btnReplyContact,
            @NonNull TextView btnSiteLink, @NonNull ImageView iconAttachmentDetail,
            @NonNull ImageView imageView, @NonNull ImageView imgContent,
            @NonNull LinearLayout llAttachmentMark, @NonNull LinearLayout llContactDetailBodyContent,
            @NonNull LinearLayout llContactDetailContentDetail,
            @NonNull LinearLayout llContactDetailtBody, @NonNull LinearLayout llContactLink,
            @NonNull LinearLayout llDateStarDelMark, @NonNull LinearLayout llLabelTagLayout,
            @NonNull ProgressBar pgbImageLoading, @NonNull TextView tvContactDetailContent,
            @NonNull TextView tvContactDetailDate, @NonNull TextView tvContactDetailTitleContent,
            @NonNull TagLabelText tvTagLabelText, @NonNull CustomWebView webCmsmp) {
        this.rootView = rootView;
        this.btnDetailDelete = btnDetailDelete;
        this.btnDetailMark = btnDetailMark;
        this.btnForward = btnForward;
        this.btnQuestionContact = btnQuestionContact;
        this.btnRemind = btnRemind;
        this.btnReplyContact = btnReplyContact;
        this.btnSiteLink = btnSiteLink;
        this.iconAttachmentDetail = iconAttachmentDetail;
        this.imageView = imageView;
        this.imgContent = imgContent;
        this.llAttachmentMark = llAttachmentMark;
        this.llContactDetailBodyContent = llContactDetailBodyContent;
        this.llContactDetailContentDetail = llContactDetailContentDetail;
        this.llContactDetailtBody = llContactDetailtBody;
        this.llContactLink = llContactLink;
        this.llDateStarDelMark = llDateStarDelMark;
        this.llLabelTagLayout = llLabelTagLayout;
        this.pgbImageLoading = pgbImageLoading;
        this.tvContactDetailContent = tvContactDetailContent;
        this.tvContactDetailDate = tvContactDetailDate;
        this.tvContactDetailTitleContent = tvContactDetailTitleContent;
        this.tvTagLabelText = tvTagLabelText;
        this.webCmsmp = webCmsmp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no LayoutParams from a
     * container; whoever adds it to one later has to supply them.
     */
    @NonNull
    public static ContactDetailOneRow2ndBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactDetailOneRow2ndBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. With true, LayoutInflater.inflate returns the parent
        // instead of the new view, and bind would search the wrong tree. Passing parent still lets
        // the inflater build LayoutParams for the root that suit that parent.
        View root = inflater.inflate(R.layout.contact_detail_one_row_2nd, parent, false);
        // attachToParent true needs a non-null parent. With a null parent, addView is called on
        // null and throws NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view but expects the LinearLayout root of this layout. Lookups search only its
     * descendants, so passing a child or another layout's root ends in an exception.
     */
    @NonNull
    public static ContactDetailOneRow2ndBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // id is set before each lookup, so at a break it holds the id just searched. For example,
        // if btn_detail_delete is found but btn_detail_mark is not, the block stops at the second
        // check with id equal to R.id.btn_detail_mark, and later views are never looked up.
        missingId: {
            id = R.id.btn_detail_delete;
            // findChildViewById returns null when no descendant has the id. If rootView is not a
            // ViewGroup it has no descendants, so this first check already fails and
            // btn_detail_delete is the id reported.
            ImageButton btnDetailDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDetailDelete == null) {
                break missingId;
            }

            id = R.id.btn_detail_mark;
            ImageButton btnDetailMark = ViewBindings.findChildViewById(rootView, id);
            if (btnDetailMark == null) {
                break missingId;
            }

            id = R.id.btn_forward;
            ImageButton btnForward = ViewBindings.findChildViewById(rootView, id);
            if (btnForward == null) {
                break missingId;
            }

            id = R.id.btn_question_contact;
            TextView btnQuestionContact = ViewBindings.findChildViewById(rootView, id);
            if (btnQuestionContact == null) {
                break missingId;
            }

            id = R.id.btn_remind;
            ImageButton btnRemind = ViewBindings.findChildViewById(rootView, id);
            if (btnRemind == null) {
                break missingId;
            }

            id = R.id.btn_reply_contact;
            TextView btnReplyContact = ViewBindings.findChildViewById(rootView, id);
            if (btnReplyContact == null) {
                break missingId;
            }

            id = R.id.btn_site_link;
            TextView btnSiteLink = ViewBindings.findChildViewById(rootView, id);
            if (btnSiteLink == null) {
                break missingId;
            }

            id = R.id.icon_attachment_detail;
            ImageView iconAttachmentDetail = ViewBindings.findChildViewById(rootView, id);
            if (iconAttachmentDetail == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.img_content;
            ImageView imgContent = ViewBindings.findChildViewById(rootView, id);
            if (imgContent == null) {
                break missingId;
            }

            id = R.id.ll_attachment_mark;
            LinearLayout llAttachmentMark = ViewBindings.findChildViewById(rootView, id);
            if (llAttachmentMark == null) {
                break missingId;
            }

            id = R.id.ll_contact_detail_body_content;
            LinearLayout llContactDetailBodyContent = ViewBindings.findChildViewById(rootView, id);
            if (llContactDetailBodyContent == null) {
                break missingId;
            }

            id = R.id.ll_contact_detail_content_detail;
            LinearLayout llContactDetailContentDetail = ViewBindings.findChildViewById(rootView, id);
            if (llContactDetailContentDetail == null) {
                break missingId;
            }

            // No lookup or null check here: findChildViewById skips the view it is given, so the
            // root's own id could not be found that way and the root itself is used. A root that
            // is not a LinearLayout fails here with ClassCastException.
            LinearLayout llContactDetailtBody = (LinearLayout) rootView;

            id = R.id.ll_contact_link;
            LinearLayout llContactLink = ViewBindings.findChildViewById(rootView, id);
            if (llContactLink == null) {
                break missingId;
            }

            id = R.id.ll_date_star_del_mark;
            LinearLayout llDateStarDelMark = ViewBindings.findChildViewById(rootView, id);
            if (llDateStarDelMark == null) {
                break missingId;
            }

            id = R.id.ll_label_tag_layout;
            LinearLayout llLabelTagLayout = ViewBindings.findChildViewById(rootView, id);
            if (llLabelTagLayout == null) {
                break missingId;
            }

            id = R.id.pgb_image_loading;
            ProgressBar pgbImageLoading = ViewBindings.findChildViewById(rootView, id);
            if (pgbImageLoading == null) {
                break missingId;
            }

            id = R.id.tv_contact_detail_content;
            TextView tvContactDetailContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContactDetailContent == null) {
                break missingId;
            }

            id = R.id.tv_contact_detail_date;
            TextView tvContactDetailDate = ViewBindings.findChildViewById(rootView, id);
            if (tvContactDetailDate == null) {
                break missingId;
            }

            id = R.id.tv_contact_detail_title_content;
            TextView tvContactDetailTitleContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContactDetailTitleContent == null) {
                break missingId;
            }

            id = R.id.tv_tag_label_text;
            TagLabelText tvTagLabelText = ViewBindings.findChildViewById(rootView, id);
            if (tvTagLabelText == null) {
                break missingId;
            }

            id = R.id.web_cmsmp;
            CustomWebView webCmsmp = ViewBindings.findChildViewById(rootView, id);
            if (webCmsmp == null) {
                break missingId;
            }

            // Reached only after every lookup succeeded. rootView is passed twice, once as the
            // private root and once as llContactDetailtBody.
            return new ContactDetailOneRow2ndBinding((LinearLayout) rootView, btnDetailDelete,
                    btnDetailMark, btnForward, btnQuestionContact, btnRemind, btnReplyContact,
                    btnSiteLink, iconAttachmentDetail, imageView, imgContent, llAttachmentMark,
                    llContactDetailBodyContent, llContactDetailContentDetail, llContactDetailtBody,
                    llContactLink, llDateStarDelMark, llLabelTagLayout, pgbImageLoading,
                    tvContactDetailContent, tvContactDetailDate, tvContactDetailTitleContent,
                    tvTagLabelText, webCmsmp);
        }
        // This is reached only through a break. getResourceName gives the full name, such as
        // "jp.co.obdeto:id/web_cmsmp", so the message names the id to look for in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views are reported as NullPointerException, so code that wants to tell a layout
        // mismatch apart from other failures has to catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
