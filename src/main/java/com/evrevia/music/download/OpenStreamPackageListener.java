/*
 * Receives the result of an open-stream-package request and posts a Runnable to continue the flow.
 * On completion it posts OpenStreamSuccessTask, and on an error it posts OpenStreamFailTask, both
 * through the request's own handler. A failure instead posts NetworkUnavailableTask through
 * DownloadBusiness.currentTask's handler. The intent is kept for the success path, which starts it
 * for full-song service.
 */
package com.evrevia.music.download;

import android.content.Intent;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.AppLog;

final class OpenStreamPackageListener extends ResponseCallback {
	DownloadRequest business;
	Intent intent;

	public OpenStreamPackageListener(final DownloadRequest business, final Intent intent) {
		this.business = business;
		this.intent = intent;
	}

	@Override
	public final void onComplete2(final ParseCallback result, final int mid) {
		// On each path the superclass is called first, before anything is posted.
		super.onComplete2(result, mid);
		AppLog.errorTagged("DownloadBusiness", "OpenStreamPackageListener:onComplete()");
		this.business.handler.post(new OpenStreamSuccessTask(this, result));
	}

	@Override
	public final void onError2(final ParseCallback result, final int code, final int mid) {
		super.onError2(result, code, mid);
		AppLog.errorTagged("DownloadBusiness", "OpenStreamPackageListener:onError()");
		this.business.handler.post(new OpenStreamFailTask(this, result));
	}

	@Override
	public final void onFailure(final Object... args) {
		super.onFailure(args);
		AppLog.errorTagged("DownloadBusiness", "OpenStreamPackageListener:onNetworkUnavailable()");
		// Unlike the other two callbacks, this uses the shared current task's handler, so
		// DownloadBusiness.currentTask must be set when a failure arrives.
		DownloadBusiness.currentTask.handler.post(new NetworkUnavailableTask(this));
	}
}
