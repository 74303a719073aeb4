/*
 * Binds the drawer_header layout, a LinearLayout root whose one required child is the btnMenuClose
 * image; the inflate methods build the view and bind looks up that child and wraps root and child
 * together.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class DrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnMenuClose;

  private DrawerHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnMenuClose) {
    this.rootView = rootView;
    this.btnMenuClose = btnMenuClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, id is set only on the failure branch, where it is needed for the
      // error message.
      ImageView btnMenuClose = ViewBindings.findChildViewById(rootView, R.id.btn_menu_close);
      if (btnMenuClose == null) {
        id = R.id.btn_menu_close;
        break missingId;
      }
      // Throws ClassCastException if the inflated root is not a LinearLayout.
      return new DrawerHeaderBinding((LinearLayout) rootView, btnMenuClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
