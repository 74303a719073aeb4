/*
 * Binds the bottom_sheet_cms layout: a CoordinatorLayout root holding a bottom sheet with a bar,
 * two touch areas, a close button, a loading image and a HalfModalWebView. bind looks up the seven
 * child IDs in order and throws a NullPointerException naming the first one missing; only when all
 * seven are found does it build the instance. inflate inflates the layout without letting the
 * inflater attach it, optionally adds it to the parent itself, then binds. The root is exposed
 * both through getRoot and through the bottomSheetParent field.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;
import jp.co.obdeto.view.HalfModalWebView;

public final class BottomSheetCmsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomSheetLayout;

  /**
   * The root itself, assigned by cast in bind; it is identical to what getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout bottomSheetParent;

  @NonNull
  public final AppCompatImageView halfModalBar;

  /**
   * Typed as plain View, so a view of any class carrying this ID passes the lookup.
   */
  @NonNull
  public final View halfModalBarCloseTouchArea;

  /**
   * Also a plain View, so no class check applies beyond being a view.
   */
  @NonNull
  public final View halfModalBarTouchArea;

  @NonNull
  public final AppCompatImageView halfModalCloseBtn;

  @NonNull
  public final ImageView halfModalLoading;

  @NonNull
  public final HalfModalWebView halfModalWebView;

  private BottomSheetCmsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomSheetLayout, @NonNull CoordinatorLayout bottomSheetParent,
      @NonNull AppCompatImageView halfModalBar, @NonNull View halfModalBarCloseTouchArea,
      @NonNull View halfModalBarTouchArea, @NonNull AppCompatImageView halfModalCloseBtn,
      @NonNull ImageView halfModalLoading, @NonNull HalfModalWebView halfModalWebView) {
    this.rootView = rootView;
    this.bottomSheetLayout = bottomSheetLayout;
    this.bottomSheetParent = bottomSheetParent;
    this.halfModalBar = halfModalBar;
    this.halfModalBarCloseTouchArea = halfModalBarCloseTouchArea;
    this.halfModalBarTouchArea = halfModalBarTouchArea;
    this.halfModalCloseBtn = halfModalCloseBtn;
    this.halfModalLoading = halfModalLoading;
    this.halfModalWebView = halfModalWebView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetCmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetCmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so bind receives the layout's root rather than the
    // parent; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_cms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetCmsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_sheet_layout;
      LinearLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      // No lookup for the parent, because the child search skips the root; the root is cast
      // instead, which throws ClassCastException if it is not a CoordinatorLayout.
      CoordinatorLayout bottomSheetParent = (CoordinatorLayout) rootView;

      id = R.id.half_modal_bar;
      AppCompatImageView halfModalBar = ViewBindings.findChildViewById(rootView, id);
      if (halfModalBar == null) {
        break missingId;
      }

      id = R.id.half_modal_bar_close_touch_area;
      View halfModalBarCloseTouchArea = ViewBindings.findChildViewById(rootView, id);
      if (halfModalBarCloseTouchArea == null) {
        break missingId;
      }

      id = R.id.half_modal_bar_touch_area;
      View halfModalBarTouchArea = ViewBindings.findChildViewById(rootView, id);
      if (halfModalBarTouchArea == null) {
        break missingId;
      }

      id = R.id.half_modal_close_btn;
      AppCompatImageView halfModalCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (halfModalCloseBtn == null) {
        break missingId;
      }

      id = R.id.half_modal_loading;
      ImageView halfModalLoading = ViewBindings.findChildViewById(rootView, id);
      if (halfModalLoading == null) {
        break missingId;
      }

      id = R.id.half_modal_web_view;
      // Last check; reaching the return below means all seven lookups returned non-null views.
      HalfModalWebView halfModalWebView = ViewBindings.findChildViewById(rootView, id);
      if (halfModalWebView == null) {
        break missingId;
      }

      return new BottomSheetCmsBinding((CoordinatorLayout) rootView, bottomSheetLayout,
          bottomSheetParent, halfModalBar, halfModalBarCloseTouchArea, halfModalBarTouchArea,
          halfModalCloseBtn, halfModalLoading, halfModalWebView);
    }
    // Example: a root with every view except half_modal_loading gets past five checks, breaks with
    // id set to half_modal_loading, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
