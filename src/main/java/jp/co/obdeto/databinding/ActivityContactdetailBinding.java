/*
 * Turns the activity_contactdetail layout into one object whose final fields point at its required
 * child views, so callers reach each view without their own lookups. Both inflate methods inflate
 * the layout and hand the root to bind. A caller that already has the inflated root can call bind
 * directly. bind finds every child by id in a fixed order and throws on the first one it cannot
 * find, so no instance ever exists with a view missing. The root is kept private and handed out
 * through getRoot.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;
import jp.co.obdeto.view.CustomViewPager;
import jp.co.obdeto.view.CustomWebView;

/**
 * Instances are immutable: every field is final, the constructor is private, and bind is the only
 * place that calls it.
 */
public final class ActivityContactdetailBinding implements ViewBinding {
  /**
   * Held as ConstraintLayout because bind casts the given root to that type; a layout whose top
   * element is another type fails with a ClassCastException in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adFiveViewDtl;

  @NonNull
  public final ImageView btnContactDetailBack;

  @NonNull
  public final ImageButton btnFontSize;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPrev;

  @NonNull
  public final ImageView imageviewAd;

  @NonNull
  public final LinearLayout llContactDetailBody;

  @NonNull
  public final LinearLayout llContactDetailButtonBack;

  @NonNull
  public final LinearLayout llContactDetailMove;

  @NonNull
  public final LinearLayout llContactDetailTitle;

  @NonNull
  public final LinearLayout offlineDialog;

  /**
   * The remindPopup views that follow are looked up one by one like the rest. Each must be present
   * in the layout even if it starts hidden, since a view's visibility does not affect the lookup
   * and any absent one makes bind throw.
   */
  @NonNull
  public final LinearLayout remindPopupCancelArea;

  @NonNull
  public final TextView remindPopupCancelText;

  @NonNull
  public final LinearLayout remindPopupDateArea;

  @NonNull
  public final TextView remindPopupDateText;

  @NonNull
  public final TextView remindPopupErrorText;

  @NonNull
  public final LinearLayout remindPopupLayout;

  @NonNull
  public final LinearLayout remindPopupReleaseArea;

  @NonNull
  public final LinearLayout remindPopupSubmitArea;

  @NonNull
  public final TextView remindPopupSubmitText;

  @NonNull
  public final LinearLayout remindPopupTimeArea;

  @NonNull
  public final TextView remindPopupTimeText;

  @NonNull
  public final TextView remindPopupTitleText;

  @NonNull
  public final LinearLayout rlHeaderContactDetail;

  @NonNull
  public final ImageButton translateButton;

  @NonNull
  public final LinearLayout tutorialLayout;

  @NonNull
  public final TextView tvContactDetailTitleActivity;

  /**
   * The field type is the app's own view class. The lookup in bind returns a generic View subtype,
   * so a different class declared at vp_contact_detail fails with a ClassCastException at the
   * assignment rather than with the missing-view message.
   */
  @NonNull
  public final CustomViewPager vpContactDetail;

  @NonNull
  public final CustomWebView wvCms;

