/*
 * Inflates the generic_webview_uploading layout, or wraps one already inflated, and returns typed
 * references to its header, progress bar, drawer, web view and four upload slots, each slot a
 * FrameLayout with an ImageView. Both inflate overloads end in bind, the only place views are
 * found. bind looks each view up by ID in a fixed order, stops at the first one absent, and throws
 * a NullPointerException named after that ID. The root must be a DrawerLayout; getRoot returns it
 * and the drawerLayout field also holds it.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import jp.co.obdeto.R;
import jp.co.obdeto.view.CustomProgressBar;
import jp.co.obdeto.view.GenericCustomWebView;

public final class GenericWebviewUploadingBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private so callers reach it through getRoot; it is the same
   * object as drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final ImageView btnUpdateWebview;

  @NonNull
  public final FrameLayout btnUploadImage1;

  @NonNull
  public final FrameLayout btnUploadImage2;

  @NonNull
  public final FrameLayout btnUploadImage3;

  @NonNull
  public final FrameLayout btnUploadImage4;

  /**
   * Not looked up by ID: bind fills it by casting the root, so it always equals getRoot().
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CustomProgressBar headerProgress;

  @NonNull
  public final ImageView ivUploadImage1;

  @NonNull
  public final ImageView ivUploadImage2;

  @NonNull
  public final ImageView ivUploadImage3;

  @NonNull
  public final ImageView ivUploadImage4;

  @NonNull
  public final NavigationView leftDrawer;

  @NonNull
  public final LinearLayout llWebviewContent;

  @NonNull
  public final RelativeLayout relativeHeader;

  @NonNull
  public final RelativeLayout rlWebviewHeaderContent;

  @NonNull
  public final TextView tvActivityTitle;

  @NonNull
  public final GenericCustomWebView webContent;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no field of a
   * built binding is null.
   */
  private GenericWebviewUploadingBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageView btnClose, @NonNull ImageView btnPrevious,
      @NonNull ImageView btnUpdateWebview, @NonNull FrameLayout btnUploadImage1,
      @NonNull FrameLayout btnUploadImage2, @NonNull FrameLayout btnUploadImage3,
      @NonNull FrameLayout btnUploadImage4, @NonNull DrawerLayout drawerLayout,
      @NonNull CustomProgressBar headerProgress, @NonNull ImageView ivUploadImage1,
      @NonNull ImageView ivUploadImage2, @NonNull ImageView ivUploadImage3,
      @NonNull ImageView ivUploadImage4, @NonNull NavigationView leftDrawer,
      @NonNull LinearLayout llWebviewContent, @NonNull RelativeLayout relativeHeader,
      @NonNull RelativeLayout rlWebviewHeaderContent, @NonNull TextView tvActivityTitle,
      @NonNull GenericCustomWebView webContent) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPrevious = btnPrevious;
    this.btnUpdateWebview = btnUpdateWebview;
    this.btnUploadImage1 = btnUploadImage1;
    this.btnUploadImage2 = btnUploadImage2;
    this.btnUploadImage3 = btnUploadImage3;
    this.btnUploadImage4 = btnUploadImage4;
    this.drawerLayout = drawerLayout;
    this.headerProgress = headerProgress;
    this.ivUploadImage1 = ivUploadImage1;
    this.ivUploadImage2 = ivUploadImage2;
    this.ivUploadImage3 = ivUploadImage3;
    this.ivUploadImage4 = ivUploadImage4;
    this.leftDrawer = leftDrawer;
    this.llWebviewContent = llWebviewContent;
    this.relativeHeader = relativeHeader;
    this.rlWebviewHeaderContent = rlWebviewHeaderContent;
    this.tvActivityTitle = tvActivityTitle;
    this.webContent = webContent;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericWebviewUploadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere; the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericWebviewUploadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for that
    // parent without attaching. The view is added by hand below, so when attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.generic_webview_uploading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All lookups happen in bind, so inflate and bind apply the same checks and throw the same
    // exception for a missing view.
    return bind(root);
  }

  @NonNull
  public static GenericWebviewUploadingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the code after it can read the last ID tried; the
    // block is left either by return or by break missingId.
    int id;
    missingId: {
      id = R.id.btn_close;
      // findChildViewById searches the root's descendants and returns null when no descendant has
      // the ID; a null breaks out here instead of building a partly filled binding.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      ImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btn_update_webview;
      ImageView btnUpdateWebview = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateWebview == null) {
        break missingId;
      }

      // The upload slots are checked in slot order. If btn_upload_image3 is absent, btn_close
      // through btn_upload_image2 are found, the block is left with id set to btn_upload_image3,
      // and no later view is looked up.
      id = R.id.btn_upload_image1;
      FrameLayout btnUploadImage1 = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadImage1 == null) {
        break missingId;
      }

      id = R.id.btn_upload_image2;
      FrameLayout btnUploadImage2 = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadImage2 == null) {
        break missingId;
      }

      id = R.id.btn_upload_image3;
      FrameLayout btnUploadImage3 = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadImage3 == null) {
        break missingId;
      }

      id = R.id.btn_upload_image4;
      FrameLayout btnUploadImage4 = ViewBindings.findChildViewById(rootView, id);
      if (btnUploadImage4 == null) {
        break missingId;
      }

      // Taken from the root by a cast rather than a child lookup, so it cannot be missing. A root
      // that is not a DrawerLayout throws ClassCastException here, once the first seven lookups
      // have passed.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.header_progress;
      CustomProgressBar headerProgress = ViewBindings.findChildViewById(rootView, id);
      if (headerProgress == null) {
        break missingId;
      }

      id = R.id.iv_upload_image1;
      ImageView ivUploadImage1 = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadImage1 == null) {
        break missingId;
      }

      id = R.id.iv_upload_image2;
      ImageView ivUploadImage2 = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadImage2 == null) {
        break missingId;
      }

      id = R.id.iv_upload_image3;
      ImageView ivUploadImage3 = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadImage3 == null) {
        break missingId;
      }

      id = R.id.iv_upload_image4;
      ImageView ivUploadImage4 = ViewBindings.findChildViewById(rootView, id);
      if (ivUploadImage4 == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      NavigationView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.ll_webview_content;
      LinearLayout llWebviewContent = ViewBindings.findChildViewById(rootView, id);
      if (llWebviewContent == null) {
        break missingId;
      }

      id = R.id.relative_header;
      RelativeLayout relativeHeader = ViewBindings.findChildViewById(rootView, id);
      if (relativeHeader == null) {
        break missingId;
      }

      id = R.id.rl_webview_header_content;
      RelativeLayout rlWebviewHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (rlWebviewHeaderContent == null) {
        break missingId;
      }

      id = R.id.tv_activityTitle;
      TextView tvActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityTitle == null) {
        break missingId;
      }

      id = R.id.web_content;
      GenericCustomWebView webContent = ViewBindings.findChildViewById(rootView, id);
      if (webContent == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and drawerLayout hold the
      // same reference.
      return new GenericWebviewUploadingBinding((DrawerLayout) rootView, btnClose, btnPrevious,
          btnUpdateWebview, btnUploadImage1, btnUploadImage2, btnUploadImage3, btnUploadImage4,
          drawerLayout, headerProgress, ivUploadImage1, ivUploadImage2, ivUploadImage3,
          ivUploadImage4, leftDrawer, llWebviewContent, relativeHeader, rlWebviewHeaderContent,
          tvActivityTitle, webContent);
    }
    // id still holds the failed lookup's ID, so the message carries a resource name of the form
    // jp.co.obdeto:id/web_content.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so bind's @NonNull result holds: callers get either a
    // complete binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
