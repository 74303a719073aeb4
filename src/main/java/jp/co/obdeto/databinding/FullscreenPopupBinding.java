/*
 * Binds the fullscreen_popup layout, a ConstraintLayout holding a title text, a WebView and three
 * buttons: an image close button, a text close button and a detail button. The inflate methods
 * build the tree and delegate to bind, which looks up all five children by id and either returns a
 * complete binding or throws naming the first missing one.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class FullscreenPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * closeButton1 and closeButton2 are separate views with their own ids and different widget
   * types, an ImageButton and a Button.
   */
  @NonNull
  public final ImageButton closeButton1;

  @NonNull
  public final Button closeButton2;

  @NonNull
  public final Button detailButton;

  @NonNull
  public final TextView popupTitle;

  /**
   * Only the reference is held; the binding itself loads nothing into the WebView.
   */
  @NonNull
  public final WebView popupWebview;

  private FullscreenPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton1, @NonNull Button closeButton2,
      @NonNull Button detailButton, @NonNull TextView popupTitle, @NonNull WebView popupWebview) {
    this.rootView = rootView;
    this.closeButton1 = closeButton1;
    this.closeButton2 = closeButton2;
    this.detailButton = detailButton;
    this.popupTitle = popupTitle;
    this.popupWebview = popupWebview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullscreenPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullscreenPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; a true attachToParent calls addView on parent, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.fullscreen_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullscreenPopupBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one aborts with its id.
    int id;
    missingId: {
      // id is reassigned before each lookup; a missing popup_webview, the last one, is reported
      // only after the four views before it were found.
      id = R.id.close_button_1;
      ImageButton closeButton1 = ViewBindings.findChildViewById(rootView, id);
      if (closeButton1 == null) {
        break missingId;
      }

      id = R.id.close_button_2;
      Button closeButton2 = ViewBindings.findChildViewById(rootView, id);
      if (closeButton2 == null) {
        break missingId;
      }

      id = R.id.detail_button;
      Button detailButton = ViewBindings.findChildViewById(rootView, id);
      if (detailButton == null) {
        break missingId;
      }

      id = R.id.popup_title;
      TextView popupTitle = ViewBindings.findChildViewById(rootView, id);
      if (popupTitle == null) {
        break missingId;
      }

      id = R.id.popup_webview;
      WebView popupWebview = ViewBindings.findChildViewById(rootView, id);
      if (popupWebview == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a ConstraintLayout.
      return new FullscreenPopupBinding((ConstraintLayout) rootView, closeButton1, closeButton2,
          detailButton, popupTitle, popupWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
