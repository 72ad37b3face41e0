/*
 * Base for Runnables that carry a parsed response: run first dismisses the shared DownloadBusiness
 * progress dialog, then passes the response stored at construction to the subclass's handleResult.
 */
package com.evrevia.music.download;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.DownloadUtil;

/**
 * 回调Task
 */
abstract class CallbackTask implements Runnable {
	private ParseCallback	result;

	public CallbackTask(final ParseCallback cbResult) {
		this.result = cbResult;
	}

	public abstract void handleResult(final ParseCallback response);

	public void run() {
		DownloadUtil.dismissProgressDialog(DownloadBusiness.progressDialog);
		handleResult(this.result);
	}
}
