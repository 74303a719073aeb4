/*
 * Holds typed references to the views of the contact_list_one_row_2nd layout. The inflate
 * overloads build the tree and pass its root to bind. bind looks up each child by id in field
 * order, then either returns a fully filled instance or throws with the first id not found. The
 * root is a RelativeLayout, stored privately for getRoot and also exposed as rlRelativeRow.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class ContactListOneRow2ndBinding implements ViewBinding {
    @NonNull
    public final ImageView imgContactListEmailMark;

    @NonNull
    public final ImageView imgContactListEmailState;

    @NonNull
    public final LinearLayout llContactLineBottom;

    @NonNull
    public final LinearLayout llContactList;

    /**
     * Same object as the root: bind assigns the cast root view rather than a looked-up child.
     */
    @NonNull
    public final RelativeLayout rlRelativeRow;

    @NonNull
    public final TextView tvContactListDate;

    @NonNull
    public final TextView tvContactListGroup;

    @NonNull
    public final TextView tvContactListTitle;

    private final RelativeLayout rootView;

    /**
     * Only bind calls this, and only once all lookups have returned non-null views.
     */
    private ContactListOneRow2ndBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imgContactListEmailMark, @NonNull ImageView imgContactListEmailState,
            @NonNull LinearLayout llContactLineBottom, @NonNull LinearLayout llContactList,
            @NonNull RelativeLayout rlRelativeRow, @NonNull TextView tvContactListDate,
            @NonNull TextView tvContactListGroup, @NonNull TextView tvContactListTitle) {
        this.rootView = rootView;
        this.imgContactListEmailMark = imgContactListEmailMark;
        this.imgContactListEmailState = imgContactListEmailState;
        this.llContactLineBottom = llContactLineBottom;
        this.llContactList = llContactList;
        this.rlRelativeRow = rlRelativeRow;
        this.tvContactListDate = tvContactListDate;
        this.tvContactListGroup = tvContactListGroup;
        this.tvContactListTitle = tvContactListTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactListOneRow2ndBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is created without LayoutParams; the code that adds it
        // to a container must provide them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactListOneRow2ndBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; it only uses parent to build matching LayoutParams.
        // Attaching happens below, so root stays the inflated row rather than the parent.
        View root = inflater.inflate(R.layout.contact_list_one_row_2nd, parent, false);
        // Requires a non-null parent when true; otherwise addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the RelativeLayout root of this layout; lookups go through its descendants
     * only.
     */
    @NonNull
    public static ContactListOneRow2ndBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // Checks run in field order, not layout order. If every view up to ll_contact_list is
            // found but tv_contact_list_date is not, id is R.id.tv_contact_list_date at the break,
            // and the two later text views are never looked up.
            id = R.id.img_contact_list_email_mark;
            ImageView imgContactListEmailMark = ViewBindings.findChildViewById(rootView, id);
            if (imgContactListEmailMark == null) {
                break missingId;
            }

            id = R.id.img_contact_list_email_state;
            ImageView imgContactListEmailState = ViewBindings.findChildViewById(rootView, id);
            if (imgContactListEmailState == null) {
                break missingId;
            }

            id = R.id.ll_contact_line_bottom;
            LinearLayout llContactLineBottom = ViewBindings.findChildViewById(rootView, id);
            if (llContactLineBottom == null) {
                break missingId;
            }

            id = R.id.ll_contact_list;
            LinearLayout llContactList = ViewBindings.findChildViewById(rootView, id);
            if (llContactList == null) {
                break missingId;
            }

            // findChildViewById does not match the view it is given, so the root is cast instead
            // of looked up. A root of another type throws ClassCastException here, after the first
            // four lookups.
            RelativeLayout rlRelativeRow = (RelativeLayout) rootView;

            id = R.id.tv_contact_list_date;
            TextView tvContactListDate = ViewBindings.findChildViewById(rootView, id);
            if (tvContactListDate == null) {
                break missingId;
            }

            id = R.id.tv_contact_list_group;
            TextView tvContactListGroup = ViewBindings.findChildViewById(rootView, id);
            if (tvContactListGroup == null) {
                break missingId;
            }

            id = R.id.tv_contact_list_title;
            TextView tvContactListTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvContactListTitle == null) {
                break missingId;
            }

            return new ContactListOneRow2ndBinding((RelativeLayout) rootView, imgContactListEmailMark,
                    imgContactListEmailState, llContactLineBottom, llContactList, rlRelativeRow,
                    tvContactListDate, tvContactListGroup, tvContactListTitle);
        }
        // This is reached only via a break. The message reads, for example, "Missing required view
        // with ID: jp.co.obdeto:id/ll_contact_list".
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as NullPointerException, not as a resource or inflation exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
