/*
 * Holds typed references to the views of header_layout: a back button, a title text and the
 * RelativeLayout root. inflate builds the tree and passes it to bind, which looks up the two
 * children by id. If a child is not found, bind fails with a NullPointerException naming the first
 * one missing. On success it builds the binding through the private constructor, so no instance
 * exists with a null field.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class HeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnPreviousActivity;

  @NonNull
  public final RelativeLayout relativeHeader;

  @NonNull
  public final TextView tvActivityTitle;

  private HeaderLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnPreviousActivity, @NonNull RelativeLayout relativeHeader,
      @NonNull TextView tvActivityTitle) {
    this.rootView = rootView;
    this.btnPreviousActivity = btnPreviousActivity;
    this.relativeHeader = relativeHeader;
    this.tvActivityTitle = tvActivityTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout's own root. A
    // non-null parent is required when attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_previousActivity;
      ImageView btnPreviousActivity = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousActivity == null) {
        break missingId;
      }

      // relativeHeader is the root itself, cast rather than found, because child lookup does not
      // examine the root.
      RelativeLayout relativeHeader = (RelativeLayout) rootView;

      id = R.id.tv_activityTitle;
      TextView tvActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTitle == null) {
        break missingId;
      }

      return new HeaderLayoutBinding((RelativeLayout) rootView, btnPreviousActivity,
          relativeHeader, tvActivityTitle);
    }
    // Only reached by a break; id then holds the id of the child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
