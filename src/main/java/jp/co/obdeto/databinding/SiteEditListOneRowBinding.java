/*
 * Binds the site_edit_list_one_row layout. inflate builds the tree and passes its root to bind,
 * which looks up check_image, group_name_text, group_nodel_text, site_name_text and tv_edit
 * beneath it. siteEditRow is not searched for but is the root itself, so siteEditRow and getRoot
 * return the same LinearLayout.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class SiteEditListOneRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final TextView groupNameText;

  @NonNull
  public final TextView groupNodelText;

  /**
   * Same object as rootView; bind assigns it from the root rather than from a lookup.
   */
  @NonNull
  public final LinearLayout siteEditRow;

  @NonNull
  public final TextView siteNameText;

  @NonNull
  public final TextView tvEdit;

  private SiteEditListOneRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkImage,
      @NonNull TextView groupNameText, @NonNull TextView groupNodelText,
      @NonNull LinearLayout siteEditRow, @NonNull TextView siteNameText,
      @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.checkImage = checkImage;
    this.groupNameText = groupNameText;
    this.groupNodelText = groupNodelText;
    this.siteEditRow = siteEditRow;
    this.siteNameText = siteNameText;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteEditListOneRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SiteEditListOneRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and uses parent only for layout params; attaching by hand keeps bind
    // working on the row's own root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.site_edit_list_one_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SiteEditListOneRowBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // Each lookup writes its ID to id first, so breaking out leaves id on the view that was not
    // found, for the message below.
    missingId: {
      id = R.id.check_image;
      ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.group_name_text;
      TextView groupNameText = ViewBindings.findChildViewById(rootView, id);
      if (groupNameText == null) {
        break missingId;
      }

      id = R.id.group_nodel_text;
      TextView groupNodelText = ViewBindings.findChildViewById(rootView, id);
      if (groupNodelText == null) {
        break missingId;
      }

      // Taken from the root instead of from a lookup, so it can never trigger the error path. A
      // root that is not a LinearLayout throws ClassCastException here, before site_name_text is
      // checked.
      LinearLayout siteEditRow = (LinearLayout) rootView;

      id = R.id.site_name_text;
      TextView siteNameText = ViewBindings.findChildViewById(rootView, id);
      if (siteNameText == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      // Reached only when all five lookups found their views.
      return new SiteEditListOneRowBinding((LinearLayout) rootView, checkImage, groupNameText,
          groupNodelText, siteEditRow, siteNameText, tvEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
