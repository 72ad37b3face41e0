/*
 * Delivers one download result to one ImageView on the thread the handler was created on. It
 * compares the URL it was built with against the path in the view's ImageRequest tag, so a view
 * reused for another image ignores stale results. On a match it fades the new image in, or clears
 * the view when the download gave no bitmap, and tells the ImageRequest in either case.
 */
package com.evrevia.music.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.evrevia.music.R;
import com.evrevia.music.lyric.ImageRequest;

final class ImageLoadHandler extends Handler {
	final ImageDownloadManager manager;
	String url;
	ImageView view;

	public ImageLoadHandler(ImageDownloadManager imagedownloadmanager, String s,
			ImageView iv) {
		super();
		manager = imagedownloadmanager;
		url = s;
		view = iv;
	}

	public final void handleMessage(Message msg) {
		AppLog.debugTagged("ImageDownloadManager", "handleMessage");
		ImageRequest imageRequest = null;
		Object tag = view.getTag();
		if (tag != null && tag instanceof ImageRequest)
			imageRequest = (ImageRequest) tag;
		// The view still wants this URL and a bitmap arrived.
		if (imageRequest != null && imageRequest.getPath() != null
				&& imageRequest.getPath().equals(url) && msg.obj != null) {
			AppLog.debugTagged("ImageDownloadManager",
					(new StringBuilder("handleMessage url: ")).append(url)
							.toString());

			Bitmap thumb = (Bitmap) msg.obj;
			Animation fadeIn = AnimationUtils.loadAnimation(manager.context,
					R.anim.imageview_alpha);
			view.setAnimation(fadeIn);
			view.setImageBitmap(thumb);
			
			imageRequest.dispatchBitmap(thumb, url);
		} else if (imageRequest != null && imageRequest.getPath() != null
				&& imageRequest.getPath().equals(url)) {
			// The URL matches but msg.obj is null, so the view is cleared and null is dispatched
			// in place of a bitmap.
			Animation fadeIn = AnimationUtils.loadAnimation(manager.context,
					R.anim.imageview_alpha);
			view.setAnimation(fadeIn);
			view.setImageBitmap(null);
			
			imageRequest.dispatchBitmap(null, url);
			
		}
		AppLog.debugTagged("ImageDownloadManager", "handleMessage end ");
	}
}
