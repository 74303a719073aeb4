/*
 * Background task that loads one bitmap by URL, trying ImageCache first and downloading on a miss,
 * then storing the result in the cache. On the UI thread it shows the bitmap and hides the
 * progress and background views. It does so only if the ImageView's tag still equals the tag
 * captured when the views were bound, so a view reused for another item keeps its own image.
 */
package jp.co.obdeto.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

public class ImageGetTask extends AsyncTask<String, Void, Bitmap> {

	private ImageView image;
	private ProgressBar progress;
	private RelativeLayout llAttBg = null;
	/**
	 * Captured with toString() when the views are bound, so the ImageView must already have a
	 * non-null tag or a NullPointerException is thrown.
	 */
	private String tag;

	public ImageGetTask(ImageView image, ProgressBar progress) {
		this.image = image;
		this.progress = progress;
		this.tag = this.image.getTag().toString();
	}
	
	public ImageGetTask(ImageView image, ProgressBar progress, RelativeLayout llAttBg) {
		this.image = image;
		this.progress = progress;
		this.llAttBg = llAttBg;
		this.tag = this.image.getTag().toString();
	}

	/**
	 * Lets a running task be bound to other views. The tag is read again, and the two-argument
	 * form keeps any earlier llAttBg.
	 */
	public void changeViewControl(ImageView image, ProgressBar progress) {
		this.image = image;
		this.progress = progress;
		this.tag = this.image.getTag().toString();
	}
	
	public void changeViewControl(ImageView image, ProgressBar progress, RelativeLayout llAttBg) {
		this.image = image;
		this.progress = progress;
		this.llAttBg = llAttBg;
		this.tag = this.image.getTag().toString();
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bitmap = ImageCache.getImage(params[0]);
		if (null == bitmap) {
			bitmap = downloadBitmap(params[0]);
			// Whatever the download returns, including null, is passed to the cache.
			ImageCache.setImage(params[0], bitmap);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// this method is called in UI thread
		if (tag.equals(image.getTag())) {
			if (result != null) {
				image.setImageBitmap(result);
			}
			if(llAttBg != null){
				llAttBg.setVisibility(View.GONE);
			}
			if (progress != null) {
				progress.setVisibility(View.GONE);
			}
			// The image is shown even when result is null, leaving its previous drawable in place.
			image.setVisibility(View.VISIBLE);
		}
	}

	// download image by URL
	public static Bitmap downloadBitmap(String url) {
		final AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		final HttpGet getRequest = new HttpGet(url);

		try {
			HttpResponse response = client.execute(getRequest);
			final int statusCode = response.getStatusLine().getStatusCode();
			// A non-200 reply is followed through the last Location header by a recursive call
			// with its own client. A non-200 reply without that header returns null.
			if (statusCode != HttpStatus.SC_OK) {
				Header[] headers = response.getHeaders("Location");

				if (headers != null && headers.length != 0) {
					String newUrl = headers[headers.length - 1].getValue();

					// call again with new URL
					return downloadBitmap(newUrl);
				} else

					return null;

			}

			final HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream inputStream = null;
				try {
					inputStream = entity.getContent();
					// decodeStream gives null for data it cannot decode, which callers receive as
					// a missing image.
					return BitmapFactory.decodeStream(inputStream);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (IllegalStateException ed) {
					ed.printStackTrace();
				} finally {
					if (inputStream != null) {
						inputStream.close();
					}
					// Releases the entity's connection on both success and error.
					entity.consumeContent();
				}
			}
		} catch (Exception e) {
			// Any failure, including one from the redirect or close steps, aborts the request and
			// yields null.
			getRequest.abort();
			return null;
		} finally {
			if (client != null) {
				client.close();
			}
		}
		return null;
	}
}
