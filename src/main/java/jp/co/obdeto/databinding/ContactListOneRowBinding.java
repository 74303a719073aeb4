/*
 * Binds the views of the contact_list_one_row layout to typed fields. Each inflate overload
 * creates the tree and delegates to bind. bind resolves every child id in a fixed order and
 * returns an instance only when all are present; otherwise it throws with the first missing id.
 * The root is a RelativeLayout held privately for getRoot and also published as rlRelativeRow.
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

public final class ContactListOneRowBinding implements ViewBinding {
    @NonNull
    public final ImageView imgContactListEmailState;

    @NonNull
    public final ImageView imgContactListNarrow;

    @NonNull
    public final LinearLayout llContactList;

    /**
     * Refers to the root view, not a child, so it and getRoot return the same object.
     */
    @NonNull
    public final RelativeLayout rlRelativeRow;

    @NonNull
    public final TextView tvContactDetailtTitle;

    @NonNull
    public final TextView tvContactListDate;

    @NonNull
    public final TextView tvContactListGroup;

    @NonNull
    public final TextView tvContactListTitle;

    private final RelativeLayout rootView;

    /**
     * Private; bind is its only caller and passes the root as both rootView and rlRelativeRow.
     */
    private ContactListOneRowBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imgContactListEmailState, @NonNull ImageView imgContactListNarrow,
            @NonNull LinearLayout llContactList, @NonNull RelativeLayout rlRelativeRow,
            @NonNull TextView tvContactDetailtTitle, @NonNull TextView tvContactListDate,
            @NonNull TextView tvContactListGroup, @NonNull TextView tvContactListTitle) {
        this.rootView = rootView;
        this.imgContactListEmailState = imgContactListEmailState;
        this.imgContactListNarrow = imgContactListNarrow;
        this.llContactList = llContactList;
        this.rlRelativeRow = rlRelativeRow;
        this.tvContactDetailtTitle = tvContactDetailtTitle;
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
    public static ContactListOneRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and no attaching; the row then has no LayoutParams
        // until it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactListOneRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root LayoutParams suited to parent
        // while returning the inflated row itself, which bind needs; with true the inflater would
        // return parent.
        View root = inflater.inflate(R.layout.contact_list_one_row, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works only on the RelativeLayout root of this layout, since lookups search its descendants
     * and the root is cast.
     */
    @NonNull
    public static ContactListOneRowBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // If rootView is not a ViewGroup, this lookup returns null and
            // img_contact_list_email_state is reported as missing, even though the cause is the
            // view passed in.
            id = R.id.img_contact_list_email_state;
            ImageView imgContactListEmailState = ViewBindings.findChildViewById(rootView, id);
            if (imgContactListEmailState == null) {
                break missingId;
            }

            id = R.id.img_contact_list_narrow;
            ImageView imgContactListNarrow = ViewBindings.findChildViewById(rootView, id);
            if (imgContactListNarrow == null) {
                break missingId;
            }

            id = R.id.ll_contact_list;
            LinearLayout llContactList = ViewBindings.findChildViewById(rootView, id);
            if (llContactList == null) {
                break missingId;
            }

            // The root's own id is not reachable through findChildViewById, which skips the given
            // view, so the root is cast directly. A root that is not a RelativeLayout throws
            // ClassCastException here once the first three lookups pass.
            RelativeLayout rlRelativeRow = (RelativeLayout) rootView;

            id = R.id.tv_contact_detailt_title;
            TextView tvContactDetailtTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvContactDetailtTitle == null) {
                break missingId;
            }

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

            // Reached only when every lookup above found its view, so no field of the new instance
            // is null.
            return new ContactListOneRowBinding((RelativeLayout) rootView, imgContactListEmailState,
                    imgContactListNarrow, llContactList, rlRelativeRow, tvContactDetailtTitle,
                    tvContactListDate, tvContactListGroup, tvContactListTitle);
        }
        // This is reached only by a break. For example, the message ends in
        // "jp.co.obdeto:id/img_contact_list_narrow".
        String missingId = rootView.getResources().getResourceName(id);
        // The id named is the first failure in field order; views checked after it may be missing
        // too.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
