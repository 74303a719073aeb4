/*
 * Binds the views of the activity_custom_dialog_push layout to final typed fields: two buttons, a
 * logo image and its container, a button container, a body RelativeLayout and three TextViews.
 * inflate builds the layout and passes its root to bind. bind resolves every field by id in a
 * fixed order and builds the binding only when all nine are found. Here the root is a LinearLayout
 * and rlPushBody is a child found by id, not the root itself. The first absent id ends the search
 * with a NullPointerException naming it.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class ActivityCustomDialogPushBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot and cast to LinearLayout in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPushClose;

  @NonNull
  public final Button btnPushRead;

  @NonNull
  public final ImageView imgPushLogo;

  @NonNull
  public final LinearLayout llImgPushLogo;

  @NonNull
  public final LinearLayout llPushButtonContainer;

  @NonNull
  public final RelativeLayout rlPushBody;

  @NonNull
  public final TextView tvPushContent;

  @NonNull
  public final TextView tvPushTitle;

  @NonNull
  public final TextView tvPushTitleHeader;

  private ActivityCustomDialogPushBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnPushClose, @NonNull Button btnPushRead, @NonNull ImageView imgPushLogo,
      @NonNull LinearLayout llImgPushLogo, @NonNull LinearLayout llPushButtonContainer,
      @NonNull RelativeLayout rlPushBody, @NonNull TextView tvPushContent,
      @NonNull TextView tvPushTitle, @NonNull TextView tvPushTitleHeader) {
    this.rootView = rootView;
    this.btnPushClose = btnPushClose;
    this.btnPushRead = btnPushRead;
    this.imgPushLogo = imgPushLogo;
    this.llImgPushLogo = llImgPushLogo;
    this.llPushButtonContainer = llPushButtonContainer;
    this.rlPushBody = rlPushBody;
    this.tvPushContent = tvPushContent;
    this.tvPushTitle = tvPushTitle;
    this.tvPushTitleHeader = tvPushTitleHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomDialogPushBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomDialogPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than parent; the
    // parent, if given, only supplies layout params until addView below.
    View root = inflater.inflate(R.layout.activity_custom_dialog_push, parent, false);
    if (attachToParent) {
      // Calls addView on parent directly, so attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomDialogPushBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_push_close;
      Button btnPushClose = ViewBindings.findChildViewById(rootView, id);
      if (btnPushClose == null) {
        break missingId;
      }

      id = R.id.btn_push_read;
      Button btnPushRead = ViewBindings.findChildViewById(rootView, id);
      if (btnPushRead == null) {
        break missingId;
      }

      id = R.id.img_push_logo;
      ImageView imgPushLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgPushLogo == null) {
        break missingId;
      }

      id = R.id.ll_img_push_logo;
      LinearLayout llImgPushLogo = ViewBindings.findChildViewById(rootView, id);
      if (llImgPushLogo == null) {
        break missingId;
      }

      id = R.id.ll_push_button_container;
      LinearLayout llPushButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPushButtonContainer == null) {
        break missingId;
      }

      // rl_push_body is looked up like any other child here, since the root is not that view.
      id = R.id.rl_push_body;
      RelativeLayout rlPushBody = ViewBindings.findChildViewById(rootView, id);
      if (rlPushBody == null) {
        break missingId;
      }

      id = R.id.tv_push_content;
      TextView tvPushContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPushContent == null) {
        break missingId;
      }

      id = R.id.tv_push_title;
      TextView tvPushTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPushTitle == null) {
        break missingId;
      }

      id = R.id.tv_push_title_header;
      TextView tvPushTitleHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPushTitleHeader == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; a different root type throws
      // ClassCastException after all lookups succeed.
      return new ActivityCustomDialogPushBinding((LinearLayout) rootView, btnPushClose,
          btnPushRead, imgPushLogo, llImgPushLogo, llPushButtonContainer, rlPushBody,
          tvPushContent, tvPushTitle, tvPushTitleHeader);
    }
    // id keeps the value set just before the failed lookup. For example, if only
    // tv_push_title_header is missing, the last check fails and the message ends in
    // id/tv_push_title_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
