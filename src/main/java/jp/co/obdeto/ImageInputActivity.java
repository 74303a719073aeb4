/*
 * Obtains one image from the camera or the gallery, depending on the "type" extra, and returns it
 * to the caller. For the camera, launchCamera first inserts an empty MediaStore row and records
 * its URI both in mPictureUri and in the "mPictureUriTmp" preference. onActivityResult then either
 * deletes that row on cancel or returns the URI, finishing one second later. Every exit path
 * resets the static inited flag before finish(), so the next launch can pick again.
 */
package jp.co.obdeto;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;

import jp.co.obdeto.utils.L;
import jp.co.obdeto.utils.Utils;

/**
 * This screen picks an image with the camera (type 1) or the gallery (type 2). A result is
 * returned as picture_uri along with the caller's id.
 */
public class ImageInputActivity extends BaseWebviewActivity {
    private static final String         TAG = "ImageInputActivity";
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread, so the delayed finish runs there.
     */
    private final Handler               mTimerHandler = new Handler();
    
    public  int                         type;
    /**
     * Echoed back in the result so the caller can match the picture to its request.
     */
    public  int                         id;

    /**
     * Static, so the flag outlives recreation of this activity. A second onCreate then skips
     * launching again. It is reset to false before finishing.
     */
    private static boolean              inited = false;

    /**
     * Holds the MediaStore row created for the camera, and is null otherwise. It is lost on
     * recreation, which is why the preference copy exists.
     */
    private Uri                         mPictureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "onCreate");

        // A non-null savedInstanceState means the system recreated this activity while a picker
        // was already open, so launching again would open a second picker.
        if(inited || savedInstanceState != null) {
            return;
        }
        inited = true;

        L.d(TAG, "init");

        Intent intent = getIntent();
        if(!intent.hasExtra("type")) {
            inited = false;
            finish();
        }
        // getIntExtra defaults to 0; a type other than 1 or 2 launches neither picker.
        this.type = intent.getIntExtra("type", 0);
        if(!intent.hasExtra("id")) {
            inited = false;
            finish();
        }
        this.id = intent.getIntExtra("id", 0);

        if(this.type == 1) {
            launchCamera();
        } else if(this.type == 2) {
            launchGallery();
        }
    }

    @Override
    protected synchronized void onActivityResult(int requestCode, int resultCode, Intent intent) {
        L.d(TAG, "onActivityResult");

        // The request codes are R.string resource IDs, and the camera and gallery codes are handled here.
        if (requestCode == R.string.input_camera_result_code) {
            if (resultCode != RESULT_OK) {
                // On cancel or failure, the pre-inserted MediaStore row is deleted so that no
                // empty image entry remains. The preference copy supplies the URI when the field
                // was lost.
                SharedPreferences pref = getSharedPreferences("obdeto_generic", MODE_PRIVATE);
                String tmpUri = pref.getString("mPictureUriTmp", "");
                pref.edit().remove("mPictureUriTmp").apply();
                if(mPictureUri == null && tmpUri.length() > 0) {
                    mPictureUri = Uri.parse(tmpUri);
                }
            	if(mPictureUri != null) {
                    getContentResolver().delete(mPictureUri, null, null);
                    mPictureUri = null;
            	}
                inited = false;
                finish();
                return;
            }

            // The URI is read back from preferences rather than mPictureUri, which is lost if this
            // activity was recreated. The camera saves the photo there, whether or not the result
            // intent carries data.
            SharedPreferences pref = getSharedPreferences("obdeto_generic", MODE_PRIVATE);
            // If the preference is missing, this is "", and picture_uri is returned as an empty
            // string.
            String strUri = pref.getString("mPictureUriTmp", "");
            pref.edit().remove("mPictureUriTmp").apply();

            Intent returnIntent = new Intent();
            returnIntent.putExtra("picture_uri", strUri);
            returnIntent.putExtra("id", id);
            setResult(RESULT_OK, returnIntent);
            mPictureUri = null;

            // 1秒後に終了する
            mTimerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    inited = false;
                    finish();

                }
            }, 1000);
        } else if (requestCode == R.string.input_gallery_result_code) {
            // On a gallery cancel, no result is set, so the caller receives the default
            // RESULT_CANCELED.
            if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("picture_uri", intent.getData().toString());
                returnIntent.putExtra("id", id);
                setResult(RESULT_OK, returnIntent);
            }
            inited = false;
            finish();
        }
    }
    


    /**
     * Launch gallery + result.
     */
    private void launchGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // CATEGORY_OPENABLE restricts the choices to content the caller can open as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, R.string.input_gallery_result_code);
        } catch (ActivityNotFoundException ex) {
            Utils.showToast("対応アプリがありません。", this);
            inited = false;
            finish();
        }
    }

    /**
     * Launch camera + result.
     */
    private void launchCamera() {
        // The title is the current time in milliseconds, for example "1234567890123.jpg".
        String title = System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        // insert returns the content URI of a new empty row; EXTRA_OUTPUT tells the camera app to
        // write the photo into it.
        mPictureUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPictureUri);

        SharedPreferences pref = getSharedPreferences("obdeto_generic", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Saved before the camera starts, so the URI can be read back even if this activity is
        // recreated meanwhile.
        editor.putString("mPictureUriTmp", mPictureUri.toString());
        editor.apply();

        try {
            startActivityForResult(intent, R.string.input_camera_result_code);
        } catch (ActivityNotFoundException ex) {
            Utils.showToast("対応アプリがありません。", this);
            // With no camera app, the empty row and the saved URI are removed before finishing.
            getContentResolver().delete(mPictureUri, null, null);
            mPictureUri = null;
            pref.edit().remove("mPictureUriTmp").apply();
            inited = false;
            finish();
        }
    }
}
