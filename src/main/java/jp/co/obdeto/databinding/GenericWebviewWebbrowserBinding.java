/*
 * Inflates the generic_webview_webbrowser layout, or wraps one already inflated, and returns typed
 * references to its header buttons, btn_f_left and btn_f_right image views, share button, floating
 * frame, two progress bars, drawer and web view. Both inflate overloads finish in bind. bind looks
 * each view up by ID in declaration order and throws a NullPointerException naming the first ID it
 * cannot find. The root must be a DrawerLayout; getRoot returns it and the drawerLayout field also
 * holds it.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public final class GenericWebviewWebbrowserBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnFLeft;

  @NonNull
  public final ImageView btnFRight;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageView btnUpdateWebview;

  /**
   * Same object as the private rootView: bind sets both from the root view.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout floatingLayout;

  @NonNull
  public final CustomProgressBar headerProgress;

  @NonNull
  public final NavigationView leftDrawer;

  @NonNull
  public final LinearLayout llWebviewContent;

  /**
   * A plain ProgressBar held alongside the CustomProgressBar headerProgress; bind requires both.
   */
  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout relativeHeader;

  @NonNull
  public final RelativeLayout rlWebviewHeaderContent;

  @NonNull
  public final TextView tvActivityTitle;

  @NonNull
  public final GenericCustomWebView webContent;

  /**
   * Reached only from bind once every lookup has succeeded, so all fields are non-null.
   */
  private GenericWebviewWebbrowserBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageView btnClose, @NonNull ImageView btnFLeft, @NonNull ImageView btnFRight,
      @NonNull ImageView btnShare, @NonNull ImageView btnUpdateWebview,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout floatingLayout,
      @NonNull CustomProgressBar headerProgress, @NonNull NavigationView leftDrawer,
      @NonNull LinearLayout llWebviewContent, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout relativeHeader, @NonNull RelativeLayout rlWebviewHeaderContent,
      @NonNull TextView tvActivityTitle, @NonNull GenericCustomWebView webContent) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnFLeft = btnFLeft;
    this.btnFRight = btnFRight;
    this.btnShare = btnShare;
    this.btnUpdateWebview = btnUpdateWebview;
    this.drawerLayout = drawerLayout;
    this.floatingLayout = floatingLayout;
    this.headerProgress = headerProgress;
    this.leftDrawer = leftDrawer;
    this.llWebviewContent = llWebviewContent;
    this.pbLoading = pbLoading;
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
  public static GenericWebviewWebbrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays unattached and has no container layout params until
    // the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericWebviewWebbrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. Attaching is
    // done by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.generic_webview_webbrowser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericWebviewWebbrowserBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it is the one that failed.
    int id;
    missingId: {
      id = R.id.btn_close;
      // A lookup that returns null leaves the labeled block at once, so views later in this order
      // are never searched for.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_f_left;
      ImageView btnFLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnFLeft == null) {
        break missingId;
      }

      id = R.id.btn_f_right;
      ImageView btnFRight = ViewBindings.findChildViewById(rootView, id);
      if (btnFRight == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_update_webview;
      ImageView btnUpdateWebview = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateWebview == null) {
        break missingId;
      }

      // This is the root itself, taken by cast. Only child views are looked up, so this step
      // cannot break out, but a root that is not a DrawerLayout throws ClassCastException once
      // btn_update_webview has been found.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.floating_layout;
      FrameLayout floatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatingLayout == null) {
        break missingId;
      }

      id = R.id.header_progress;
      CustomProgressBar headerProgress = ViewBindings.findChildViewById(rootView, id);
      if (headerProgress == null) {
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

      // Example: with pb_loading absent, every view from btn_close to ll_webview_content is found,
      // then the block is left with id equal to R.id.pb_loading and the exception names
      // pb_loading.
      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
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

      // rootView and drawerLayout come from the same cast of the root, so getRoot() ==
      // drawerLayout.
      return new GenericWebviewWebbrowserBinding((DrawerLayout) rootView, btnClose, btnFLeft,
          btnFRight, btnShare, btnUpdateWebview, drawerLayout, floatingLayout, headerProgress,
          leftDrawer, llWebviewContent, pbLoading, relativeHeader, rlWebviewHeaderContent,
          tvActivityTitle, webContent);
    }
    // getResourceName turns the numeric ID back into a package:type/name string, so the message
    // names the missing view as it is declared in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, which keeps bind's @NonNull result: a caller gets a full
    // binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
