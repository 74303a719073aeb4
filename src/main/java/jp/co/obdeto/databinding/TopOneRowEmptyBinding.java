/*
 * Binds the top_one_row_empty layout, whose root must be a LinearLayout, to a holder that exposes
 * the root and the add_group_btn image view. inflate always ends in bind, and bind can also take a
 * view that was inflated elsewhere.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class TopOneRowEmptyBinding implements ViewBinding {


    private final LinearLayout rootView;


    public final AppCompatImageView addGroupBtn;


    private TopOneRowEmptyBinding(LinearLayout rootView, AppCompatImageView addGroupBtn) {
        this.rootView = rootView;
        this.addGroupBtn = addGroupBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }


    public static TopOneRowEmptyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }


    public static TopOneRowEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params for it. If attachToParent is
        // true, parent must be non-null, because addView is then called on it.
        View root = inflater.inflate(R.layout.top_one_row_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }


    public static TopOneRowEmptyBinding bind(View rootView) {

        int id;
        // Breaking out of this labeled block leaves id naming the view that was not found, so the
        // exception can report which resource is missing.
        missingId:
        {
            id = R.id.add_group_btn;
            AppCompatImageView addGroupBtn = ViewBindings.findChildViewById(rootView, id);
            if (addGroupBtn == null) {
                break missingId;
            }

            return new TopOneRowEmptyBinding((LinearLayout) rootView, addGroupBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
