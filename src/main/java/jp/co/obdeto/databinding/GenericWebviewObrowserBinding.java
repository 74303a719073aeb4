/*
 * Binds the generic_webview_obrowser screen: a DrawerLayout root with a NavigationView drawer, a
 * header of image buttons and a title text, a CustomProgressBar, a SwipeRefreshLayout container
 * and a GenericCustomWebView. inflate builds the tree and passes it to bind, which resolves the
 * fourteen child ids in turn and obtains the root by a cast rather than a lookup. The private
 * constructor stores all references in final fields, so a returned binding is complete and does
 * not change.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;

import jp.co.obdeto.R;
import jp.co.obdeto.view.CustomProgressBar;
import jp.co.obdeto.view.GenericCustomWebView;

public final class GenericWebviewObrowserBinding implements ViewBinding {
  /**
   * Same instance as drawerLayout; getRoot returns it so the whole screen can be used as one view.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView btnFLeft;

  @NonNull
  public final ImageView btnFRight;

  @NonNull
  public final ImageView btnReturn;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageView btnUpdateWebview;

  /**
   * Set by casting rootView in bind rather than by lookup, so it is the same object as the root.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FrameLayout floatingLayout;

  /**
   * CustomProgressBar and GenericCustomWebView are the app's own view types; the lookup result is
   * cast to them on assignment, so another widget under those ids throws ClassCastException before
   * the null check.
   */
  @NonNull
  public final CustomProgressBar headerProgress;

  /**
   * Found like any other descendant, so the NavigationView must sit somewhere below the
   * DrawerLayout root.
   */
  @NonNull
  public final NavigationView leftDrawer;

  @NonNull
  public final LinearLayout llWebviewContent;

  @NonNull
  public final RelativeLayout relativeHeader;

  @NonNull
  public final RelativeLayout rlWebviewHeaderContent;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvActivityTitle;

  @NonNull
  public final GenericCustomWebView webContent;

  private GenericWebviewObrowserBinding(@NonNull DrawerLayout rootView,
      @NonNull ImageView btnFLeft, @NonNull ImageView btnFRight, @NonNull ImageView btnReturn,
      @NonNull ImageView btnShare, @NonNull ImageView btnUpdateWebview,
      @NonNull DrawerLayout drawerLayout, @NonNull FrameLayout floatingLayout,
      @NonNull CustomProgressBar headerProgress, @NonNull NavigationView leftDrawer,
      @NonNull LinearLayout llWebviewContent, @NonNull RelativeLayout relativeHeader,
      @NonNull RelativeLayout rlWebviewHeaderContent,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvActivityTitle,
      @NonNull GenericCustomWebView webContent) {
    this.rootView = rootView;
    this.btnFLeft = btnFLeft;
    this.btnFRight = btnFRight;
    this.btnReturn = btnReturn;
    this.btnShare = btnShare;
    this.btnUpdateWebview = btnUpdateWebview;
    this.drawerLayout = drawerLayout;
    this.floatingLayout = floatingLayout;
    this.headerProgress = headerProgress;
    this.leftDrawer = leftDrawer;
    this.llWebviewContent = llWebviewContent;
    this.relativeHeader = relativeHeader;
    this.rlWebviewHeaderContent = rlWebviewHeaderContent;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvActivityTitle = tvActivityTitle;
    this.webContent = webContent;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GenericWebviewObrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericWebviewObrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; a true attachToParent calls addView on parent, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.generic_webview_obrowser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericWebviewObrowserBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one aborts with its id.
    int id;
    missingId: {
      // Fourteen lookups run in this order; if only web_content, the last, were missing, the
      // thirteen before it would succeed and the message would name web_content.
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

      id = R.id.btn_return;
      ImageView btnReturn = ViewBindings.findChildViewById(rootView, id);
      if (btnReturn == null) {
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

      // findChildViewById searches only below rootView, so the DrawerLayout comes from a cast; a
      // wrong root type throws ClassCastException before the remaining lookups run.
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

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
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

      // rootView is passed twice, as the private root and as drawerLayout.
      return new GenericWebviewObrowserBinding((DrawerLayout) rootView, btnFLeft, btnFRight,
          btnReturn, btnShare, btnUpdateWebview, drawerLayout, floatingLayout, headerProgress,
          leftDrawer, llWebviewContent, relativeHeader, rlWebviewHeaderContent, swipeRefreshLayout,
          tvActivityTitle, webContent);
    }
    // Reached only by a break, with id holding the failed lookup's id; getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