  /**
   * Only stores its arguments and checks nothing, relying on bind having rejected every null. The
   * parameter order must stay in step with the argument list of the call at the end of bind,
   * because many neighbouring parameters share a type and a swap would still compile.
   */
  private ActivityContactdetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adFiveViewDtl, @NonNull ImageView btnContactDetailBack,
      @NonNull ImageButton btnFontSize, @NonNull ImageButton btnNext, @NonNull ImageButton btnPrev,
      @NonNull ImageView imageviewAd, @NonNull LinearLayout llContactDetailBody,
      @NonNull LinearLayout llContactDetailButtonBack, @NonNull LinearLayout llContactDetailMove,
      @NonNull LinearLayout llContactDetailTitle, @NonNull LinearLayout offlineDialog,
      @NonNull LinearLayout remindPopupCancelArea, @NonNull TextView remindPopupCancelText,
      @NonNull LinearLayout remindPopupDateArea, @NonNull TextView remindPopupDateText,
      @NonNull TextView remindPopupErrorText, @NonNull LinearLayout remindPopupLayout,
      @NonNull LinearLayout remindPopupReleaseArea, @NonNull LinearLayout remindPopupSubmitArea,
      @NonNull TextView remindPopupSubmitText, @NonNull LinearLayout remindPopupTimeArea,
      @NonNull TextView remindPopupTimeText, @NonNull TextView remindPopupTitleText,
      @NonNull LinearLayout rlHeaderContactDetail, @NonNull ImageButton translateButton,
      @NonNull LinearLayout tutorialLayout, @NonNull TextView tvContactDetailTitleActivity,
      @NonNull CustomViewPager vpContactDetail, @NonNull CustomWebView wvCms) {
    // Plain assignments mirror the parameters one to one, so the fields and the inflated view tree
    // share the same view objects.
    this.rootView = rootView;
    this.adFiveViewDtl = adFiveViewDtl;
    this.btnContactDetailBack = btnContactDetailBack;
    this.btnFontSize = btnFontSize;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.imageviewAd = imageviewAd;
    this.llContactDetailBody = llContactDetailBody;
    this.llContactDetailButtonBack = llContactDetailButtonBack;
    this.llContactDetailMove = llContactDetailMove;
    this.llContactDetailTitle = llContactDetailTitle;
    this.offlineDialog = offlineDialog;
    this.remindPopupCancelArea = remindPopupCancelArea;
    this.remindPopupCancelText = remindPopupCancelText;
    this.remindPopupDateArea = remindPopupDateArea;
    this.remindPopupDateText = remindPopupDateText;
    this.remindPopupErrorText = remindPopupErrorText;
    this.remindPopupLayout = remindPopupLayout;
    this.remindPopupReleaseArea = remindPopupReleaseArea;
    this.remindPopupSubmitArea = remindPopupSubmitArea;
    this.remindPopupSubmitText = remindPopupSubmitText;
    this.remindPopupTimeArea = remindPopupTimeArea;
    this.remindPopupTimeText = remindPopupTimeText;
    this.remindPopupTitleText = remindPopupTitleText;
    this.rlHeaderContactDetail = rlHeaderContactDetail;
    this.translateButton = translateButton;
    this.tutorialLayout = tutorialLayout;
    this.tvContactDetailTitleActivity = tvContactDetailTitleActivity;
    this.vpContactDetail = vpContactDetail;
    this.wvCms = wvCms;
  }

  /**
   * Returns the exact view passed to bind, already narrowed to ConstraintLayout, so a caller can
   * place it in a window or container without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root is attached nowhere and gets no layout parameters derived from a
   * container; the caller decides where it goes.
   */
  @NonNull
  public static ActivityContactdetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout parameters suited to that parent for the root,
   * while the false third argument keeps the inflater from attaching it. Attachment, when
   * requested, happens afterwards through addView.
   */
  @NonNull
  public static ActivityContactdetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contactdetail, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a freshly inflated layout that lacks a required view
    // throws the same exception as a direct bind call.
    return bind(root);
  }

  /**
   * Each call repeats the whole series of lookups on the given root and caches nothing. The checks
   * run in field order and stop at the first failure, so only the earliest missing view is
   * reported: if btn_next and wv_cms are both absent, the message names btn_next and wv_cms is
   * never looked up.
   */
  @NonNull
  public static ActivityContactdetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // Leaving this labelled block with break skips its return statement, so control only reaches
    // the code below it after a failed lookup.
    missingId: {
      id = R.id.ad_five_view_dtl;
      // findChildViewById returns null rather than throwing when nothing matches, which is what
      // lets each step test the result and break.
      LinearLayout adFiveViewDtl = ViewBindings.findChildViewById(rootView, id);
      if (adFiveViewDtl == null) {
        break missingId;
      }

      id = R.id.btn_contact_detail_back;
      ImageView btnContactDetailBack = ViewBindings.findChildViewById(rootView, id);
      if (btnContactDetailBack == null) {
        break missingId;
      }

      id = R.id.btn_font_size;
      ImageButton btnFontSize = ViewBindings.findChildViewById(rootView, id);
      if (btnFontSize == null) {
        break missingId;
      }

      id = R.id.btn_next;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      ImageButton btnPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnPrev == null) {
        break missingId;
      }

      id = R.id.imageview_ad;
      ImageView imageviewAd = ViewBindings.findChildViewById(rootView, id);
      if (imageviewAd == null) {
        break missingId;
      }

      id = R.id.ll_contact_detail_body;
      LinearLayout llContactDetailBody = ViewBindings.findChildViewById(rootView, id);
      if (llContactDetailBody == null) {
        break missingId;
      }

      id = R.id.ll_contact_detail_button_back;
      LinearLayout llContactDetailButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (llContactDetailButtonBack == null) {
        break missingId;
      }

      id = R.id.ll_contact_detail_move;
      LinearLayout llContactDetailMove = ViewBindings.findChildViewById(rootView, id);
      if (llContactDetailMove == null) {
        break missingId;
      }

      id = R.id.ll_contact_detail_title;
      LinearLayout llContactDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (llContactDetailTitle == null) {
        break missingId;
      }

      id = R.id.offline_dialog;
      LinearLayout offlineDialog = ViewBindings.findChildViewById(rootView, id);
      if (offlineDialog == null) {
        break missingId;
      }

      id = R.id.remind_popup_cancel_area;
      LinearLayout remindPopupCancelArea = ViewBindings.findChildViewById(rootView, id);
      if (remindPopupCancelArea == null) {
        break missingId;
      }

      id = R.id.remind_popup_cancel_text;
      TextView remindPopupCancelText = ViewBindings.findChildViewById(rootView, id);
      if (remindPopupCancelText == null) {
        break missingId;
      }

      id = R.id.remind_popup_date_area;
      LinearLayout remindPopupDateArea = ViewBindings.findChildViewById(rootView, id);
      if (remindPopupDateArea == null) {
        break missingId;
      }

      id = R.id.remind_popup_date_text;
      TextView remindPopupDateText = ViewBindings.findChildViewById(rootView, id);
      if (remindPopupDateText == null) {
        break missingId;
      }

      id = R.id.remind_popup_error_text;
      TextView remindPopupErrorText = ViewBindings.findChildViewById(rootView, id);
      if (remindPopupErrorText == null) {
        break missingId;
      }

      id = R.id.remind_popup_layout;
      LinearLayout remindPopupLayout = ViewBindings.findChildViewById(rootView, id);
      if (remindPopupLayout == null) {
        break missingId;
      }

      id = R.id.remind_popup_release_area;
      LinearLayout remindPopupReleaseArea = ViewBindings.findChildViewById(rootView, id);
      if (remindPopupReleaseArea == null) {
        break missingId;
      }

      id = R.id.remind_popup_submit_area;
      LinearLayout remindPopupSubmitArea = ViewBindings.findChildViewById(rootView, id);
      if (remindPopupSubmitArea == null) {
        break missingId;
      }

      id = R.id.remind_popup_submit_text;
      TextView remindPopupSubmitText = ViewBindings.findChildViewById(rootView, id);
      if (remindPopupSubmitText == null) {
        break missingId;
      }

      id = R.id.remind_popup_time_area;
      LinearLayout remindPopupTimeArea = ViewBindings.findChildViewById(rootView, id);
      if (remindPopupTimeArea == null) {
        break missingId;
      }

      id = R.id.remind_popup_time_text;
      TextView remindPopupTimeText = ViewBindings.findChildViewById(rootView, id);
      if (remindPopupTimeText == null) {
        break missingId;
      }

      id = R.id.remind_popup_title_text;
      TextView remindPopupTitleText = ViewBindings.findChildViewById(rootView, id);
      if (remindPopupTitleText == null) {
        break missingId;
      }

      id = R.id.rl_header_contact_detail;
      LinearLayout rlHeaderContactDetail = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderContactDetail == null) {
        break missingId;
      }

      id = R.id.translate_button;
      ImageButton translateButton = ViewBindings.findChildViewById(rootView, id);
      if (translateButton == null) {
        break missingId;
      }

      id = R.id.tutorial_layout;
      LinearLayout tutorialLayout = ViewBindings.findChildViewById(rootView, id);
      if (tutorialLayout == null) {
        break missingId;
      }

      id = R.id.tv_contact_detail_title_activity;
      TextView tvContactDetailTitleActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvContactDetailTitleActivity == null) {
        break missingId;
      }

      id = R.id.vp_contact_detail;
      CustomViewPager vpContactDetail = ViewBindings.findChildViewById(rootView, id);
      if (vpContactDetail == null) {
        break missingId;
      }

      id = R.id.wv_cms;
      CustomWebView wvCms = ViewBindings.findChildViewById(rootView, id);
      if (wvCms == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed, so a root of the wrong type that contains
      // every child still fails here, with a ClassCastException.
      return new ActivityContactdetailBinding((ConstraintLayout) rootView, adFiveViewDtl,
          btnContactDetailBack, btnFontSize, btnNext, btnPrev, imageviewAd, llContactDetailBody,
          llContactDetailButtonBack, llContactDetailMove, llContactDetailTitle, offlineDialog,
          remindPopupCancelArea, remindPopupCancelText, remindPopupDateArea, remindPopupDateText,
          remindPopupErrorText, remindPopupLayout, remindPopupReleaseArea, remindPopupSubmitArea,
          remindPopupSubmitText, remindPopupTimeArea, remindPopupTimeText, remindPopupTitleText,
          rlHeaderContactDetail, translateButton, tutorialLayout, tvContactDetailTitleActivity,
          vpContactDetail, wvCms);
    }
    // getResourceName returns "package:type/entry". For example, a missing web view yields
    // "Missing required view with ID: jp.co.obdeto:id/wv_cms".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown unchecked, so inflate and bind callers need no try block. The id named is the one
    // from the lookup that failed, because id is reassigned before each lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
