/*
 * Binds the views of the activity_custom_dialog_point layout to final typed fields: a button, a
 * close image, a scroll view with its inner LinearLayout, and a content TextView. inflate builds
 * the layout and passes its root to bind. bind finds each required child by id in declaration
 * order and returns the binding only if all are present. A missing view stops the search and
 * raises a NullPointerException naming the first absent id.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class ActivityCustomDialogPointBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnPushRead;

  @NonNull
  public final ImageView imgPointClose;

  @NonNull
  public final LinearLayout llSvContent;

  @NonNull
  public final RelativeLayout rlPushBody;

  @NonNull
  public final ScrollView svContent;

  @NonNull
  public final TextView tvPushContent;

  private ActivityCustomDialogPointBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnPushRead, @NonNull ImageView imgPointClose,
      @NonNull LinearLayout llSvContent, @NonNull RelativeLayout rlPushBody,
      @NonNull ScrollView svContent, @NonNull TextView tvPushContent) {
    this.rootView = rootView;
    this.btnPushRead = btnPushRead;
    this.imgPointClose = imgPointClose;
    this.llSvContent = llSvContent;
    this.rlPushBody = rlPushBody;
    this.svContent = svContent;
    this.tvPushContent = tvPushContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomDialogPointBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomDialogPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while the
    // returned view stays the layout root, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_custom_dialog_point, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomDialogPointBinding bind(@NonNull View rootView) {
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

      id = R.id.ll_sv_content;
      LinearLayout llSvContent = ViewBindings.findChildViewById(rootView, id);
      if (llSvContent == null) {
        break missingId;
      }

      // rlPushBody is the root, cast rather than looked up, because findChildViewById only checks
      // descendants; a root of any other type throws ClassCastException here.
      RelativeLayout rlPushBody = (RelativeLayout) rootView;

      id = R.id.sv_content;
      ScrollView svContent = ViewBindings.findChildViewById(rootView, id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tv_push_content;
      TextView tvPushContent = ViewBindings.findChildViewById(rootView, id);
      if (tvPushContent == null) {
        break missingId;
      }

      return new ActivityCustomDialogPointBinding((RelativeLayout) rootView, btnPushRead,
          imgPointClose, llSvContent, rlPushBody, svContent, tvPushContent);
    }
    // id is the last value assigned before the break; if both sv_content and tv_push_content are
    // absent, only sv_content is reported, since it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
