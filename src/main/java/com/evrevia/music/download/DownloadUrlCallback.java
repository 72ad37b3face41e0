/*
 * Receives the download-URL response and posts each outcome to the task's handler. Success and
 * server errors go with the parsed result to DownloadUrlTask and DownloadErrorTask, and an
 * unreachable server goes to ShowUrlNetErrorToast.
 */
package com.evrevia.music.download;

import com.evrevia.music.LogUtil;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.AppLog;

final class DownloadUrlCallback extends ResponseCallback {
	/**
	 * Read by ShowUrlNetErrorToast for the toast's context, and by the posted tasks.
	 */
	DownloadRequest task;

	public DownloadUrlCallback(DownloadRequest task) {
		this.task = task;
	}

	@Override
	public final void onComplete2(ParseCallback result, int requestCode) {
		AppLog.info("DownloadBusiness", "getDownloadUrl:onComplete");
		task.handler.post(new DownloadUrlTask(this, result));
	}

	@Override
	public final void onError2(ParseCallback result, int errorCode,
			int requestCode) {
		AppLog.errorTagged("DownloadBusiness", "getDownloadUrl:onError()");
		task.handler.post(new DownloadErrorTask(this, result));
	}

	@Override
	public final void onFailure(Object... params) {
		LogUtil.logDebugTagged("DownloadBusiness", null, new Object[] { "getDownloadUrl:访问不到服务器..." });
		AppLog.errorTagged("DownloadBusiness",
				"getDownloadUrl:onNetworkUnavailable()");
		task.handler.post(new ShowUrlNetErrorToast(this));
	}
}
