/*
 * Binds the views of the activity_custom_dialog_login layout to final typed fields, giving callers
 * the dialog's button, images, title text and CustomWebView without lookups of their own. Both
 * inflate overloads build the layout and hand its root to bind, and bind can also be called on a
 * view inflated elsewhere. bind resolves each required child by id in a fixed order and builds the
 * object only when every one is found; otherwise it throws with the name of the first missing id.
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
import jp.co.obdeto.view.CustomWebView;

public final class ActivityCustomDialogLoginBinding implements ViewBinding {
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
  public final TextView tvPushTitle;

  @NonNull
  public final CustomWebView wvContent;

  private ActivityCustomDialogLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnPushRead, @NonNull ImageView imgPointClose,
      @NonNull ImageView imgPushLogo, @NonNull RelativeLayout llImgPushLogo,
      @NonNull RelativeLayout rlPushBody, @NonNull TextView tvPushTitle,
      @NonNull CustomWebView wvContent) {
    this.rootView = rootView;
    this.btnPushRead = btnPushRead;
    this.imgPointClose = imgPointClose;
    this.imgPushLogo = imgPushLogo;
    this.llImgPushLogo = llImgPushLogo;
    this.rlPushBody = rlPushBody;
    this.tvPushTitle = tvPushTitle;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomDialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomDialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root rather than the parent. A
    // non-null parent still supplies its layout params, and attaching is done just below.
    View root = inflater.inflate(R.layout.activity_custom_dialog_login, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomDialogLoginBinding bind(@NonNull View rootView) {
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

      // The root is rlPushBody itself. findChildViewById searches only below rootView, so no id
      // lookup is made here, and the cast throws ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout rlPushBody = (RelativeLayout) rootView;

      id = R.id.tv_push_title;
      TextView tvPushTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPushTitle == null) {
        break missingId;
      }

      id = R.id.wv_content;
      CustomWebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      return new ActivityCustomDialogLoginBinding((RelativeLayout) rootView, btnPushRead,
          imgPointClose, imgPushLogo, llImgPushLogo, rlPushBody, tvPushTitle, wvContent);
    }
    // Reached only by a break, so id holds the lookup that failed; a layout missing only
    // wv_content passes the first five checks and reports a name ending in id/wv_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
