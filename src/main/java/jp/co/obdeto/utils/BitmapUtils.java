/*
 * Loads an image from a content Uri as a Bitmap that fits within a maximum width and height and is
 * turned upright according to its EXIF orientation. It also writes a bitmap to a temporary JPEG,
 * lowering quality step by step toward a size limit. Decoding reads the stream twice: a
 * bounds-only pass picks a sample factor, then a real decode runs, and one matrix transform
 * applies the EXIF rotation or flip together with any downscale still needed. Orientation is read
 * from a MediaStore file path when one exists, otherwise straight from the content stream.
 */
package jp.co.obdeto.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    public static Bitmap createBitmapFromUri(Context context, Uri imgUri) {
        // Uses a default bound of 1800 by 1800 pixels.
        return createBitmapFromUri(context, imgUri, 1800, 1800);
    }

    public static Bitmap createBitmapFromUri(Context context, Uri imgUri, int maxW, int maxH) {
        Bitmap bmp = null;
        ContentResolver cr = context.getContentResolver();
        InputStream in = null;
        try {
            in = cr.openInputStream(imgUri);
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The bounds-only decode fills outWidth and outHeight without allocating pixels; it
            // consumes the stream, so the stream is closed and reopened for the real decode.
            o.inJustDecodeBounds = true;// this will
            // only
            // decode
            // height and
            // width
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            in =  cr.openInputStream(imgUri);
            if (o.outWidth > maxW || o.outHeight > maxH) {
                // Example with a 4000x3000 image and 1800x1800 bounds: max(4000/1800+1,
                // 3000/1800+1) = max(3, 2) = 3, lowered to 2, so the decode gives 2000x1500 and
                // the matrix scale below finishes the fit.
                int scale_size = Math.max((o.outWidth / maxW) + 1, (o.outHeight / maxH) + 1);
                if(scale_size > 1){
                    scale_size--;
                }
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                o2.inSampleSize = scale_size;
                bmp = BitmapFactory.decodeStream(in, null, o2);
            }else{
                bmp = BitmapFactory.decodeStream(in, null, null);
            }

            // If the decode returned null, this throws, and the catch makes the method return
            // null.
            int w = bmp.getWidth();
            int h = bmp.getHeight();

            float scaleWidth = 0;
            // scaleWidth stays 0 when the decoded bitmap already fits, which skips scaling;
            // otherwise it takes the smaller ratio so both sides fit and the aspect ratio holds.
            // For 2000x1500 that is min(0.9, 1.2) = 0.9, giving 1800x1350.
            if (w > maxW || h > maxH) {
                scaleWidth = Math.min(((float) maxW) / w, ((float) maxH) / h);
            }
            Matrix m = getOrientation(context, imgUri);

            if (scaleWidth > 0) {
                if(m == null){
                    m = new Matrix();
                }
                m.postScale(scaleWidth, scaleWidth);
            }

            // One createBitmap call with the matrix applies rotation or flip and scale together,
            // with filtering; without a matrix the full-area call keeps the pixels as they are.
            if (m != null) {
                bmp = Bitmap.createBitmap(bmp, 0, 0,w, h, m, true);
            }else{
                bmp = Bitmap.createBitmap(bmp, 0, 0,w, h);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any failure before the decode yields null; a failure after the decode returns the bitmap
        // as it stood at that point.
        return bmp;

    }

    /**
     * Returns null when EXIF cannot be read or reports a normal or undefined orientation, so the
     * caller can skip the transform or start its own matrix for scaling.
     */
    private static Matrix getOrientation(Context context, Uri photoUri) {
        Matrix matrix = new Matrix();
        int rotate = 0;
        String photoPath = getPath(context, photoUri);

        ExifInterface exif = null;
        try {
            // A MediaStore file path is used first; otherwise EXIF is parsed from the content
            // stream, which is closed once parsing ends.
            if (photoPath != null) {
                exif = new ExifInterface(photoPath);
            } else {
                InputStream exifIn = context.getContentResolver().openInputStream(photoUri);
                if (exifIn == null) {
                    return null;
                }
                try {
                    exif = new ExifInterface(exifIn);
                } finally {
                    exifIn.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                rotate = 0;
                return null;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                matrix.postRotate(rotate);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                matrix.postRotate(rotate);
                break;
            // A 270-degree rotation is applied as -90, which gives the same result.
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = -90;
                matrix.postRotate(rotate);
                break;
            case ExifInterface.ORIENTATION_UNDEFINED:
                return null;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1);
                break;
            // Transpose and transverse combine a quarter turn with a horizontal mirror; because
            // both are post-concatenated, the rotation applies first.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.postRotate(-90);
                matrix.postScale(-1, 1);
                break;
            // Any other orientation value returns the identity matrix, so the bitmap is only
            // scaled.
            default:
                break;
        }
        return matrix;
    }

    /**
     * Reads the MediaStore DATA column; returns null if the query returns no row.
     */
    private static String getPath(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // A provider may return no cursor, which is treated the same as a query with no row.
        if (cursor == null) {
            return null;
        }
        String imageFilePath = null;
        try {
            if (cursor.moveToFirst()) {
                imageFilePath = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }

        return imageFilePath;
    }

    /**
     * Writes tmp_<pageNo>.jpg into the given directory, trying quality 90, 80, and so on down to
     * 20, and stops at the first result under 200 KB. If even quality 20 is larger, that last file
     * is kept. Returns the path, or null on any exception.
     */
    public static String saveBitmapToTmp(Bitmap bitmap, File file, int pageNo) {
        String filename = null;

        try {
            // The returned path is built by string joining while the file itself comes from
            // File(dir, name); both name the same file.
            filename = file.toString() + "/" + "tmp_" + pageNo + ".jpg";
            File saveFile = new File(file, "tmp_" + pageNo + ".jpg");
            int quality = 90;
            for (quality = 90; quality >= 20; quality = quality - 10) {
                // Each attempt starts from an empty file, so the length checked below measures
                // only this encoding.
                if (saveFile.exists()) {
                    saveFile.delete();
                }


                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(saveFile);


                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }

                L.d("saveBitmap q:" + quality + " size=" + saveFile.length());

                if (saveFile.length() < 200 * 1024) { // 200KB 以下になったらやめる
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            filename = null;
        }

        return filename;
    }

}
