package gmkt.inc.android.common.network.download.image;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import gmkt.inc.android.common.ui.SYTADOR_ImageRoundedView;
import gmkt.inc.android.common.ui.RecycleImageView;
import gmkt.inc.common.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Static helpers that bind the image at a URL to an ImageView. A cache hit in the shared map is
 * shown at once. On a miss, a GMKT_ImageDownloaderTask is started and the view's tag is set to a
 * placeholder drawable that points to that task.
 */
public class GMKT_ImageDownloader 
{
		/**
		 * Checked only just before a download starts, with "greater than", so the map can reach 51
		 * entries. The next miss then empties it completely rather than trimming it.
		 */
		public static final int IMGAE_CACHE_LIMIT_SIZE = 50;
		/**
		 * Shared by every caller and keyed by the exact URL string. A null value counts as a miss.
		 */
		public static HashMap <String, Bitmap> mImageCache = new HashMap<String, Bitmap>();
		
		/**
		 * Download the specified image from the Internet and binds it to the provided ImageView. The
		 * binding is immediate if the image is found in the cache and will be done asynchronously
		 * otherwise. A null bitmap will be associated to the ImageView if an error occurs.
		 * @param url
		 * @param imageView
		 */
		public static void download(String url, ImageView imageView, int bgImageRsc) 
		{
			Bitmap bitmap = mImageCache.get(url);
			
			if (bitmap != null) 
			{
				// A download still pending for an earlier URL would bind its image over this one.
				cancelPotentialDownload(url, imageView);
				imageView.setTag(R.string.downloader_drawable_id, null);
				if(imageView instanceof RecycleImageView)
				{
					((RecycleImageView)imageView).setBackgroundResource(bgImageRsc);
					((RecycleImageView)imageView).setImageBitmap(bitmap);
					
				}
				else
				{
					imageView.setBackgroundResource(bgImageRsc);
					imageView.setImageBitmap(bitmap);
				}
			} 
			else if (cancelPotentialDownload(url, imageView)) 
			{								
				// Clearing happens before the new task is created. For example, at 51 cached
				// entries the next miss drops all of them.
				if(mImageCache.size() > IMGAE_CACHE_LIMIT_SIZE){
					mImageCache.clear();
				}

				GMKT_ImageDownloaderTask task = new GMKT_ImageDownloaderTask(url, imageView);
				// The placeholder is only stored as the tag, never set as the view's image.
				DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
								
				// getBitmapDownloaderTask reads the running task back through this same key, so
				// both places must use it.
				imageView.setTag(R.string.downloader_drawable_id, downloadedDrawable);
				imageView.setBackgroundResource(bgImageRsc);
				// Set before the image arrives, so the downloaded bitmap is stretched to the view
				// bounds.
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// A failure to start the task is only printed. The tag and background set above
				// stay in place.
				try
				{
					task.execute(new String[]{url});
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		/**
		 * Download the specified image from the Internet and binds it to the provided ImageView. The
		 * binding is immediate if the image is found in the cache and will be done asynchronously
		 * otherwise. A null bitmap will be associated to the ImageView if an error occurs.
		 *
		 * @param url
		 * @param imageView
		 */
		public static void download(String url, SYTADOR_ImageRoundedView imageView, int bgImageRsc)
		{
			Bitmap bitmap = mImageCache.get(url);

			if (bitmap != null)
			{
				cancelPotentialDownload(url, imageView);
				imageView.setTag(R.string.downloader_drawable_id, null);
					imageView.setBackgroundResource(bgImageRsc);
					imageView.setImageBitmap(bitmap);
			}
			else if (cancelPotentialDownload(url, imageView))
			{
				if(mImageCache.size() > IMGAE_CACHE_LIMIT_SIZE){
					mImageCache.clear();
				}

				GMKT_ImageDownloaderTask task = new GMKT_ImageDownloaderTask(url, imageView);
				DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
				imageView.setTag(R.string.downloader_drawable_id, downloadedDrawable);
				imageView.setBackgroundResource(bgImageRsc);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				// Unlike the ImageView overload, an exception from execute reaches the caller
				// here.
				task.execute(new String[]{url});
			}
		}

		/**
		 * Same flow as download, but paddingRect is passed to the task and the scale type is left
		 * as it is.
		 */
		public static void downloadWithFitCenter(String url, ImageView imageView, int bgImageRsc, Rect paddingRect)
		{
				Bitmap bitmap = mImageCache.get(url);
				
				if (bitmap != null) 
				{
					cancelPotentialDownload(url, imageView);
					imageView.setTag(R.string.downloader_drawable_id, null);
					if(imageView instanceof RecycleImageView)
					{
						((RecycleImageView)imageView).setBackgroundResource(bgImageRsc);
						((RecycleImageView)imageView).setImageBitmap(bitmap);
					}
					else
					{
						imageView.setBackgroundResource(bgImageRsc);
						imageView.setImageBitmap(bitmap);
					}
				} 
				else if (cancelPotentialDownload(url, imageView)) 
				{	
					if(mImageCache.size() > IMGAE_CACHE_LIMIT_SIZE){
						mImageCache.clear();
					}
					
					GMKT_ImageDownloaderTask task = new GMKT_ImageDownloaderTask(url, imageView, paddingRect);
					DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
					
					imageView.setTag(R.string.downloader_drawable_id, downloadedDrawable);
					imageView.setBackgroundResource(bgImageRsc);
					task.execute(new String[]{url});
				}
		}
		
		/**
		 * Download the specified image from the Internet and binds it to the provided ImageView. The
		 * binding is immediate if the image is found in the cache and will be done asynchronously
		 * otherwise. A null bitmap will be associated to the ImageView if an error occurs.
		 *
		 * @param url
		 * @param imageView
		 */
		public static void downloadWithBackgroundImgCenter(String url, ImageView imageView, int bgImageRsc, Bitmap backgroundImageBitmap) 
		{
				Bitmap bitmap = mImageCache.get(url);
				
				if (bitmap != null) 
				{
					cancelPotentialDownload(url, imageView);
					imageView.setTag(R.string.downloader_drawable_id, null);
					imageView.setBackgroundResource(bgImageRsc);
					if(imageView instanceof RecycleImageView)
					{
						((RecycleImageView)imageView).setBackgroundResource(bgImageRsc);
						((RecycleImageView)imageView).setImageBitmap(bitmap);
					}
					else
					{
						imageView.setBackgroundResource(bgImageRsc);
						imageView.setImageBitmap(bitmap);
					}
				} 
				else if (cancelPotentialDownload(url, imageView)) 
				{
					if(mImageCache.size() > IMGAE_CACHE_LIMIT_SIZE){
						mImageCache.clear();
					}
					
					GMKT_ImageDownloaderTask task = new GMKT_ImageDownloaderTask(url, imageView);
					// The placeholder holds backgroundImageBitmap, so getBitmapDownloaderTask
					// finds this task through its DownloadedBitmapDrawable branch.
					DownloadedBitmapDrawable downloadedDrawable = new DownloadedBitmapDrawable(task, backgroundImageBitmap);
					
					imageView.setTag(R.string.downloader_drawable_id, downloadedDrawable);
					imageView.setBackgroundResource(bgImageRsc);
					task.execute(new String[]{url});
				}
		}
		/**
		 * Download the specified image from the Internet and binds it to the provided ImageView. The
		 * binding is immediate if the image is found in the cache and will be done asynchronously
		 * otherwise. A null bitmap will be associated to the ImageView if an error occurs.
		 *
		 * @param url
		 * @param imageView
		 */
		public static void downloadWithBackgroundImgCenterWithBackColor(String url, ImageView imageView, int bgImageRsc, Bitmap backgroundImageBitmap, int bgColor)
		{
			Bitmap bitmap = mImageCache.get(url);

			if (bitmap != null)
			{
				cancelPotentialDownload(url, imageView);
				imageView.setTag(R.string.downloader_drawable_id, null);
				// On a hit, bgColor becomes the background and bgImageRsc is not applied. On a
				// miss, bgImageRsc is set and bgColor goes to the task.
				imageView.setBackgroundColor(bgColor);
				if(imageView instanceof RecycleImageView)
				{
					((RecycleImageView)imageView).setImageBitmap(bitmap);
				}
				else
				{
					imageView.setImageBitmap(bitmap);
				}
			}
			else if (cancelPotentialDownload(url, imageView))
			{
				if(mImageCache.size() > IMGAE_CACHE_LIMIT_SIZE){
					mImageCache.clear();
				}

				GMKT_ImageDownloaderTask task = new GMKT_ImageDownloaderTask(url, imageView, bgColor);
				DownloadedBitmapDrawable downloadedDrawable = new DownloadedBitmapDrawable(task, backgroundImageBitmap);

				imageView.setTag(R.string.downloader_drawable_id, downloadedDrawable);
				imageView.setBackgroundResource(bgImageRsc);
				task.execute(new String[]{url});
			}
		}

		/**
		 * Returns true if the current download has been canceled or if there was no download in
		 * progress on this image view.
		 * Returns false if the download in progress deals with the same url. The download is not
		 * stopped in that case.
		 */
		private static boolean cancelPotentialDownload(String url, ImageView imageView)
		{
			GMKT_ImageDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

			if (bitmapDownloaderTask != null)
			{
				String bitmapUrl = bitmapDownloaderTask.url;

				// The same URL keeps the running task, so binding one URL to the same view twice
				// starts no second download.
				if((bitmapUrl != null) && (bitmapUrl.equals(url)))
				{
					return false;
				}
				else 
				{
					// Any other URL, including a task whose url is null, cancels the old task
					// before the caller starts a new one.
					bitmapDownloaderTask.cancel(true);
				}
			}
			
			return true;
		}

		/**
		 * @param imageView Any imageView
		 * @return Retrieve the currently active download task (if any) associated with this imageView.
		 * null if there is no such task.
		 */
		private static GMKT_ImageDownloaderTask getBitmapDownloaderTask(ImageView imageView) 
		{
		    if (imageView != null) 
		    {
		        // Anything stored under this key must be a Drawable, or this cast throws
		        // ClassCastException. A missing tag fails both instanceof checks and yields null.
		        Drawable tagData = (Drawable) imageView.getTag(R.string.downloader_drawable_id);
		        
		        if (tagData instanceof DownloadedDrawable) 
		        {
		        	DownloadedDrawable downloadedDrawable = (DownloadedDrawable)tagData;
		            // Null once the task has been garbage-collected. cancelPotentialDownload
		            // treats that as no download in progress.
		            return downloadedDrawable.getBitmapDownloaderTask();
		        }
		        else if (tagData instanceof DownloadedBitmapDrawable) 
		        {
		        	DownloadedBitmapDrawable downloadedDrawable = (DownloadedBitmapDrawable)tagData;
		            return downloadedDrawable.getBitmapDownloaderTask();
		        }
		    }
		    
		    return null;
		}

		/**
		 * A fake Drawable that will be attached to the imageView while the download is in progress.
		 *
		 * <p>Contains a reference to the actual download task, so that a download task can be stopped
		 * if a new binding is required, and makes sure that only the last started download process can
		 * bind its result, independently of the download finish order.</p>
		 */
		static class DownloadedDrawable extends ColorDrawable 
		{
		    /**
		     * Weak, so a view's tag does not keep its task reachable.
		     */
		    private final WeakReference<GMKT_ImageDownloaderTask> bitmapDownloaderTaskReference;

		    public DownloadedDrawable(GMKT_ImageDownloaderTask bitmapDownloaderTask) 
		    {
		        // Transparent, so it shows nothing if it is ever drawn.
		        super(Color.TRANSPARENT);
		        bitmapDownloaderTaskReference = new WeakReference<GMKT_ImageDownloaderTask>(bitmapDownloaderTask);
		    }

		    public GMKT_ImageDownloaderTask getBitmapDownloaderTask() 
		    {
		        return bitmapDownloaderTaskReference.get();
		    }
		}
		
		/**
		 * A fake Drawable that will be attached to the imageView while the download is in progress.
		 *
		 * <p>Contains a reference to the actual download task, so that a download task can be stopped
		 * if a new binding is required, and makes sure that only the last started download process can
		 * bind its result, independently of the download finish order.</p>
		 */
		static class DownloadedBitmapDrawable extends BitmapDrawable 
		{
		    private final WeakReference<GMKT_ImageDownloaderTask> bitmapDownloaderTaskReference;

		    public DownloadedBitmapDrawable(GMKT_ImageDownloaderTask bitmapDownloaderTask, Bitmap backgroundImageBitmap) 
		    {
		        // Shows backgroundImageBitmap if it is ever drawn.
		        super(backgroundImageBitmap);
		        bitmapDownloaderTaskReference = new WeakReference<GMKT_ImageDownloaderTask>(bitmapDownloaderTask);
		    }

		    public GMKT_ImageDownloaderTask getBitmapDownloaderTask() 
		    {
		        return bitmapDownloaderTaskReference.get();
		    }
		}
		
}
