/*
 * Downloads one image off the UI thread and, back on the UI thread, caches it and binds it to an
 * ImageView. The view is held weakly. Its tag under downloader_drawable_id must point, through a
 * DownloadedDrawable or DownloadedBitmapDrawable, to this task, or the result is not bound.
 * Optional padding or a background colour is applied only when the image is bound. A failed
 * download yields null, which is not cached.
 */
package gmkt.inc.android.common.network.download.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.widget.ImageView;

import gmkt.inc.common.R;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image at url, puts it into GMKT_ImageDownloader's cache and binds it (null on an
 * error) to the view, but only while the view still waits for this task.
 */
public class GMKT_ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

	/**
	 * The cache key. It is package-private and kept apart from the URL passed to execute.
	 */
	String url;
	/**
	 * Weak, so a pending download does not keep a discarded view alive. If the view has been
	 * collected, the result is only cached.
	 */
	private final WeakReference<ImageView> imageViewReference;
	private Rect paddingRect;
	/**
	 * Boxed so that null means the background is left unchanged. The int constructor autoboxes the
	 * colour.
	 */
	private Integer bgColor;

	public GMKT_ImageDownloaderTask(String url, ImageView imageView) {
		this.url = url;
		imageViewReference = new WeakReference<ImageView>(imageView);
	}

	public GMKT_ImageDownloaderTask(String url, ImageView imageView, Rect paddingRect) {
		this(url, imageView);
		this.paddingRect = paddingRect;
	}

	public GMKT_ImageDownloaderTask(String url, ImageView imageView, int bgColor) {
		this(url, imageView);
		this.bgColor = bgColor;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		try {
			// The download uses params[0], not the url field. Callers must pass the same URL to
			// execute, or the image is cached under a different key.
			HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			try (InputStream in = conn.getInputStream()) {
				// decodeStream returns null for data it cannot decode, and that null then flows on
				// like a failure.
				return BitmapFactory.decodeStream(in);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Null makes onPostExecute skip the cache but still clear the view's image, if the
			// view is still waiting for this task.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			GMKT_ImageDownloader.mImageCache.put(url, bitmap);
		}

		ImageView imageView = imageViewReference.get();
		if (imageView == null) {
			return;
		}
		// If the view has since been given another task (for example, a reused list row), the tag
		// points to that newer task, and this older result is dropped.
		Object tagData = imageView.getTag(R.string.downloader_drawable_id);
		GMKT_ImageDownloaderTask waitingFor = null;
		if (tagData instanceof GMKT_ImageDownloader.DownloadedDrawable) {
			waitingFor = ((GMKT_ImageDownloader.DownloadedDrawable) tagData).getBitmapDownloaderTask();
		} else if (tagData instanceof GMKT_ImageDownloader.DownloadedBitmapDrawable) {
			waitingFor = ((GMKT_ImageDownloader.DownloadedBitmapDrawable) tagData).getBitmapDownloaderTask();
		}
		// This also returns when the tag is missing or of any other type.
		if (waitingFor != this) {
			return;
		}

		if (paddingRect != null) {
			imageView.setPadding(paddingRect.left, paddingRect.top, paddingRect.right, paddingRect.bottom);
		}
		if (bgColor != null) {
			imageView.setBackgroundColor(bgColor);
		}
		imageView.setImageBitmap(bitmap);
	}
}
