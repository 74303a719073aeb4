/*
 * Wraps the researchlist_optionstatus_one_row layout, whose root is a FrameLayout, in a holder of
 * its two children, optionstatus_back and optionstatus_text. Every inflation goes through bind,
 * which checks both children before the private constructor runs.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class ResearchlistOptionstatusOneRowBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so getRoot returns the concrete class, and bind's cast fails with
   * ClassCastException for any other root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView optionstatusBack;

  @NonNull
  public final TextView optionstatusText;

  private ResearchlistOptionstatusOneRowBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView optionstatusBack, @NonNull TextView optionstatusText) {
    this.rootView = rootView;
    this.optionstatusBack = optionstatusBack;
    this.optionstatusText = optionstatusText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResearchlistOptionstatusOneRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResearchlistOptionstatusOneRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to produce layout params. If asked, the view is attached by the addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.researchlist_optionstatus_one_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResearchlistOptionstatusOneRowBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    // If optionstatus_back is missing, the block exits before optionstatus_text is searched, and
    // the error names optionstatus_back.
    missingId: {
      id = R.id.optionstatus_back;
      ImageView optionstatusBack = ViewBindings.findChildViewById(rootView, id);
      if (optionstatusBack == null) {
        break missingId;
      }

      id = R.id.optionstatus_text;
      TextView optionstatusText = ViewBindings.findChildViewById(rootView, id);
      if (optionstatusText == null) {
        break missingId;
      }

      return new ResearchlistOptionstatusOneRowBinding((FrameLayout) rootView, optionstatusBack,
          optionstatusText);
    }
    // id holds the failed lookup's ID here, and getResourceName turns it into a readable resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
