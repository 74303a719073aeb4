/*
 * Holds typed references to the views of the activity_top layout, so callers can reach them
 * without repeated lookups. Callers get an instance from inflate, which inflates the layout and
 * hands the root to bind, or they call bind directly on a root that already exists. bind looks up
 * each required child ID in a fixed order. It stops at the first ID that is absent and throws a
 * NullPointerException naming it, so an instance is only ever built with every view present. The
 * footer_menu view is wrapped in its own nested binding, and the root CoordinatorLayout is exposed
 * twice, through getRoot and as rootLayout.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import jp.co.obdeto.R;
import jp.co.obdeto.view.CmsMenuWebView;
import jp.co.obdeto.view.CustomWebView;

public final class ActivityTopBinding implements ViewBinding {
  /**
   * The inflated or supplied root, kept private and handed out through getRoot; it is the same
   * object as the public rootLayout field.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout adFiveBackgroundLayout;

  @NonNull
  public final LinearLayout adFiveView;

  @NonNull
  public final AdView adViewFoot;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final ImageView btnTopReload;

  @NonNull
  public final FrameLayout contentTop;

  @NonNull
  public final LinearLayout contentTopLinearLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A nested binding for the footer_menu sub-tree rather than a plain view, so the footer's
   * children are reached through that binding's own fields.
   */
  @NonNull
  public final FooterLayoutBinding footerMenu;

  @NonNull
  public final FragmentContainerView fragmentContainerView;

  @NonNull
  public final FragmentContainerView fragmentContainerView2;

  @NonNull
  public final AppCompatTextView headerAddGroupText;

  @NonNull
  public final AppCompatTextView headerEditText;

  @NonNull
  public final ImageView iconBlockad;

  @NonNull
  public final NavigationView leftDrawer;

  @NonNull
  public final LinearLayout llTopBody;

  @NonNull
  public final LinearLayout llTopListView;

  @NonNull
  public final LinearLayout offlineDialog;

  @NonNull
  public final ScrollView psvTop;

  @NonNull
  public final TextView questionnaireLinkText;

  @NonNull
  public final View questionnaireLinkView;

  @NonNull
  public final ConstraintLayout questionnaireParent;

  @NonNull
  public final LinearLayout rlWebviewHeaderContent;

  /**
   * The same object as rootView, because bind assigns it by casting the root rather than by a
   * child lookup.
   */
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final CustomWebView webCmsMain;

  @NonNull
  public final ImageView webCmsMainLoading;

  @NonNull
  public final CustomWebView wvCms;

  @NonNull
  public final CmsMenuWebView wvCmsMenu;

  @NonNull
  public final CustomWebView wvHtmlCMC;

  /**
   * Private, so bind is the only place an instance is created, and only after every lookup has
   * succeeded; the constructor stores the references and does no checking of its own.
   */
  private ActivityTopBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout adFiveBackgroundLayout, @NonNull LinearLayout adFiveView,
      @NonNull AdView adViewFoot, @NonNull ImageView btnPrevious, @NonNull ImageView btnTopReload,
      @NonNull FrameLayout contentTop, @NonNull LinearLayout contentTopLinearLayout,
      @NonNull DrawerLayout drawerLayout, @NonNull FooterLayoutBinding footerMenu,
      @NonNull FragmentContainerView fragmentContainerView,
      @NonNull FragmentContainerView fragmentContainerView2,
      @NonNull AppCompatTextView headerAddGroupText, @NonNull AppCompatTextView headerEditText,
      @NonNull ImageView iconBlockad, @NonNull NavigationView leftDrawer,
      @NonNull LinearLayout llTopBody, @NonNull LinearLayout llTopListView,
      @NonNull LinearLayout offlineDialog, @NonNull ScrollView psvTop,
      @NonNull TextView questionnaireLinkText, @NonNull View questionnaireLinkView,
      @NonNull ConstraintLayout questionnaireParent,
      @NonNull LinearLayout rlWebviewHeaderContent, @NonNull CoordinatorLayout rootLayout,
      @NonNull CustomWebView webCmsMain, @NonNull ImageView webCmsMainLoading,
      @NonNull CustomWebView wvCms, @NonNull CmsMenuWebView wvCmsMenu,
      @NonNull CustomWebView wvHtmlCMC) {
    this.rootView = rootView;
    this.adFiveBackgroundLayout = adFiveBackgroundLayout;
    this.adFiveView = adFiveView;
    this.adViewFoot = adViewFoot;
    this.btnPrevious = btnPrevious;
    this.btnTopReload = btnTopReload;
    this.contentTop = contentTop;
    this.contentTopLinearLayout = contentTopLinearLayout;
    this.drawerLayout = drawerLayout;
    this.footerMenu = footerMenu;
    this.fragmentContainerView = fragmentContainerView;
    this.fragmentContainerView2 = fragmentContainerView2;
    this.headerAddGroupText = headerAddGroupText;
    this.headerEditText = headerEditText;
    this.iconBlockad = iconBlockad;
    this.leftDrawer = leftDrawer;
    this.llTopBody = llTopBody;
    this.llTopListView = llTopListView;
    this.offlineDialog = offlineDialog;
    this.psvTop = psvTop;
    this.questionnaireLinkText = questionnaireLinkText;
    this.questionnaireLinkView = questionnaireLinkView;
    this.questionnaireParent = questionnaireParent;
    this.rlWebviewHeaderContent = rlWebviewHeaderContent;
    this.rootLayout = rootLayout;
    this.webCmsMain = webCmsMain;
    this.webCmsMainLoading = webCmsMainLoading;
    this.wvCms = wvCms;
    this.wvCmsMenu = wvCmsMenu;
    this.wvHtmlCMC = wvHtmlCMC;
  }

  /**
   * Returns the root with its concrete CoordinatorLayout type, narrowing the View return type
   * declared by the ViewBinding interface.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is left detached and its layout_ attributes have no
   * container to turn them into layout parameters.
   */
  @NonNull
  public static ActivityTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false, even when attachToParent is true. With true, the inflater
    // would return the parent instead of the layout's top view. Here the parent only supplies
    // layout parameters, and the explicit addView below does the attaching, so bind always
    // receives the layout root.
    View root = inflater.inflate(R.layout.activity_top, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopBinding bind(@NonNull View rootView) {
    // id always holds the ID of the most recent lookup, so after a break it identifies the view
    // that was missing.
    int id;
    // Labeled block: each failed lookup breaks out to the error path after the block, and success
    // leaves only through the return at its end.
    missingId: {
      id = R.id.ad_five_background_layout;
      // findChildViewById searches the descendants of the root, not the root itself. Its generic
      // result is cast to the declared type on assignment, so a view of the wrong class carrying
      // this ID throws ClassCastException instead of breaking out.
      LinearLayout adFiveBackgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (adFiveBackgroundLayout == null) {
        break missingId;
      }

      id = R.id.ad_five_view;
      LinearLayout adFiveView = ViewBindings.findChildViewById(rootView, id);
      if (adFiveView == null) {
        break missingId;
      }

      id = R.id.ad_view_foot;
      AdView adViewFoot = ViewBindings.findChildViewById(rootView, id);
      if (adViewFoot == null) {
        break missingId;
      }

      id = R.id.btn_previous;
      ImageView btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btn_top_reload;
      ImageView btnTopReload = ViewBindings.findChildViewById(rootView, id);
      if (btnTopReload == null) {
        break missingId;
      }

      id = R.id.content_top;
      FrameLayout contentTop = ViewBindings.findChildViewById(rootView, id);
      if (contentTop == null) {
        break missingId;
      }

      id = R.id.content_top_linear_layout;
      LinearLayout contentTopLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentTopLinearLayout == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.footer_menu;
      // The footer is looked up as a plain View, because it is not stored directly but passed to
      // its own binding below.
      View footerMenu = ViewBindings.findChildViewById(rootView, id);
      if (footerMenu == null) {
        break missingId;
      }
      // FooterLayoutBinding.bind runs here, before the remaining lookups, so anything it throws
      // leaves this method before the later IDs are checked.
      FooterLayoutBinding binding_footerMenu = FooterLayoutBinding.bind(footerMenu);

      id = R.id.fragment_container_view;
      FragmentContainerView fragmentContainerView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.fragment_container_view2;
      FragmentContainerView fragmentContainerView2 = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView2 == null) {
        break missingId;
      }

      id = R.id.header_add_group_text;
      AppCompatTextView headerAddGroupText = ViewBindings.findChildViewById(rootView, id);
      if (headerAddGroupText == null) {
        break missingId;
      }

      id = R.id.header_edit_text;
      AppCompatTextView headerEditText = ViewBindings.findChildViewById(rootView, id);
      if (headerEditText == null) {
        break missingId;
      }

      id = R.id.icon_blockad;
      ImageView iconBlockad = ViewBindings.findChildViewById(rootView, id);
      if (iconBlockad == null) {
        break missingId;
      }

      id = R.id.left_drawer;
      NavigationView leftDrawer = ViewBindings.findChildViewById(rootView, id);
      if (leftDrawer == null) {
        break missingId;
      }

      id = R.id.ll_top_body;
      LinearLayout llTopBody = ViewBindings.findChildViewById(rootView, id);
      if (llTopBody == null) {
        break missingId;
      }

      id = R.id.ll_top_list_view;
      LinearLayout llTopListView = ViewBindings.findChildViewById(rootView, id);
      if (llTopListView == null) {
        break missingId;
      }

      id = R.id.offline_dialog;
      LinearLayout offlineDialog = ViewBindings.findChildViewById(rootView, id);
      if (offlineDialog == null) {
        break missingId;
      }

      id = R.id.psv_top;
      ScrollView psvTop = ViewBindings.findChildViewById(rootView, id);
      if (psvTop == null) {
        break missingId;
      }

      id = R.id.questionnaire_link_text;
      TextView questionnaireLinkText = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireLinkText == null) {
        break missingId;
      }

      id = R.id.questionnaire_link_view;
      View questionnaireLinkView = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireLinkView == null) {
        break missingId;
      }

      id = R.id.questionnaire_parent;
      ConstraintLayout questionnaireParent = ViewBindings.findChildViewById(rootView, id);
      if (questionnaireParent == null) {
        break missingId;
      }

      id = R.id.rl_webview_header_content;
      LinearLayout rlWebviewHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (rlWebviewHeaderContent == null) {
        break missingId;
      }

      // rootLayout is the root itself, taken by cast rather than by lookup because the child
      // search never returns the root; a root that is not a CoordinatorLayout throws
      // ClassCastException here.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.web_cms_main;
      CustomWebView webCmsMain = ViewBindings.findChildViewById(rootView, id);
      if (webCmsMain == null) {
        break missingId;
      }

      id = R.id.web_cms_main_loading;
      ImageView webCmsMainLoading = ViewBindings.findChildViewById(rootView, id);
      if (webCmsMainLoading == null) {
        break missingId;
      }

      id = R.id.wv_cms;
      CustomWebView wvCms = ViewBindings.findChildViewById(rootView, id);
      if (wvCms == null) {
        break missingId;
      }

      id = R.id.wv_cms_menu;
      CmsMenuWebView wvCmsMenu = ViewBindings.findChildViewById(rootView, id);
      if (wvCmsMenu == null) {
        break missingId;
      }

      // Last lookup; if it fails, id still holds wv_htmlCMC, and the message names it.
      id = R.id.wv_htmlCMC;
      CustomWebView wvHtmlCMC = ViewBindings.findChildViewById(rootView, id);
      if (wvHtmlCMC == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the private rootView
      // field, so rootView and rootLayout end up as the same object.
      return new ActivityTopBinding((CoordinatorLayout) rootView, adFiveBackgroundLayout,
          adFiveView, adViewFoot, btnPrevious, btnTopReload, contentTop, contentTopLinearLayout,
          drawerLayout, binding_footerMenu, fragmentContainerView, fragmentContainerView2,
          headerAddGroupText, headerEditText, iconBlockad, leftDrawer, llTopBody, llTopListView,
          offlineDialog, psvTop, questionnaireLinkText, questionnaireLinkView, questionnaireParent,
          rlWebviewHeaderContent, rootLayout, webCmsMain, webCmsMainLoading, wvCms, wvCmsMenu,
          wvHtmlCMC);
    }
    // getResourceName turns the remembered ID into its package:type/entry name. For example, a
    // root lacking ad_five_view passes the first check, breaks at the second, and produces a
    // message ending in id/ad_five_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
