/*
 * Turns the activity_contactlist layout into one object whose final fields hold its required child
 * views, including a PullToRefreshListView from the pull-to-refresh library and the app's
 * CustomWebView. Inflation through either inflate method leads into bind, which resolves each
 * child by id in field order and throws on the first absent one, so a returned instance has no
 * null field. The root is kept private and returned by getRoot.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import jp.co.obdeto.R;
import jp.co.obdeto.view.CustomWebView;

/**
 * Created only by bind through the private constructor, and unchanged afterwards since all fields
 * are final.
 */
public final class ActivityContactlistBinding implements ViewBinding {
  /**
   * Declared as ConstraintLayout because bind casts the root to it; another top-level type in the
   * layout fails that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout adFiveViewList;

  @NonNull
  public final Button btnContactDelete;

  @NonNull
  public final Button btnContactRead;

  /**
   * Typed as TextView, so the layout may declare a TextView or any subclass of it at btn_right; a
   * view outside that hierarchy fails with a ClassCastException in bind.
   */
  @NonNull
  public final TextView btnRight;

  @NonNull
  public final Button findButton;

  @NonNull
  public final EditText findEditText;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageviewAd;

  @NonNull
  public final LinearLayout llContactListBody;

  @NonNull
  public final LinearLayout llContactListBodyNew;

  @NonNull
  public final LinearLayout llDelAndRead;

  @NonNull
  public final LinearLayout llFind;

  @NonNull
  public final LinearLayout llLoadMore;

  @NonNull
  public final LinearLayout llNewBody;

