/*
 * Runs one download on the manager's pool thread and posts the result, which may be null, to the
 * ImageLoadHandler that processPending paired with it.
 */
package com.evrevia.music.util;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;

final class ImageLoadTask implements Callable {
	final ImageDownloadManager manager;
	private String url;
	private Handler handler;

	public ImageLoadTask(ImageDownloadManager imagedownloadmanager,
			Handler handler1, String s) {
		super();
		manager = imagedownloadmanager;
		url = s;
		handler = handler1;
	}

	public final Object call() {
		AppLog.debugTagged("ImageDownloadManager", "TaskWithResult call");
		
		Message message = new Message();
		// downloadBitmap blocks on network and disk I/O, which is why it runs here rather than on
		// the handler's thread.
		message.obj = manager.downloadBitmap(url);
		if (message.obj != null) {
			AppLog.debugTagged("ImageDownloadManager", "TaskWithResult call 2");
			handler.sendMessage(message);
		} else {
			handler.sendMessage(message);
		}
		// The returned URL lands in a Future that processPending never reads.
		return url;
	}
}
