/*
 * Loads the intent's image into a crop view asynchronously. On the crop button it stores the
 * cropped bitmap in the application object; the result intent carries no image, so callers read
 * the bitmap from the application.
 */
package jp.co.obdeto;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import jp.co.obdeto.databinding.ActivityCropImageBinding;

/**
 * Crops the image given as the intent's data; the crop button hands the cropped bitmap back
 * through ObdetoApplication.setBitmap with RESULT_OK.
 */
public class CropImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCropImageBinding binding = ActivityCropImageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // With no data, nothing is loaded into the view.
        if (getIntent().getData() != null) binding.cropImageView.setImageUriAsync(getIntent().getData());
        binding.cropButton.setOnClickListener(v -> {
            Bitmap cropped = binding.cropImageView.getCroppedImage();
            // A null crop finishes with RESULT_CANCELED and leaves the stored bitmap unchanged.
            if (cropped == null) {
                setResult(RESULT_CANCELED);
            } else {
                ((ObdetoApplication) getApplication()).setBitmap(cropped);
                setResult(RESULT_OK);
            }
            finish();
        });
    }
}
