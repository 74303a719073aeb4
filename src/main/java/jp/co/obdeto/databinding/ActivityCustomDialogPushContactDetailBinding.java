/*
 * Binds the views of the activity_custom_dialog_push_contact_detail layout to final typed fields:
 * a button, a logo image in a RelativeLayout, and title and content TextViews. inflate creates the
 * layout and hands its root to bind. bind looks up each child by id in a fixed order and returns a
 * binding only when all are present; otherwise it throws a NullPointerException naming the first
 * missing id. The root RelativeLayout is both getRoot's result and rlPushBody.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class ActivityCustomDialogPushContactDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnPushRead;

  @NonNull
  public final ImageView imgPushLogo;

  @NonNull
  public final RelativeLayout llImgPushLogo;

  @NonNull
  public final RelativeLayout rlPushBody;

  @NonNull
  public final TextView tvPushContent;

  @NonNull
  public final TextView tvPushTitle;

  private ActivityCustomDialogPushContactDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnPushRead, @NonNull ImageView imgPushLogo,
      @NonNull RelativeLayout llImgPushLogo, @NonNull RelativeLayout rlPushBody,
      @NonNull TextView tvPushContent, @NonNull TextView tvPushTitle) {
    this.rootView = rootView;
    this.btnPushRead = btnPushRead;
    this.imgPushLogo = imgPushLogo;
    this.llImgPushLogo = llImgPushLogo;
    this.rlPushBody = rlPushBody;
    this.tvPushContent = tvPushContent;
    this.tvPushTitle = tvPushTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomDialogPushContactDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomDialogPushContactDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; a non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_custom_dialog_push_contact_detail, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomDialogPushContactDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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
      RelativeLayout llImgPushLogo = ViewBindings.findChildViewById(rootView, id);
      if (llImgPushLogo == null) {
        break missingId;
      }

      // Taken from the root, not by id, because findChildViewById searches only below rootView; a
      // root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout rlPushBody = (RelativeLayout) rootView;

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

      return new ActivityCustomDialogPushContactDetailBinding((RelativeLayout) rootView,
          btnPushRead, imgPushLogo, llImgPushLogo, rlPushBody, tvPushContent, tvPushTitle);
    }
    // id names the lookup that failed. With btn_push_read missing, the very first check breaks out
    // and that name is reported, whatever the state of later views.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
