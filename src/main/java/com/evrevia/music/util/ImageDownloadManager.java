/*
 * Loads images into ImageViews from a memory cache, then a disk cache, and failing both through an
 * HTTP download on a fixed thread pool. display fills the view at once on a cache hit. Otherwise
 * it tags the view with an ImageRequest for the URL and queues it in pendingViews. processPending
 * turns each queued view into an ImageLoadTask, whose result reaches an ImageLoadHandler that sets
 * the image only if the view still wants that URL. pause holds the queue and resume drains it.
 */
package com.evrevia.music.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evrevia.music.R;
import com.evrevia.music.lyric.ImageRequest;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageDownloadManager {
	/**
	 * Single shared instance, created by the first getInstance call from the application context.
	 */
	private static ImageDownloadManager instance = null;
	
	private DiskImageCache       diskCache;
	private BitmapCache  memoryCache;
	private PathManager storage;
	private ExecutorService executor;
	private boolean loadEnabled = true;
	private Animation fadeIn;
	private Map pendingViews;
	Context context;
	
	private ImageDownloadManager(Context context) {
		super();
		
		// The pool gets one thread per processor plus one; for example, 4 processors give 5
		// concurrent downloads.
		int cpunums = Runtime.getRuntime().availableProcessors();
		AppLog.debugTagged("ImageDownloadManager", "cpunums = "  + cpunums);
		executor = Executors.newFixedThreadPool(cpunums + 1);
		
		storage = PathManager.getInstance(context);
		memoryCache = new BitmapCache(context);
		// The disk cache trims its folder once here, when the manager is first built.
		diskCache = new DiskImageCache(storage
				.getFolderPath(FolderType.IMAGE));
		pendingViews = new HashMap();
		fadeIn = AnimationUtils.loadAnimation(context,
				R.anim.imageview_alpha);
		// ImageLoadHandler reads this context to load its fade-in animation.
		this.context = context.getApplicationContext();
	}
	
	public static ImageDownloadManager getInstance(Context context){
		if(instance == null)
			instance = new ImageDownloadManager(context.getApplicationContext());
		return instance;
		
	}
	
	private void processPending(){
		// The lock on pendingViews is shared with display, so a view cannot be added while the
		// queue is being walked and cleared.
		synchronized (pendingViews) {
			AppLog.debugTagged("ImageDownloadManager", "doTask");
			
			Iterator iter = pendingViews.values().iterator();
			while (iter.hasNext()) {
				ImageView view = (ImageView) iter.next();

				if(view == null)
					continue;
				
				Object tag = view.getTag();
				// Views whose tag is not an ImageRequest are dropped from the queue without a
				// download.
				if (tag == null || !(tag instanceof ImageRequest))
					continue;
				ImageRequest imageRequest = (ImageRequest) tag;
				if (imageRequest.getPath() != null) {
					String url = imageRequest.getPath();
					AppLog.debugTagged("ImageDownloadManager", "load");
					// The ImageLoadHandler is built on the calling thread, so with the no-argument
					// Handler constructor its messages are delivered to that thread's Looper.
					executor.submit(new ImageLoadTask(this, new ImageLoadHandler(
							this, url, view), url));
				}
			}
			// Because the queue is cleared after submission, each queued view gets one download
			// per processPending call.
			pendingViews.clear();
		}
		
		
	}
	
	
	public void display(final String url, final ImageView view){
		// Null views and null or empty URLs are ignored.
		if(view == null || url == null || url.equals(""))
			return;
		
		AppLog.info("ImageDownloadManager", "getBitmapFromCache()");
		Bitmap bitmap = memoryCache.get(url);

		if (bitmap == null) {
			AppLog.info("ImageDownloadManager",
					"getBitmapFromCache()==null-->fileCache.getImage()");
			// A disk hit is promoted into the memory cache, so the next display of the same URL
			// skips the file read.
			bitmap = this.diskCache.getBitmap(url);
			if (bitmap != null)
				memoryCache.put(url, bitmap);
			else {
				AppLog.errorTagged("ImageDownloadManager", "获取缓存图片为空");
			}
		}
		
		// A recycled bitmap is treated as a miss and takes the download path.
		if (bitmap != null && !bitmap.isRecycled()) {
			view.setImageBitmap(bitmap);
			
			Object tag = view.getTag();
			// Listeners on the tag learn of cache hits the same way ImageLoadHandler reports
			// downloads.
			if (tag != null && (tag instanceof ImageRequest))
				((ImageRequest) tag).dispatchBitmap(bitmap, url);
		} else {
			synchronized(pendingViews) {
				AppLog.debugTagged("ImageDownloadManager", "url = " + url);
				Object tag = view.getTag();
				if (tag != null && (tag instanceof ImageRequest)) {
					((ImageRequest) tag).setPath(url);
					view.setTag(tag);
					AppLog.debugTagged("ImageDownloadManager", "url test1");
				} else {
					view.setTag(new ImageRequest(url));
					AppLog.debugTagged("ImageDownloadManager", "url test2");
				}
				// The key is the view's hash code, so a view queued twice before processing keeps
				// one entry, which points at its latest URL through the tag.
				pendingViews.put(Integer.toString(view.hashCode()), view);
			}
			
			// While paused, the view waits in the queue until resume.
			if(loadEnabled) {
				processPending();
			}
		}
	}
	
	public void pause(){
		this.loadEnabled = false;
	}
	
	public void resume() {
		this.loadEnabled = true;
		processPending();
	}
	
    /**
     * Runs on a pool thread, called from ImageLoadTask. The body is streamed straight into the
     * disk cache file and then read back with getBitmap. The result is therefore whatever decodes
     * from disk, and a download that fails to decode leaves no file behind.
     */
    Bitmap downloadBitmap(String url) {    
    	AppLog.info("ImageDownloadManager", "getBitmapFormHttp():" + url);
    	
        final HttpClient client = new DefaultHttpClient();
        final HttpGet getRequest = new HttpGet(url);
    
        try {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();     
            // A non-200 status is only logged; the body is still saved and decoded.
            if (statusCode != HttpStatus.SC_OK) { 
                Log.w("ImageDownloadManager", "Error " + statusCode + " while retrieving bitmap from " + url);
            }
            
            final HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream inputStream = null;
                try {
                	inputStream = entity.getContent(); 
                	if (inputStream != null) {
	                        FileOutputStream fos = new FileOutputStream(this.diskCache.getFilePath(url));
	                        DiskImageCache.copyStream(inputStream, fos);
                	}
                    
                } finally {
                    if (inputStream != null) {
                        inputStream.close();  
                    }
                    // Consuming the entity releases the connection before the client is shut down
                    // below.
                    entity.consumeContent();
                }
            }
        } catch (IOException e) {
            getRequest.abort();
            Log.w("ImageDownloadManager", "I/O error while retrieving bitmap from " + url, e);
        } catch (IllegalStateException e) {
            getRequest.abort();
            Log.w("ImageDownloadManager", "Incorrect URL: " + url);
        } catch (Exception e) {
            getRequest.abort();
            Log.w("ImageDownloadManager", "Error while retrieving bitmap from " + url, e);
        } finally {
            // A new client is built for every call, so its connection manager is shut down each
            // time, whether the call succeeds or fails.
            client.getConnectionManager().shutdown(); 
        }
        
        // This is also reached after errors, so a file already on disk for this URL can still be
        // returned.
        Bitmap bitmap = this.diskCache.getBitmap(url);
        if(bitmap != null)
        	memoryCache.put(url, bitmap);
        	return bitmap;
    }
    

}
