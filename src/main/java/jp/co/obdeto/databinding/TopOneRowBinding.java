/*
 * Binds the top_one_row layout, a LinearLayout root holding thirteen looked-up children: four
 * FrameLayouts, four ImageViews whose IDs begin with newicon, the CardView rl_top_body, site_image
 * and three AppCompatTextViews. inflate builds the tree detached, optionally attaches it to the
 * parent, and passes the root to bind. bind resolves the children in a fixed order, and only a
 * complete set reaches the private constructor, so every field on a returned instance is non-null.
 * The fields are final, so a binding always refers to the one view tree it was made from.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class TopOneRowBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout; it is the same view bind received, cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout llFacilityhp;

  @NonNull
  public final FrameLayout llHomepage;

  @NonNull
  public final FrameLayout llMaillist;

  @NonNull
  public final FrameLayout llTimeline;

  @NonNull
  public final ImageView newiconFacilityhp;

  @NonNull
  public final ImageView newiconHomepage;

  @NonNull
  public final ImageView newiconMaillist;

  @NonNull
  public final ImageView newiconTimeline;

  @NonNull
  public final CardView rlTopBody;

  @NonNull
  public final ImageView siteImage;

  @NonNull
  public final AppCompatTextView tvTopCountRowItem;

  @NonNull
  public final AppCompatTextView tvTopRowItem;

  @NonNull
  public final AppCompatTextView tvTopRowTitle;

  private TopOneRowBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout llFacilityhp,
      @NonNull FrameLayout llHomepage, @NonNull FrameLayout llMaillist,
      @NonNull FrameLayout llTimeline, @NonNull ImageView newiconFacilityhp,
      @NonNull ImageView newiconHomepage, @NonNull ImageView newiconMaillist,
      @NonNull ImageView newiconTimeline, @NonNull CardView rlTopBody, @NonNull ImageView siteImage,
      @NonNull AppCompatTextView tvTopCountRowItem, @NonNull AppCompatTextView tvTopRowItem,
      @NonNull AppCompatTextView tvTopRowTitle) {
    this.rootView = rootView;
    this.llFacilityhp = llFacilityhp;
    this.llHomepage = llHomepage;
    this.llMaillist = llMaillist;
    this.llTimeline = llTimeline;
    this.newiconFacilityhp = newiconFacilityhp;
    this.newiconHomepage = newiconHomepage;
    this.newiconMaillist = newiconMaillist;
    this.newiconTimeline = newiconTimeline;
    this.rlTopBody = rlTopBody;
    this.siteImage = siteImage;
    this.tvTopCountRowItem = tvTopCountRowItem;
    this.tvTopRowItem = tvTopRowItem;
    this.tvTopRowTitle = tvTopRowTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopOneRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not converted to LayoutParams, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopOneRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false applies the parent's layout params while returning
    // the row's own root. Returning the parent instead would make bind search and cast the wrong
    // view.
    View root = inflater.inflate(R.layout.top_one_row, parent, false);
    // A null parent here makes addView throw NullPointerException, so callers that attach must
    // supply one.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopOneRowBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // Thirteen lookups run in the order below. The first null leaves id set to that view's ID and
    // skips the rest, so, for example, a missing rl_top_body is reported even if later views are
    // missing too.
    missingId: {
      id = R.id.ll_facilityhp;
      FrameLayout llFacilityhp = ViewBindings.findChildViewById(rootView, id);
      if (llFacilityhp == null) {
        break missingId;
      }

      id = R.id.ll_homepage;
      FrameLayout llHomepage = ViewBindings.findChildViewById(rootView, id);
      if (llHomepage == null) {
        break missingId;
      }

      id = R.id.ll_maillist;
      FrameLayout llMaillist = ViewBindings.findChildViewById(rootView, id);
      if (llMaillist == null) {
        break missingId;
      }

      id = R.id.ll_timeline;
      FrameLayout llTimeline = ViewBindings.findChildViewById(rootView, id);
      if (llTimeline == null) {
        break missingId;
      }

      id = R.id.newicon_facilityhp;
      ImageView newiconFacilityhp = ViewBindings.findChildViewById(rootView, id);
      if (newiconFacilityhp == null) {
        break missingId;
      }

      id = R.id.newicon_homepage;
      ImageView newiconHomepage = ViewBindings.findChildViewById(rootView, id);
      if (newiconHomepage == null) {
        break missingId;
      }

      id = R.id.newicon_maillist;
      ImageView newiconMaillist = ViewBindings.findChildViewById(rootView, id);
      if (newiconMaillist == null) {
        break missingId;
      }

      id = R.id.newicon_timeline;
      ImageView newiconTimeline = ViewBindings.findChildViewById(rootView, id);
      if (newiconTimeline == null) {
        break missingId;
      }

      id = R.id.rl_top_body;
      // A view with this ID that is not a CardView throws ClassCastException here rather than
      // taking the missing-view path.
      CardView rlTopBody = ViewBindings.findChildViewById(rootView, id);
      if (rlTopBody == null) {
        break missingId;
      }

      id = R.id.site_image;
      ImageView siteImage = ViewBindings.findChildViewById(rootView, id);
      if (siteImage == null) {
        break missingId;
      }

      id = R.id.tv_top_count_row_item;
      AppCompatTextView tvTopCountRowItem = ViewBindings.findChildViewById(rootView, id);
      if (tvTopCountRowItem == null) {
        break missingId;
      }

      id = R.id.tv_top_row_item;
      AppCompatTextView tvTopRowItem = ViewBindings.findChildViewById(rootView, id);
      if (tvTopRowItem == null) {
        break missingId;
      }

      id = R.id.tv_top_row_title;
      AppCompatTextView tvTopRowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopRowTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout.
      return new TopOneRowBinding((LinearLayout) rootView, llFacilityhp, llHomepage, llMaillist,
          llTimeline, newiconFacilityhp, newiconHomepage, newiconMaillist, newiconTimeline,
          rlTopBody, siteImage, tvTopCountRowItem, tvTopRowItem, tvTopRowTitle);
    }
    // getResourceName gives the full name, such as package:id/newicon_timeline, for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
