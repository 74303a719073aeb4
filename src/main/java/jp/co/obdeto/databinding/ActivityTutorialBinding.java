/*
 * Binds the activity_tutorial layout, whose root must be a LinearLayout, to typed references for
 * its mark_tutorial image and its viewPager pager. inflate inflates the layout and delegates to
 * bind, which checks both IDs in order and throws a NullPointerException naming the first one
 * absent.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;
import jp.co.obdeto.view.CustomViewPager;

public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView markTutorial;

  @NonNull
  public final CustomViewPager viewPager;

  private ActivityTutorialBinding(@NonNull LinearLayout rootView, @NonNull ImageView markTutorial,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.markTutorial = markTutorial;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag stays false, so the returned view is the layout root; attaching, when
    // requested, is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mark_tutorial;
      ImageView markTutorial = ViewBindings.findChildViewById(rootView, id);
      if (markTutorial == null) {
        break missingId;
      }

      id = R.id.viewPager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Both lookups passed; the cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityTutorialBinding((LinearLayout) rootView, markTutorial, viewPager);
    }
    // id still holds whichever lookup failed, mark_tutorial or viewPager, so the message names
    // that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
