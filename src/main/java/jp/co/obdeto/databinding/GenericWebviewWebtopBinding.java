/*
 * Wraps the inflated generic_webview_webtop layout as a holder of typed references to its views,
 * so callers reach each view through a final field instead of repeated lookups. The static inflate
 * overloads create the view tree and hand it to bind. bind resolves every required child by id in
 * a fixed order, then calls the private constructor once with all of them. A binding is only
 * produced with every field set; if any child is absent, bind throws instead of returning a
 * partial object. The root must be a DrawerLayout, and it is exposed both through getRoot and
 * through the drawerLayout field.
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

public final class GenericWebviewWebtopBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it, and it is the very object also stored in
   * drawerLayout.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final LinearLayout adFiveViewEtc;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnMessage;

  @NonNull
  public final FrameLayout btnMessageParent;

  @NonNull
  public final ImageView btnNotice;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final ImageView btnSearchLink;

  @NonNull
  public final ImageView btnUpdateWebview;

  /**
   * Not looked up by id: bind casts the root view into this field, so it is the same instance as
   * rootView.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CustomProgressBar headerProgress;

  @NonNull
  public final ImageView imageviewAd;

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
  public final TextView txtMessageCount;

  @NonNull
  public final TextView txtNoticeCount;

  @NonNull
  public final GenericCustomWebView webContent;

  /**
   * Private so that instances come only from bind, which has already checked that each argument
   * was found.
   */
  private GenericWebviewWebtopBinding(@NonNull DrawerLayout rootView,
      @NonNull LinearLayout adFiveViewEtc, @NonNull ImageView btnClose,
      @NonNull ImageView btnMessage, @NonNull FrameLayout btnMessageParent,
      @NonNull ImageView btnNotice, @NonNull ImageView btnPrevious,
      @NonNull ImageView btnSearchLink, @NonNull ImageView btnUpdateWebview,
      @NonNull DrawerLayout drawerLayout, @NonNull CustomProgressBar headerProgress,
      @NonNull ImageView imageviewAd, @NonNull NavigationView leftDrawer,
      @NonNull LinearLayout llWebviewContent, @NonNull RelativeLayout relativeHeader,
      @NonNull RelativeLayout rlWebviewHeaderContent,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvActivityTitle,
      @NonNull TextView txtMessageCount, @NonNull TextView txtNoticeCount,
      @NonNull GenericCustomWebView webContent) {
    this.rootView = rootView;
    this.adFiveViewEtc = adFiveViewEtc;
    this.btnClose = btnClose;
    this.btnMessage = btnMessage;
    this.btnMessageParent = btnMessageParent;
    this.btnNotice = btnNotice;
    this.btnPrevious = btnPrevious;
    this.btnSearchLink = btnSearchLink;
    this.btnUpdateWebview = btnUpdateWebview;
    this.drawerLayout = drawerLayout;
    this.headerProgress = headerProgress;
    this.imageviewAd = imageviewAd;
    this.leftDrawer = leftDrawer;
    this.llWebviewContent = llWebviewContent;
    this.relativeHeader = relativeHeader;
    this.rlWebviewHeaderContent = rlWebviewHeaderContent;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvActivityTitle = tvActivityTitle;
    this.txtMessageCount = txtMessageCount;
    this.txtNoticeCount = txtNoticeCount;
    this.webContent = webContent;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Returns the DrawerLayout type directly, narrowing the View declared by ViewBinding, so
    // callers need no cast.
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater does not apply the root's layout_ attributes; use
   * the three-argument form when the container is known.
   */
  @NonNull
  public static GenericWebviewWebtopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GenericWebviewWebtopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent; a given
    // parent only supplies layout params, and attaching is done by hand below. When attachToParent
    // is true, parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.generic_webview_webtop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GenericWebviewWebtopBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // Each lookup sets id before searching, so on a break id still names the view that was not
    // found. The error after the block reports only the first missing view in this order. For
    // example, if both btn_close and web_content are absent, the message names btn_close.
    missingId: {
      id = R.id.ad_five_view_etc;
      // findChildViewById searches beneath the root, not the root itself, and gives null when no
      // view with the id exists.
      LinearLayout adFiveViewEtc = ViewBindings.findChildViewById(rootView, id);
      if (adFiveViewEtc == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_message;
      ImageView btnMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnMessage == null) {
        break missingId;
      }

      id = R.id.btn_message_parent;
      FrameLayout btnMessageParent = ViewBindings.findChildViewById(rootView, id);
      if (btnMessageParent == null) {
        break missingId;
      }

      id = R.id.btn_notice;
      ImageView btnNotice = ViewBindings.findChildViewById(rootView, id);
      if (btnNotice == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      ImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btn_search_link;
      ImageView btnSearchLink = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchLink == null) {
        break missingId;
      }

      id = R.id.btn_update_webview;
      ImageView btnUpdateWebview = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateWebview == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root of any other type fails here with
      // ClassCastException rather than with the missing-view error.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.header_progress;
      CustomProgressBar headerProgress = ViewBindings.findChildViewById(rootView, id);
      if (headerProgress == null) {
        break missingId;
      }

      id = R.id.imageview_ad;
      ImageView imageviewAd = ViewBindings.findChildViewById(rootView, id);
      if (imageviewAd == null) {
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

      id = R.id.txt_message_count;
      TextView txtMessageCount = ViewBindings.findChildViewById(rootView, id);
      if (txtMessageCount == null) {
        break missingId;
      }

      id = R.id.txt_notice_count;
      TextView txtNoticeCount = ViewBindings.findChildViewById(rootView, id);
      if (txtNoticeCount == null) {
        break missingId;
      }

      id = R.id.web_content;
      GenericCustomWebView webContent = ViewBindings.findChildViewById(rootView, id);
      if (webContent == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; the root is passed twice, once as
      // rootView and once as drawerLayout.
      return new GenericWebviewWebtopBinding((DrawerLayout) rootView, adFiveViewEtc, btnClose,
          btnMessage, btnMessageParent, btnNotice, btnPrevious, btnSearchLink, btnUpdateWebview,
          drawerLayout, headerProgress, imageviewAd, leftDrawer, llWebviewContent, relativeHeader,
          rlWebviewHeaderContent, swipeRefreshLayout, tvActivityTitle, txtMessageCount,
          txtNoticeCount, webContent);
    }
    // Runs only after a break, since the successful path returns inside the block; the resource
    // name (package, type and entry) makes the failing id readable in the crash message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
