/*
 * Gives typed access to the researchlist_onresearch layout. inflate builds the view tree and
 * optionally attaches it, then bind fetches iv_question_icon, ll_question_icon_title and
 * tv_question_title from below the LinearLayout root and wraps them together with it. An instance
 * exists only if all three were found.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class ResearchlistOnresearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivQuestionIcon;

  @NonNull
  public final LinearLayout llQuestionIconTitle;

  @NonNull
  public final TextView tvQuestionTitle;

  private ResearchlistOnresearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivQuestionIcon, @NonNull LinearLayout llQuestionIconTitle,
      @NonNull TextView tvQuestionTitle) {
    this.rootView = rootView;
    this.ivQuestionIcon = ivQuestionIcon;
    this.llQuestionIconTitle = llQuestionIconTitle;
    this.tvQuestionTitle = tvQuestionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResearchlistOnresearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResearchlistOnresearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation followed by a manual addView keeps root as the layout's top view while
    // still applying the parent's layout params. A null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.researchlist_onresearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResearchlistOnresearchBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // Lookups run in the declared order and stop at the first null. If two views are missing, only
    // the earlier one is reported, for example iv_question_icon before tv_question_title.
    missingId: {
      id = R.id.iv_question_icon;
      ImageView ivQuestionIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestionIcon == null) {
        break missingId;
      }

      id = R.id.ll_question_icon_title;
      LinearLayout llQuestionIconTitle = ViewBindings.findChildViewById(rootView, id);
      if (llQuestionIconTitle == null) {
        break missingId;
      }

      id = R.id.tv_question_title;
      TextView tvQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new ResearchlistOnresearchBinding((LinearLayout) rootView, ivQuestionIcon,
          llQuestionIconTitle, tvQuestionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
