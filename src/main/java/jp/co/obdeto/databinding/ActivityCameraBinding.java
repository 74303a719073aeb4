/*
 * Gives typed access to the six child views of the activity_camera layout under a LinearLayout
 * root. inflate builds the tree and passes it to bind. bind looks up each child by id, then either
 * constructs the binding or throws an exception naming the first missing id. Two of the fields are
 * typed as plain View, so any view class with those ids satisfies them.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.obdeto.R;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View bottomCameraMaskView;

  /**
   * The view under camera_view must be a SurfaceView; a view of another class makes the assignment
   * in bind throw ClassCastException.
   */
  @NonNull
  public final SurfaceView cameraView;

  @NonNull
  public final ImageView previewView;

  @NonNull
  public final ImageButton rollButton;

  @NonNull
  public final ImageButton shootButton;

  @NonNull
  public final View topCameraMaskView;

  private ActivityCameraBinding(@NonNull LinearLayout rootView,
      @NonNull View bottomCameraMaskView, @NonNull SurfaceView cameraView,
      @NonNull ImageView previewView, @NonNull ImageButton rollButton,
      @NonNull ImageButton shootButton, @NonNull View topCameraMaskView) {
    this.rootView = rootView;
    this.bottomCameraMaskView = bottomCameraMaskView;
    this.cameraView = cameraView;
    this.previewView = previewView;
    this.rollButton = rollButton;
    this.shootButton = shootButton;
    this.topCameraMaskView = topCameraMaskView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root rather than the parent.
    // The manual addView then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves it set to the missing view's id.
    missingId: {
      id = R.id.bottom_camera_mask_view;
      View bottomCameraMaskView = ViewBindings.findChildViewById(rootView, id);
      if (bottomCameraMaskView == null) {
        break missingId;
      }

      id = R.id.camera_view;
      SurfaceView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.preview_view;
      ImageView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.roll_button;
      ImageButton rollButton = ViewBindings.findChildViewById(rootView, id);
      if (rollButton == null) {
        break missingId;
      }

      id = R.id.shoot_button;
      ImageButton shootButton = ViewBindings.findChildViewById(rootView, id);
      if (shootButton == null) {
        break missingId;
      }

      id = R.id.top_camera_mask_view;
      View topCameraMaskView = ViewBindings.findChildViewById(rootView, id);
      if (topCameraMaskView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCameraBinding((LinearLayout) rootView, bottomCameraMaskView, cameraView,
          previewView, rollButton, shootButton, topCameraMaskView);
    }
    // For example, if roll_button is absent, three lookups succeed and id stays at
    // R.id.roll_button. shoot_button and top_camera_mask_view are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
