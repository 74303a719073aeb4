/*
 * Gives typed access to the root and 24 child views of the activity_adv layout. inflate builds the
 * tree and hands it to bind. bind looks up each child by id in a fixed order and stops at the
 * first one that is absent, throwing an exception that names it. Otherwise it passes all 24 views,
 * with the FrameLayout root, to the private constructor. The fields are final and public, so
 * callers read the views directly and cannot swap them for other views once the binding exists.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class ActivityAdvBinding implements ViewBinding {
  /**
   * Holds the same view that bind received, cast to FrameLayout; getRoot exposes it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnFavorite;

  @NonNull
  public final ImageView btnHomepage;

  @NonNull
  public final ImageView btnMap;

  @NonNull
  public final LinearLayout closePopup;

  /**
   * This field is a FrameLayout while rlFavoritePopup is a RelativeLayout; each field's type must
   * match the class of the view with that id, or the lookup in bind fails.
   */
  @NonNull
  public final FrameLayout favoritePopup;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final LinearLayout llPointMessage;

  @NonNull
  public final LinearLayout popupCloseCancel;

  @NonNull
  public final LinearLayout popupCloseOk;

  @NonNull
  public final TextView popupMessage;

  @NonNull
  public final LinearLayout ratingPopup;

  @NonNull
  public final LinearLayout ratingPopupShinai;

  @NonNull
  public final LinearLayout ratingPopupSuru;

  /**
   * The five star views are separate fields rather than an array; bind fills them in order from
   * rating_star_1 to rating_star_5.
   */
  @NonNull
  public final ImageView ratingStar1;

  @NonNull
  public final ImageView ratingStar2;

  @NonNull
  public final ImageView ratingStar3;

  @NonNull
  public final ImageView ratingStar4;

  @NonNull
  public final ImageView ratingStar5;

  @NonNull
  public final RelativeLayout rlFavoritePopup;

  @NonNull
  public final RelativeLayout rlHeaderContent;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvPointMessage;

  @NonNull
  public final TextView tvTitle;

  /**
   * Many parameters share a type, so two ImageViews or LinearLayouts passed in swapped positions
   * would still compile but bind the wrong views to the fields. The argument order in bind must
   * stay in step with this list.
   */
  private ActivityAdvBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView btnFavorite, @NonNull ImageView btnHomepage, @NonNull ImageView btnMap,
      @NonNull LinearLayout closePopup, @NonNull FrameLayout favoritePopup,
      @NonNull ImageView ivPhoto, @NonNull LinearLayout llPointMessage,
      @NonNull LinearLayout popupCloseCancel, @NonNull LinearLayout popupCloseOk,
      @NonNull TextView popupMessage, @NonNull LinearLayout ratingPopup,
      @NonNull LinearLayout ratingPopupShinai, @NonNull LinearLayout ratingPopupSuru,
      @NonNull ImageView ratingStar1, @NonNull ImageView ratingStar2,
      @NonNull ImageView ratingStar3, @NonNull ImageView ratingStar4,
      @NonNull ImageView ratingStar5, @NonNull RelativeLayout rlFavoritePopup,
      @NonNull RelativeLayout rlHeaderContent, @NonNull TextView tvComment,
      @NonNull TextView tvPointMessage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnFavorite = btnFavorite;
    this.btnHomepage = btnHomepage;
    this.btnMap = btnMap;
    this.closePopup = closePopup;
    this.favoritePopup = favoritePopup;
    this.ivPhoto = ivPhoto;
    this.llPointMessage = llPointMessage;
    this.popupCloseCancel = popupCloseCancel;
    this.popupCloseOk = popupCloseOk;
    this.popupMessage = popupMessage;
    this.ratingPopup = ratingPopup;
    this.ratingPopupShinai = ratingPopupShinai;
    this.ratingPopupSuru = ratingPopupSuru;
    this.ratingStar1 = ratingStar1;
    this.ratingStar2 = ratingStar2;
    this.ratingStar3 = ratingStar3;
    this.ratingStar4 = ratingStar4;
    this.ratingStar5 = ratingStar5;
    this.rlFavoritePopup = rlFavoritePopup;
    this.rlHeaderContent = rlHeaderContent;
    this.tvComment = tvComment;
    this.tvPointMessage = tvPointMessage;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout so callers get the concrete root type
   * without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false; the result is not added to any view
    // group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the new root rather than the parent, which bind needs; a
    // non-null parent still supplies layout params. Attaching happens just below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_adv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.btn_close;
      // findChildViewById is generic and infers its type from the local variable, so a view with
      // this id but of another class throws ClassCastException at this assignment instead of
      // yielding null.
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_favorite;
      ImageView btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btn_homepage;
      ImageView btnHomepage = ViewBindings.findChildViewById(rootView, id);
      if (btnHomepage == null) {
        break missingId;
      }

      id = R.id.btn_map;
      ImageView btnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnMap == null) {
        break missingId;
      }

      id = R.id.close_popup;
      LinearLayout closePopup = ViewBindings.findChildViewById(rootView, id);
      if (closePopup == null) {
        break missingId;
      }

      id = R.id.favorite_popup;
      // A mismatch here would surface as ClassCastException, not as the missing-view exception
      // below, because only a null result takes the break.
      FrameLayout favoritePopup = ViewBindings.findChildViewById(rootView, id);
      if (favoritePopup == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.ll_point_message;
      LinearLayout llPointMessage = ViewBindings.findChildViewById(rootView, id);
      if (llPointMessage == null) {
        break missingId;
      }

      id = R.id.popup_close_cancel;
      LinearLayout popupCloseCancel = ViewBindings.findChildViewById(rootView, id);
      if (popupCloseCancel == null) {
        break missingId;
      }

      id = R.id.popup_close_ok;
      LinearLayout popupCloseOk = ViewBindings.findChildViewById(rootView, id);
      if (popupCloseOk == null) {
        break missingId;
      }

      id = R.id.popup_message;
      TextView popupMessage = ViewBindings.findChildViewById(rootView, id);
      if (popupMessage == null) {
        break missingId;
      }

      id = R.id.rating_popup;
      LinearLayout ratingPopup = ViewBindings.findChildViewById(rootView, id);
      if (ratingPopup == null) {
        break missingId;
      }

      id = R.id.rating_popup_shinai;
      LinearLayout ratingPopupShinai = ViewBindings.findChildViewById(rootView, id);
      if (ratingPopupShinai == null) {
        break missingId;
      }

      id = R.id.rating_popup_suru;
      LinearLayout ratingPopupSuru = ViewBindings.findChildViewById(rootView, id);
      if (ratingPopupSuru == null) {
        break missingId;
      }

      // The stars are checked one by one. If stars 1 and 2 exist but star 3 does not, the error
      // names rating_star_3, and stars 4 and 5 are never looked up.
      id = R.id.rating_star_1;
      ImageView ratingStar1 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStar1 == null) {
        break missingId;
      }

      id = R.id.rating_star_2;
      ImageView ratingStar2 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStar2 == null) {
        break missingId;
      }

      id = R.id.rating_star_3;
      ImageView ratingStar3 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStar3 == null) {
        break missingId;
      }

      id = R.id.rating_star_4;
      ImageView ratingStar4 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStar4 == null) {
        break missingId;
      }

      id = R.id.rating_star_5;
      ImageView ratingStar5 = ViewBindings.findChildViewById(rootView, id);
      if (ratingStar5 == null) {
        break missingId;
      }

      id = R.id.rl_favorite_popup;
      RelativeLayout rlFavoritePopup = ViewBindings.findChildViewById(rootView, id);
      if (rlFavoritePopup == null) {
        break missingId;
      }

      id = R.id.rl_header_content;
      RelativeLayout rlHeaderContent = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderContent == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_point_message;
      TextView tvPointMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvPointMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Runs only when all 24 lookups succeeded. The cast requires the layout root to be a
      // FrameLayout, and the argument order matches the constructor's parameters.
      return new ActivityAdvBinding((FrameLayout) rootView, btnClose, btnFavorite, btnHomepage,
          btnMap, closePopup, favoritePopup, ivPhoto, llPointMessage, popupCloseCancel,
          popupCloseOk, popupMessage, ratingPopup, ratingPopupShinai, ratingPopupSuru, ratingStar1,
          ratingStar2, ratingStar3, ratingStar4, ratingStar5, rlFavoritePopup, rlHeaderContent,
          tvComment, tvPointMessage, tvTitle);
    }
    // Only the first missing id is reported, even when several are absent. For example, if only
    // tv_comment is missing, 21 lookups succeed and the message ends with the resource name for
    // tv_comment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
