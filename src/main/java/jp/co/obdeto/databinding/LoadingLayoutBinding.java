/*
 * Wraps loading_layout, exposing its LinearLayout root (also as llLoadingTop) and the progressBar1
 * child. inflate creates the tree, and bind resolves the one child. If that child is absent, bind
 * throws a NullPointerException with its resource name, so a returned binding always has every
 * field set.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class LoadingLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLoadingTop;

  @NonNull
  public final ProgressBar progressBar1;

  private LoadingLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLoadingTop,
      @NonNull ProgressBar progressBar1) {
    this.rootView = rootView;
    this.llLoadingTop = llLoadingTop;
    this.progressBar1 = progressBar1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root is returned; when attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.loading_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingLayoutBinding bind(@NonNull View rootView) {
    // The root is cast into llLoadingTop rather than looked up, so llLoadingTop and rootView are
    // the same object; a root that is not a LinearLayout throws ClassCastException here.
    LinearLayout llLoadingTop = (LinearLayout) rootView;

    int id = R.id.progressBar1;
    ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
    if (progressBar1 == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LoadingLayoutBinding((LinearLayout) rootView, llLoadingTop, progressBar1);
  }
}
