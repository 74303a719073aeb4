/*
 * Shows a camera preview on a surface and opens and releases the camera as that surface comes and
 * goes. The shutter writes the JPEG to upload_picture.jpg in the cache. Without trimming, that
 * file is inserted into the media store and its content string is returned; with trimming, it goes
 * to CropImageActivity, whose result code is passed back. A camera that failed to open, a failed
 * write or a failed insert each end with RESULT_CANCELED.
 */
package jp.co.obdeto;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.obdeto.databinding.ActivityCameraBinding;

/**
 * Takes the picture for an upload: the shutter saves the frame as a JPEG, adds it to the media
 * store and hands back its picture_uri there, or, when the caller asked for trimming, opens
 * CropImageActivity and hands back result_trimming (the bitmap is in ObdetoApplication). The roll
 * button switches cameras.
 */
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {
    /**
     * Request code for CropImageActivity, matched in onActivityResult.
     */
    private static final int REQUEST_TRIMMING = 1;

    private ActivityCameraBinding mBinding;
    private Camera mCamera;
    /**
     * Index in Camera's numbering of the device cameras, starting at 0.
     */
    private int mCameraId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityCameraBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.cameraView.getHolder().addCallback(this);
        mBinding.shootButton.setOnClickListener(v -> shoot());
        mBinding.rollButton.setOnClickListener(v -> {
            // Cycles through the cameras: with two, 0 becomes 1 and 1 becomes 0. The max with 1
            // keeps the modulo from dividing by zero when no camera is reported, which gives 0.
            mCameraId = (mCameraId + 1) % Math.max(1, Camera.getNumberOfCameras());
            openCamera();
        });
        openCamera();
    }

    private void openCamera() {
        // Releasing first lets onCreate, the roll button and surfaceCreated all call this
        // repeatedly without holding two cameras.
        releaseCamera();
        try {
            mCamera = Camera.open(mCameraId);
            mCamera.setPreviewDisplay(mBinding.cameraView.getHolder());
            mCamera.startPreview();
        } catch (RuntimeException | IOException e) {
            // On failure mCamera ends null, which makes the shutter cancel and finish instead of
            // taking a picture.
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void shoot() {
        if (mCamera == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mCamera.takePicture(null, null, (data, camera) -> {
            // The same cache file name is used each time, so a new picture overwrites the previous
            // one.
            File file = new File(getCacheDir(), "upload_picture.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A null frame writes an empty file instead of failing.
                out.write(data == null ? new byte[0] : data);
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            Uri uri = Uri.fromFile(file);
            // The caller's trimming extra chooses between the crop screen and the media-store
            // path.
            if (getIntent().getBooleanExtra("trimming", false)) {
                Intent crop = new Intent(this, CropImageActivity.class);
                crop.setData(uri);
                startActivityForResult(crop, REQUEST_TRIMMING);
            } else {
                // The caller reads the picture through the media store (its DATA column)
                String saved = null;
                try {
                    saved = MediaStore.Images.Media.insertImage(getContentResolver(), file.getPath(), file.getName(), null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // insertImage returns null when the insert fails, and the IOException path also
                // leaves saved null, so both cases end canceled.
                if (saved == null) {
                    setResult(RESULT_CANCELED);
                } else {
                    Intent result = new Intent();
                    result.putExtra("picture_uri", saved);
                    setResult(RESULT_OK, result);
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the crop screen answered, this screen finishes with the same result code and
        // result_trimming true; the bitmap itself is not in the intent.
        if (requestCode == REQUEST_TRIMMING) {
            Intent result = new Intent();
            result.putExtra("result_trimming", true);
            setResult(resultCode, result);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview can't outlive its surface, so the camera is released here and reopened in
        // surfaceCreated.
        releaseCamera();
    }
}
