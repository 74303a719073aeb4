/*
 * Wraps page_tutorial4, a ConstraintLayout root with an ImageView btn_tutorial_next and a
 * LinearLayout child. inflate creates the view tree and passes it to bind, which finds the two
 * children by id in that order. The binding is constructed only when both exist; otherwise bind
 * throws a NullPointerException naming the first id not found.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class PageTutorial4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnTutorialNext;

  @NonNull
  public final LinearLayout linearLayout;

  private PageTutorial4Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnTutorialNext, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.btnTutorialNext = btnTutorialNext;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageTutorial4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageTutorial4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root, not the parent;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.page_tutorial4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageTutorial4Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // id is assigned before each lookup, so after a break it still names the missing view; with
    // both children absent, the message names btn_tutorial_next.
    missingId: {
      id = R.id.btn_tutorial_next;
      ImageView btnTutorialNext = ViewBindings.findChildViewById(rootView, id);
      if (btnTutorialNext == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException; success here
      // means both lookups returned a view.
      return new PageTutorial4Binding((ConstraintLayout) rootView, btnTutorialNext, linearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
