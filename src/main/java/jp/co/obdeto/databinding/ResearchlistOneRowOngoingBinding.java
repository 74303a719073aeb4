/*
 * Binds the researchlist_one_row_ongoing layout. inflate builds the view tree without attaching
 * it, adds it to a parent if asked, and hands the root to bind. bind resolves six children, from
 * btn_answer_on_research to tv_title_on_research, and constructs the holder only when all of them
 * exist, so getRoot and the public fields are never null on a returned instance.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class ResearchlistOneRowOngoingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAnswerOnResearch;

  @NonNull
  public final ImageView imgContentOnResearch;

  @NonNull
  public final RelativeLayout rlResearchOnBody;

  @NonNull
  public final TextView tvDateOnResearch;

  @NonNull
  public final TextView tvDeadlineOnResearch;

  @NonNull
  public final TextView tvTitleOnResearch;

  private ResearchlistOneRowOngoingBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAnswerOnResearch, @NonNull ImageView imgContentOnResearch,
      @NonNull RelativeLayout rlResearchOnBody, @NonNull TextView tvDateOnResearch,
      @NonNull TextView tvDeadlineOnResearch, @NonNull TextView tvTitleOnResearch) {
    this.rootView = rootView;
    this.btnAnswerOnResearch = btnAnswerOnResearch;
    this.imgContentOnResearch = imgContentOnResearch;
    this.rlResearchOnBody = rlResearchOnBody;
    this.tvDateOnResearch = tvDateOnResearch;
    this.tvDeadlineOnResearch = tvDeadlineOnResearch;
    this.tvTitleOnResearch = tvTitleOnResearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResearchlistOneRowOngoingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout_ attributes get no LayoutParams, so the container
    // that later adds the view decides its size.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResearchlistOneRowOngoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but with attachToRoot false gives root the parent's layout params.
    // Attaching separately below lets this method still bind root rather than the parent.
    View root = inflater.inflate(R.layout.researchlist_one_row_ongoing, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResearchlistOneRowOngoingBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // id always names the current lookup, so the code after this block can report which view broke
    // the bind. Only the return inside the block avoids that code.
    missingId: {
      id = R.id.btn_answer_on_research;
      Button btnAnswerOnResearch = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswerOnResearch == null) {
        break missingId;
      }

      id = R.id.img_content_on_research;
      ImageView imgContentOnResearch = ViewBindings.findChildViewById(rootView, id);
      if (imgContentOnResearch == null) {
        break missingId;
      }

      id = R.id.rl_research_on_body;
      // Here this ID is expected to be a RelativeLayout. A view of another class under this ID
      // throws ClassCastException instead of breaking to the error path.
      RelativeLayout rlResearchOnBody = ViewBindings.findChildViewById(rootView, id);
      if (rlResearchOnBody == null) {
        break missingId;
      }

      id = R.id.tv_date_on_research;
      TextView tvDateOnResearch = ViewBindings.findChildViewById(rootView, id);
      if (tvDateOnResearch == null) {
        break missingId;
      }

      id = R.id.tv_deadline_on_research;
      TextView tvDeadlineOnResearch = ViewBindings.findChildViewById(rootView, id);
      if (tvDeadlineOnResearch == null) {
        break missingId;
      }

      id = R.id.tv_title_on_research;
      TextView tvTitleOnResearch = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleOnResearch == null) {
        break missingId;
      }

      return new ResearchlistOneRowOngoingBinding((LinearLayout) rootView, btnAnswerOnResearch,
          imgContentOnResearch, rlResearchOnBody, tvDateOnResearch, tvDeadlineOnResearch,
          tvTitleOnResearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException with the resource name appended, for
    // example package:id/tv_deadline_on_research when only that lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
