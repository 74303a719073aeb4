/*
 * Inflates the generic_webview_webnext layout, or wraps one already inflated, and returns typed
 * references to its header buttons, comment button with its count text, link row, swipe-to-refresh
 * container, progress bar, drawer and web view. Both inflate overloads hand the root to bind, the
 * only place views are found. bind resolves them by ID in a fixed order and throws a
 * NullPointerException naming the first ID that is absent. The root must be a DrawerLayout; it is
 * both getRoot's result and the drawerLayout field. Fields are final, so a binding always points
 * at the views it was built from.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class GenericWebviewWebnextBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnComment;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final ImageView btnReturn;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageView btnUpdateWebview;

  /**
   * Filled from the root view by a cast, never by a lookup, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CustomProgressBar headerProgress;

  @NonNull
  public final NavigationView leftDrawer;

  @NonNull
  public final LinearLayout linkLayout;

  @NonNull
  public final LinearLayout llWebviewContent;

  @NonNull
  public final RelativeLayout relativeHeader;

  @NonNull
  public final RelativeLayout rlWebviewHeaderContent;

  /**
   * Required like every other view here: a layout without swipe_refresh_layout makes bind throw.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvActivityTitle;

  @NonNull
  public final TextView txtCommentCount;

  @NonNull
  public final TextView txtLink;

  @NonNull
  public final GenericCustomWebView webContent;

  /**
   * Private; bind is the only caller and passes it views it has already null-checked.
   */
  private GenericWebviewWebnextBinding(@NonNull DrawerLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView btnComment, @NonNull ImageView btnPrevious, @NonNull ImageView btnReturn,
      @NonNull ImageView btnShare, @NonNull ImageView btnUpdateWebview,
      @NonNull DrawerLayout drawerLayout, @NonNull CustomProgressBar headerProgress,
      @NonNull NavigationView leftDrawer, @NonNull LinearLayout linkLayout,
      @NonNull LinearLayout llWebviewContent, @NonNull RelativeLayout relativeHeader,
      @NonNull RelativeLayout rlWebviewHeaderContent,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvActivityTitle,
      @NonNull TextView txtCommentCount, @NonNull TextView txtLink,
      @NonNull GenericCustomWebView webContent) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnComment = btnComment;
    this.btnPrevious = btnPrevious;
    this.btnReturn = btnReturn;
    this.btnShare = btnShare;
    this.btnUpdateWebview = btnUpdateWebview;
    this.drawerLayout = drawerLayout;
    this.headerProgress = headerProgress;
    this.leftDrawer = leftDrawer;
    this.linkLayout = linkLayout;
    this.llWebviewContent = llWebviewContent;
    this.relativeHeader = relativeHeader;
    this.rlWebviewHeaderContent = rlWebviewHeaderContent;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvActivityTitle = tvActivityTitle;
    this.txtCommentCount = txtCommentCount;
    this.txtLink = txtLink;
    this.webContent = webContent;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Declared to return DrawerLayout, so drawer calls need no cast at the call site.
    return rootView;
  }

  @NonNull
  public static GenericWebviewWebnextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the caller must attach getRoot() and supply any layout params the
    // root needs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericWebviewWebnextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent goes to the inflater only for layout params, with attach left false. The explicit
    // addView then attaches the view, and it throws on a null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.generic_webview_webnext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after inflation means inflate and bind apply the same required-view checks.
    return bind(root);
  }

  @NonNull
  public static GenericWebviewWebnextBinding bind(@NonNull View rootView) {
    // Read after the labeled block, where it is the ID of the lookup that returned null.
    int id;
    missingId: {
      id = R.id.btn_close;
      // findChildViewById searches below the root and yields null when no descendant has the ID; a
      // null breaks out of the block.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_comment;
      ImageView btnComment = ViewBindings.findChildViewById(rootView, id);
      if (btnComment == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      ImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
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

      // A root that is not a DrawerLayout fails here with ClassCastException, not the missing-view
      // message, once the six button lookups have succeeded.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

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

      id = R.id.link_layout;
      LinearLayout linkLayout = ViewBindings.findChildViewById(rootView, id);
      if (linkLayout == null) {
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

      // Example: if txt_comment_count is absent, every lookup from btn_close to tv_activityTitle
      // succeeds and id becomes R.id.txt_comment_count. The break skips txt_link and web_content,
      // and the message names txt_comment_count.
      id = R.id.txt_comment_count;
      TextView txtCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCommentCount == null) {
        break missingId;
      }

      id = R.id.txt_link;
      TextView txtLink = ViewBindings.findChildViewById(rootView, id);
      if (txtLink == null) {
        break missingId;
      }

      id = R.id.web_content;
      GenericCustomWebView webContent = ViewBindings.findChildViewById(rootView, id);
      if (webContent == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and drawerLayout share one reference.
      return new GenericWebviewWebnextBinding((DrawerLayout) rootView, btnClose, btnComment,
          btnPrevious, btnReturn, btnShare, btnUpdateWebview, drawerLayout, headerProgress,
          leftDrawer, linkLayout, llWebviewContent, relativeHeader, rlWebviewHeaderContent,
          swipeRefreshLayout, tvActivityTitle, txtCommentCount, txtLink, webContent);
    }
    // getResourceName maps the numeric ID to its package:type/name form, so the message names the
    // view as it is written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so bind's @NonNull result holds: either a full binding or
    // this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
