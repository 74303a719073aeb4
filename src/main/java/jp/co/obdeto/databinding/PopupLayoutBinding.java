/*
 * Wraps popup_layout: a LinearLayout root, also exposed as popupLayout, holding a close ImageView,
 * an inner LinearLayout and a PopupWebView. bind looks up the three children by id in that order
 * and builds the binding through the private constructor only when all are found. Otherwise it
 * throws a NullPointerException naming the first missing id. The inflate overloads only create the
 * tree and delegate to bind.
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
import jp.co.obdeto.view.PopupWebView;

public final class PopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView popupClose;

  @NonNull
  public final LinearLayout popupLayout;

  @NonNull
  public final LinearLayout popupMainLayout;

  @NonNull
  public final PopupWebView popupWebContent;

  private PopupLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView popupClose,
      @NonNull LinearLayout popupLayout, @NonNull LinearLayout popupMainLayout,
      @NonNull PopupWebView popupWebContent) {
    this.rootView = rootView;
    this.popupClose = popupClose;
    this.popupLayout = popupLayout;
    this.popupMainLayout = popupMainLayout;
    this.popupWebContent = popupWebContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as this layout's root; a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // Setting id before each search lets the code after the block report the missing view; if
    // popup_close and popup_web_content are both absent, popup_close is named.
    missingId: {
      id = R.id.popup_close;
      ImageView popupClose = ViewBindings.findChildViewById(rootView, id);
      if (popupClose == null) {
        break missingId;
      }

      // The root is cast rather than searched, since child lookup skips the root; popupLayout is
      // therefore the same object that getRoot returns.
      LinearLayout popupLayout = (LinearLayout) rootView;

      id = R.id.popup_main_layout;
      LinearLayout popupMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (popupMainLayout == null) {
        break missingId;
      }

      id = R.id.popup_web_content;
      PopupWebView popupWebContent = ViewBindings.findChildViewById(rootView, id);
      if (popupWebContent == null) {
        break missingId;
      }

      return new PopupLayoutBinding((LinearLayout) rootView, popupClose, popupLayout, popupMainLayout,
          popupWebContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
