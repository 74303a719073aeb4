/*
 * Gives typed access to the two required children of the activity_crop_image layout, the
 * ImageButton at crop_button and a CropImageView from the cropper library, under a LinearLayout
 * root. The inflate methods end in bind, which resolves both views by id and throws on the first
 * one missing.
 */
package jp.co.obdeto.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.canhub.cropper.CropImageView;

import jp.co.obdeto.R;

public final class ActivityCropImageBinding implements ViewBinding {
  /**
   * Held as LinearLayout because bind casts the root to it; a different top-level type fails with
   * a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton cropButton;

  @NonNull
  public final CropImageView cropImageView;

  private ActivityCropImageBinding(@NonNull LinearLayout rootView, @NonNull ImageButton cropButton,
      @NonNull CropImageView cropImageView) {
    this.rootView = rootView;
    this.cropButton = cropButton;
    this.cropImageView = cropImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, as addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.activity_crop_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropImageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // Checks crop_button before cropImageView, so if both are absent only crop_button is reported.
    missingId: {
      id = R.id.crop_button;
      ImageButton cropButton = ViewBindings.findChildViewById(rootView, id);
      if (cropButton == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      // Reached only when both lookups returned a view; the root cast comes last.
      return new ActivityCropImageBinding((LinearLayout) rootView, cropButton, cropImageView);
    }
    // Produces a message such as "Missing required view with ID: jp.co.obdeto:id/crop_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
