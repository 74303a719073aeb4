/*
 * Binds the views of the activity_custom_dialog_push_flag layout to final typed fields: a button,
 * close and logo images, the logo's RelativeLayout container, and content and title TextViews.
 * inflate builds the layout and passes its root to bind, and bind can also wrap a view that is
 * already inflated. bind finds each child by id in declaration order and builds the binding only
 * when all are found; otherwise it throws a NullPointerException naming the first missing id. The
 * root RelativeLayout serves both as getRoot's result and as rlPushBody.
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

public final class ActivityCustomDialogPushFlagBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnPushRead;

  @NonNull
  public final ImageView imgPointClose;

  @NonNull
  public final ImageView imgPushLogo;

  @NonNull
  public final RelativeLayout llImgPushLogo;

  @NonNull
  public final RelativeLayout rlPushBody;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvPushTitle;

  private ActivityCustomDialogPushFlagBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnPushRead, @NonNull ImageView imgPointClose,
      @NonNull ImageView imgPushLogo, @NonNull RelativeLayout llImgPushLogo,
      @NonNull RelativeLayout rlPushBody, @NonNull TextView tvContent,
      @NonNull TextView tvPushTitle) {
    this.rootView = rootView;
    this.btnPushRead = btnPushRead;
    this.imgPointClose = imgPointClose;
    this.imgPushLogo = imgPushLogo;
    this.llImgPushLogo = llImgPushLogo;
    this.rlPushBody = rlPushBody;
    this.tvContent = tvContent;
    this.tvPushTitle = tvPushTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomDialogPushFlagBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomDialogPushFlagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout root; the parent, when given,
    // only supplies layout params before the explicit addView below.
    View root = inflater.inflate(R.layout.activity_custom_dialog_push_flag, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomDialogPushFlagBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_push_read;
      Button btnPushRead = ViewBindings.findChildViewById(rootView, id);
      if (btnPushRead == null) {
        break missingId;
      }

      id = R.id.img_point_close;
      ImageView imgPointClose = ViewBindings.findChildViewById(rootView, id);
      if (imgPointClose == null) {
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

      // The root doubles as rlPushBody. findChildViewById only searches descendants, so the root's
      // own id is never looked up, and a root of another type throws ClassCastException.
      RelativeLayout rlPushBody = (RelativeLayout) rootView;

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_push_title;
      TextView tvPushTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPushTitle == null) {
        break missingId;
      }

      return new ActivityCustomDialogPushFlagBinding((RelativeLayout) rootView, btnPushRead,
          imgPointClose, imgPushLogo, llImgPushLogo, rlPushBody, tvContent, tvPushTitle);
    }
    // Reached only through a break. If tv_content is missing, the lookups stop there and the
    // message ends in id/tv_content, even when tv_push_title is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
