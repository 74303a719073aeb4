/*
 * Holds direct references to the child views of the contact_list_one_row_edit layout, a
 * RelativeLayout row with a select button, several status and icon images, nested containers and
 * three texts. Callers can inflate the layout with one of the two inflate methods, or pass an
 * already inflated view to bind. Both routes end in bind, which resolves each view id once and
 * hands the results to the private constructor. The fields are final and set only there, and bind
 * throws instead of returning a partly filled object, so every public field of a returned binding
 * is non-null.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;
import jp.co.obdeto.view.TagLabelText;

public final class ContactListOneRowEditBinding implements ViewBinding {
  /**
   * Same instance as rlRelativeRow; getRoot returns it so the whole row can be placed in a parent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnSelect;

  /**
   * Declared as plain View, so the lookup in bind accepts whatever widget type the layout puts
   * under this id.
   */
  @NonNull
  public final View emailMarkTouchArea;

  @NonNull
  public final ImageView imgContactListEmailMark;

  @NonNull
  public final ImageView imgContactListEmailState;

  @NonNull
  public final ImageView imgContactListIconAttachment;

  @NonNull
  public final ImageView imgContactListRemindState;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final LinearLayout llContactLineBottom;

  @NonNull
  public final LinearLayout llContactList;

  @NonNull
  public final FrameLayout llContactListFrameRight;

  @NonNull
  public final LinearLayout llContactListRight;

  @NonNull
  public final LinearLayout llContactListRightBottum;

  @NonNull
  public final LinearLayout llContactListRightTop;

  /**
   * Not found by id lookup: bind sets it by casting the root view, so it is always the same object
   * as rootView.
   */
  @NonNull
  public final RelativeLayout rlRelativeRow;

  @NonNull
  public final TextView tvContactListDate;

  @NonNull
  public final TextView tvContactListGroup;

  /**
   * Uses the app's TagLabelText type; if the layout puts another widget under this id, the
   * assignment in bind throws ClassCastException instead of reaching the null check.
   */
  @NonNull
  public final TagLabelText tvContactListTitle;

  /**
   * Only bind calls this, after checking each looked-up view, so the non-null annotations hold for
   * every argument.
   */
  private ContactListOneRowEditBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnSelect, @NonNull View emailMarkTouchArea,
      @NonNull ImageView imgContactListEmailMark, @NonNull ImageView imgContactListEmailState,
      @NonNull ImageView imgContactListIconAttachment,
      @NonNull ImageView imgContactListRemindState, @NonNull LinearLayout leftContainer,
      @NonNull LinearLayout llContactLineBottom, @NonNull LinearLayout llContactList,
      @NonNull FrameLayout llContactListFrameRight, @NonNull LinearLayout llContactListRight,
      @NonNull LinearLayout llContactListRightBottum, @NonNull LinearLayout llContactListRightTop,
      @NonNull RelativeLayout rlRelativeRow, @NonNull TextView tvContactListDate,
      @NonNull TextView tvContactListGroup, @NonNull TagLabelText tvContactListTitle) {
    this.rootView = rootView;
    this.btnSelect = btnSelect;
    this.emailMarkTouchArea = emailMarkTouchArea;
    this.imgContactListEmailMark = imgContactListEmailMark;
    this.imgContactListEmailState = imgContactListEmailState;
    this.imgContactListIconAttachment = imgContactListIconAttachment;
    this.imgContactListRemindState = imgContactListRemindState;
    this.leftContainer = leftContainer;
    this.llContactLineBottom = llContactLineBottom;
    this.llContactList = llContactList;
    this.llContactListFrameRight = llContactListFrameRight;
    this.llContactListRight = llContactListRight;
    this.llContactListRightBottum = llContactListRightBottum;
    this.llContactListRightTop = llContactListRightTop;
    this.rlRelativeRow = rlRelativeRow;
    this.tvContactListDate = tvContactListDate;
    this.tvContactListGroup = tvContactListGroup;
    this.tvContactListTitle = tvContactListTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactListOneRowEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactListOneRowEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params matching parent's type,
    // while attaching is left to the explicit addView below; when attachToParent is true, parent
    // must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.contact_list_one_row_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths run the same lookups, so a layout missing a view fails with the same
    // message as a direct bind call.
    return bind(root);
  }

  @NonNull
  public static ContactListOneRowEditBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one aborts with its id.
    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still names the view that was
      // not found; for example, if only tv_contact_list_date were absent, the thirteen lookups
      // above it succeed and the message names that id.
      id = R.id.btn_select;
      ImageButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.email_mark_touch_area;
      View emailMarkTouchArea = ViewBindings.findChildViewById(rootView, id);
      if (emailMarkTouchArea == null) {
        break missingId;
      }

      id = R.id.img_contact_list_email_mark;
      ImageView imgContactListEmailMark = ViewBindings.findChildViewById(rootView, id);
      if (imgContactListEmailMark == null) {
        break missingId;
      }

      id = R.id.img_contact_list_email_state;
      ImageView imgContactListEmailState = ViewBindings.findChildViewById(rootView, id);
      if (imgContactListEmailState == null) {
        break missingId;
      }

      id = R.id.img_contact_list_icon_attachment;
      ImageView imgContactListIconAttachment = ViewBindings.findChildViewById(rootView, id);
      if (imgContactListIconAttachment == null) {
        break missingId;
      }

      id = R.id.img_contact_list_remind_state;
      ImageView imgContactListRemindState = ViewBindings.findChildViewById(rootView, id);
      if (imgContactListRemindState == null) {
        break missingId;
      }

      id = R.id.left_container;
      LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.ll_contact_line_bottom;
      LinearLayout llContactLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (llContactLineBottom == null) {
        break missingId;
      }

      id = R.id.ll_contact_list;
      LinearLayout llContactList = ViewBindings.findChildViewById(rootView, id);
      if (llContactList == null) {
        break missingId;
      }

      id = R.id.ll_contact_list_frame_right;
      FrameLayout llContactListFrameRight = ViewBindings.findChildViewById(rootView, id);
      if (llContactListFrameRight == null) {
        break missingId;
      }

      id = R.id.ll_contact_list_right;
      LinearLayout llContactListRight = ViewBindings.findChildViewById(rootView, id);
      if (llContactListRight == null) {
        break missingId;
      }

      id = R.id.ll_contact_list_right_bottum;
      LinearLayout llContactListRightBottum = ViewBindings.findChildViewById(rootView, id);
      if (llContactListRightBottum == null) {
        break missingId;
      }

      id = R.id.ll_contact_list_right_top;
      LinearLayout llContactListRightTop = ViewBindings.findChildViewById(rootView, id);
      if (llContactListRightTop == null) {
        break missingId;
      }

      // findChildViewById searches only the views below rootView, not rootView itself, so this
      // field is filled by casting the root; a root that is not a RelativeLayout throws
      // ClassCastException here.
      RelativeLayout rlRelativeRow = (RelativeLayout) rootView;

      id = R.id.tv_contact_list_date;
      TextView tvContactListDate = ViewBindings.findChildViewById(rootView, id);
      if (tvContactListDate == null) {
        break missingId;
      }

      id = R.id.tv_contact_list_group;
      TextView tvContactListGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvContactListGroup == null) {
        break missingId;
      }

      id = R.id.tv_contact_list_title;
      TagLabelText tvContactListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContactListTitle == null) {
        break missingId;
      }

      // The second cast yields the same object as rlRelativeRow, so the constructor receives the
      // root twice, once as the private root and once as the named field.
      return new ContactListOneRowEditBinding((RelativeLayout) rootView, btnSelect,
          emailMarkTouchArea, imgContactListEmailMark, imgContactListEmailState,
          imgContactListIconAttachment, imgContactListRemindState, leftContainer,
          llContactLineBottom, llContactList, llContactListFrameRight, llContactListRight,
          llContactListRightBottum, llContactListRightTop, rlRelativeRow, tvContactListDate,
          tvContactListGroup, tvContactListTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never get a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
