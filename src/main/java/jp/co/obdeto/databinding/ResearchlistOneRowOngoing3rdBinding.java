/*
 * Connects the researchlist_one_row_ongoing_3rd layout to a holder of ten typed child views plus
 * its LinearLayout root. inflate produces the view tree, and bind resolves each child under the
 * root in a fixed order. Only a complete set reaches the private constructor, so every public
 * field is non-null once an instance exists. The fields are final and are set once, from the
 * single tree that was bound.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class ResearchlistOneRowOngoing3rdBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a LinearLayout so callers need
   * no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView enqKindBack;

  @NonNull
  public final TextView enqKindText;

  @NonNull
  public final ImageView imgContentOnResearch;

  @NonNull
  public final ImageView imgContentOnResearchRibbon;

  @NonNull
  public final RelativeLayout optionstatusLayout;

  @NonNull
  public final LinearLayout rlResearchOnBody;

  @NonNull
  public final TextView tvAnsCount;

  @NonNull
  public final TextView tvComCount;

  @NonNull
  public final TextView tvDispdate;

  @NonNull
  public final TextView tvTitleOnResearch;

  private ResearchlistOneRowOngoing3rdBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView enqKindBack, @NonNull TextView enqKindText,
      @NonNull ImageView imgContentOnResearch, @NonNull ImageView imgContentOnResearchRibbon,
      @NonNull RelativeLayout optionstatusLayout, @NonNull LinearLayout rlResearchOnBody,
      @NonNull TextView tvAnsCount, @NonNull TextView tvComCount, @NonNull TextView tvDispdate,
      @NonNull TextView tvTitleOnResearch) {
    this.rootView = rootView;
    this.enqKindBack = enqKindBack;
    this.enqKindText = enqKindText;
    this.imgContentOnResearch = imgContentOnResearch;
    this.imgContentOnResearchRibbon = imgContentOnResearchRibbon;
    this.optionstatusLayout = optionstatusLayout;
    this.rlResearchOnBody = rlResearchOnBody;
    this.tvAnsCount = tvAnsCount;
    this.tvComCount = tvComCount;
    this.tvDispdate = tvDispdate;
    this.tvTitleOnResearch = tvTitleOnResearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResearchlistOneRowOngoing3rdBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent-derived layout params and stays unattached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResearchlistOneRowOngoing3rdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that root is the layout's top view. With true, the inflater
    // would return the parent instead, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.researchlist_one_row_ongoing_3rd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResearchlistOneRowOngoing3rdBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // A break from this labeled block jumps to the error path with id still holding the ID just
    // looked up. For example, if enq_kind_back and enq_kind_text are found but
    // img_content_on_research is not, the exception names img_content_on_research and the later
    // IDs are never checked.
    missingId: {
      id = R.id.enq_kind_back;
      // findChildViewById is generic, so a view that exists with this ID but is not an ImageView
      // fails here with ClassCastException rather than returning null.
      ImageView enqKindBack = ViewBindings.findChildViewById(rootView, id);
      if (enqKindBack == null) {
        break missingId;
      }

      id = R.id.enq_kind_text;
      TextView enqKindText = ViewBindings.findChildViewById(rootView, id);
      if (enqKindText == null) {
        break missingId;
      }

      id = R.id.img_content_on_research;
      ImageView imgContentOnResearch = ViewBindings.findChildViewById(rootView, id);
      if (imgContentOnResearch == null) {
        break missingId;
      }

      id = R.id.img_content_on_research_ribbon;
      ImageView imgContentOnResearchRibbon = ViewBindings.findChildViewById(rootView, id);
      if (imgContentOnResearchRibbon == null) {
        break missingId;
      }

      id = R.id.optionstatus_layout;
      RelativeLayout optionstatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionstatusLayout == null) {
        break missingId;
      }

      id = R.id.rl_research_on_body;
      LinearLayout rlResearchOnBody = ViewBindings.findChildViewById(rootView, id);
      if (rlResearchOnBody == null) {
        break missingId;
      }

      id = R.id.tv_ans_count;
      TextView tvAnsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAnsCount == null) {
        break missingId;
      }

      id = R.id.tv_com_count;
      TextView tvComCount = ViewBindings.findChildViewById(rootView, id);
      if (tvComCount == null) {
        break missingId;
      }

      id = R.id.tv_dispdate;
      TextView tvDispdate = ViewBindings.findChildViewById(rootView, id);
      if (tvDispdate == null) {
        break missingId;
      }

      id = R.id.tv_title_on_research;
      TextView tvTitleOnResearch = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOnResearch == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The root cast throws ClassCastException if the
      // layout's top view is not a LinearLayout.
      return new ResearchlistOneRowOngoing3rdBinding((LinearLayout) rootView, enqKindBack,
          enqKindText, imgContentOnResearch, imgContentOnResearchRibbon, optionstatusLayout,
          rlResearchOnBody, tvAnsCount, tvComCount, tvDispdate, tvTitleOnResearch);
    }
    // getResourceName yields the full resource name, such as package:id/tv_dispdate, so the
    // message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