  /**
   * The type comes from the pull-to-refresh library. Whatever view the layout declares at
   * lst_contact must be this class or a subclass, or the assignment in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final PullToRefreshListView lstContact;

  @NonNull
  public final LinearLayout offlineDialog;

  @NonNull
  public final ProgressBar prbLoadMore;

  @NonNull
  public final RelativeLayout rlContactListHeader;

  @NonNull
  public final RelativeLayout rlNewBody;

  @NonNull
  public final ImageButton starButton;

  @NonNull
  public final TextView tvContactListEmptyItem;

  @NonNull
  public final CustomWebView wvCms;

  /**
   * Stores its arguments without checks; bind has already rejected nulls. Several neighbouring
   * parameters share a type, such as the LinearLayout run from llContactListBody to llNewBody, so
   * a reordering would still compile and silently swap fields. Keep this list in step with the
   * call in bind.
   */
  private ActivityContactlistBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout adFiveViewList, @NonNull Button btnContactDelete,
      @NonNull Button btnContactRead, @NonNull TextView btnRight, @NonNull Button findButton,
      @NonNull EditText findEditText, @NonNull ImageView imageView2, @NonNull ImageView imageviewAd,
      @NonNull LinearLayout llContactListBody, @NonNull LinearLayout llContactListBodyNew,
      @NonNull LinearLayout llDelAndRead, @NonNull LinearLayout llFind,
      @NonNull LinearLayout llLoadMore, @NonNull LinearLayout llNewBody,
      @NonNull PullToRefreshListView lstContact, @NonNull LinearLayout offlineDialog,
      @NonNull ProgressBar prbLoadMore, @NonNull RelativeLayout rlContactListHeader,
      @NonNull RelativeLayout rlNewBody, @NonNull ImageButton starButton,
      @NonNull TextView tvContactListEmptyItem, @NonNull CustomWebView wvCms) {
    // Plain assignments: the fields point at the same view objects that sit in the inflated tree.
    this.rootView = rootView;
    this.adFiveViewList = adFiveViewList;
    this.btnContactDelete = btnContactDelete;
    this.btnContactRead = btnContactRead;
    this.btnRight = btnRight;
    this.findButton = findButton;
    this.findEditText = findEditText;
    this.imageView2 = imageView2;
    this.imageviewAd = imageviewAd;
    this.llContactListBody = llContactListBody;
    this.llContactListBodyNew = llContactListBodyNew;
    this.llDelAndRead = llDelAndRead;
    this.llFind = llFind;
    this.llLoadMore = llLoadMore;
    this.llNewBody = llNewBody;
    this.lstContact = lstContact;
    this.offlineDialog = offlineDialog;
    this.prbLoadMore = prbLoadMore;
    this.rlContactListHeader = rlContactListHeader;
    this.rlNewBody = rlNewBody;
    this.starButton = starButton;
    this.tvContactListEmptyItem = tvContactListEmptyItem;
    this.wvCms = wvCms;
  }

  /**
   * Returns the exact view bind received, narrowed to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is attached nowhere and receives no layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityContactlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, only guides how the root's layout parameters are built, since the inflater
   * is told not to attach. addView does the attaching afterwards, and with attachToParent true a
   * null parent fails at that call.
   */
  @NonNull
  public static ActivityContactlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contactlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Repeats every lookup on each call and keeps nothing between calls. The checks run in field
   * order and stop at the first failure, so only the earliest missing view is reported: with both
   * btn_contact_delete and starButton absent, the message names btn_contact_delete.
   */
  @NonNull
  public static ActivityContactlistBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // A break out of this block bypasses its return, so the statements after it run only when a
    // lookup came back null.
    missingId: {
      id = R.id.ad_five_view_list;
      // findChildViewById gives null instead of throwing when no child matches, which is what each
      // null test below relies on.
      LinearLayout adFiveViewList = ViewBindings.findChildViewById(rootView, id);
      if (adFiveViewList == null) {
        break missingId;
      }

      id = R.id.btn_contact_delete;
      Button btnContactDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnContactDelete == null) {
        break missingId;
      }

      id = R.id.btn_contact_read;
      Button btnContactRead = ViewBindings.findChildViewById(rootView, id);
      if (btnContactRead == null) {
        break missingId;
      }

      id = R.id.btn_right;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.findButton;
      Button findButton = ViewBindings.findChildViewById(rootView, id);
      if (findButton == null) {
        break missingId;
      }

      id = R.id.findEditText;
      EditText findEditText = ViewBindings.findChildViewById(rootView, id);
      if (findEditText == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageview_ad;
      ImageView imageviewAd = ViewBindings.findChildViewById(rootView, id);
      if (imageviewAd == null) {
        break missingId;
      }

      id = R.id.ll_contact_list_body;
      LinearLayout llContactListBody = ViewBindings.findChildViewById(rootView, id);
      if (llContactListBody == null) {
        break missingId;
      }

      id = R.id.ll_contact_list_body_new;
      LinearLayout llContactListBodyNew = ViewBindings.findChildViewById(rootView, id);
      if (llContactListBodyNew == null) {
        break missingId;
      }

      id = R.id.ll_del_and_read;
      LinearLayout llDelAndRead = ViewBindings.findChildViewById(rootView, id);
      if (llDelAndRead == null) {
        break missingId;
      }

      id = R.id.ll_find;
      LinearLayout llFind = ViewBindings.findChildViewById(rootView, id);
      if (llFind == null) {
        break missingId;
      }

      id = R.id.ll_load_more;
      LinearLayout llLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (llLoadMore == null) {
        break missingId;
      }

      id = R.id.ll_new_body;
      LinearLayout llNewBody = ViewBindings.findChildViewById(rootView, id);
      if (llNewBody == null) {
        break missingId;
      }

      id = R.id.lst_contact;
      PullToRefreshListView lstContact = ViewBindings.findChildViewById(rootView, id);
      if (lstContact == null) {
        break missingId;
      }

      id = R.id.offline_dialog;
      LinearLayout offlineDialog = ViewBindings.findChildViewById(rootView, id);
      if (offlineDialog == null) {
        break missingId;
      }

      id = R.id.prb_load_more;
      ProgressBar prbLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (prbLoadMore == null) {
        break missingId;
      }

      id = R.id.rl_contact_list_header;
      RelativeLayout rlContactListHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlContactListHeader == null) {
        break missingId;
      }

      id = R.id.rl_new_body;
      RelativeLayout rlNewBody = ViewBindings.findChildViewById(rootView, id);
      if (rlNewBody == null) {
        break missingId;
      }

      id = R.id.starButton;
      ImageButton starButton = ViewBindings.findChildViewById(rootView, id);
      if (starButton == null) {
        break missingId;
      }

      id = R.id.tv_contact_list_empty_item;
      TextView tvContactListEmptyItem = ViewBindings.findChildViewById(rootView, id);
      if (tvContactListEmptyItem == null) {
        break missingId;
      }

      id = R.id.wv_cms;
      CustomWebView wvCms = ViewBindings.findChildViewById(rootView, id);
      if (wvCms == null) {
        break missingId;
      }

      // Reached only once all lookups succeed. The ConstraintLayout cast is the last check, so a
      // root of the wrong type fails here even with every child present.
      return new ActivityContactlistBinding((ConstraintLayout) rootView, adFiveViewList,
          btnContactDelete, btnContactRead, btnRight, findButton, findEditText, imageView2,
          imageviewAd, llContactListBody, llContactListBodyNew, llDelAndRead, llFind, llLoadMore,
          llNewBody, lstContact, offlineDialog, prbLoadMore, rlContactListHeader, rlNewBody,
          starButton, tvContactListEmptyItem, wvCms);
    }
    // Reports the full resource name, e.g. "Missing required view with ID:
    // jp.co.obdeto:id/lst_contact".
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and inflate need no try block. id still holds the value from
    // the failed lookup because it is reassigned before every lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
