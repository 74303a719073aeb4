/*
 * Binds the views of the map layout, whose root is a LinearLayout. Either inflate overload builds
 * the tree from R.layout.activity_map and passes the root to bind. bind resolves eleven required
 * children by id in declaration order and builds the binding only if all of them are present; the
 * first missing one aborts with a NullPointerException naming it. No public field aliases the
 * root, so it is reachable only through getRoot.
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

public final class ActivityMapBinding implements ViewBinding {
  /**
   * Typed LinearLayout to match the cast that bind applies; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnMapOpen;

  @NonNull
  public final ImageView btnMapSet;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final TextView detailAddress;

  @NonNull
  public final LinearLayout detailContent;

  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final ImageView mapCenterMark;

  @NonNull
  public final RelativeLayout relativeHeader;

  @NonNull
  public final RelativeLayout rlHeaderContent;

  @NonNull
  public final TextView tvActivityTitle;

  /**
   * Private, so only bind creates instances, and only after all eleven lookups succeeded.
   */
  private ActivityMapBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView btnMapOpen, @NonNull ImageView btnMapSet, @NonNull ImageView btnPrevious,
      @NonNull TextView detailAddress, @NonNull LinearLayout detailContent,
      @NonNull TextView detailTitle, @NonNull ImageView mapCenterMark,
      @NonNull RelativeLayout relativeHeader, @NonNull RelativeLayout rlHeaderContent,
      @NonNull TextView tvActivityTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnMapOpen = btnMapOpen;
    this.btnMapSet = btnMapSet;
    this.btnPrevious = btnPrevious;
    this.detailAddress = detailAddress;
    this.detailContent = detailContent;
    this.detailTitle = detailTitle;
    this.mapCenterMark = mapCenterMark;
    this.relativeHeader = relativeHeader;
    this.rlHeaderContent = rlHeaderContent;
    this.tvActivityTitle = tvActivityTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params are applied and the root is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not the parent; the
    // parent, which must be non-null when attachToParent is true, receives it through addView
    // instead.
    View root = inflater.inflate(R.layout.activity_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this block with id holding the id that was not found,
    // skipping every later lookup.
    missingId: {
      id = R.id.btn_close;
      // The lookup matches by id and then casts to ImageView, so a view of an unrelated class
      // under this id throws ClassCastException instead of reaching the null check.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_map_open;
      ImageView btnMapOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnMapOpen == null) {
        break missingId;
      }

      id = R.id.btn_map_set;
      ImageView btnMapSet = ViewBindings.findChildViewById(rootView, id);
      if (btnMapSet == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      ImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.detail_address;
      TextView detailAddress = ViewBindings.findChildViewById(rootView, id);
      if (detailAddress == null) {
        break missingId;
      }

      id = R.id.detail_content;
      LinearLayout detailContent = ViewBindings.findChildViewById(rootView, id);
      if (detailContent == null) {
        break missingId;
      }

      id = R.id.detail_title;
      TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.map_center_mark;
      ImageView mapCenterMark = ViewBindings.findChildViewById(rootView, id);
      if (mapCenterMark == null) {
        break missingId;
      }

      id = R.id.relative_header;
      RelativeLayout relativeHeader = ViewBindings.findChildViewById(rootView, id);
      if (relativeHeader == null) {
        break missingId;
      }

      id = R.id.rl_header_content;
      RelativeLayout rlHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderContent == null) {
        break missingId;
      }

      // The resource id is tv_activityTitle as declared in R; the field keeps the camel-case name
      // tvActivityTitle.
      id = R.id.tv_activityTitle;
      TextView tvActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTitle == null) {
        break missingId;
      }

      // Here the root is cast to LinearLayout only after every child was found, so a root of
      // another type throws ClassCastException at this point and not before the lookups.
      return new ActivityMapBinding((LinearLayout) rootView, btnClose, btnMapOpen, btnMapSet,
          btnPrevious, detailAddress, detailContent, detailTitle, mapCenterMark, relativeHeader,
          rlHeaderContent, tvActivityTitle);
    }
    // For example, if map_center_mark is missing, id equals R.id.map_center_mark at the break, the
    // three later lookups never run, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
