/*
 * Positive-button handler for the per-use price dialog. It takes a new URL request code, requests
 * the first strategy's download URL, then closes the dialog.
 */
package com.evrevia.music.download;

import android.content.DialogInterface;

final class RingtoneDownloadListener implements
		DialogInterface.OnClickListener {
	private final DownloadRequest task;

	RingtoneDownloadListener(DownloadRequest task) {
		this.task = task;
	}

	public final void onClick(DialogInterface dialog, int which) {
		/* 下载振铃,跳过策略选择页面获取下载URL */
		DownloadBusiness.urlRequestCount += 1;
		/* 获取下载URL */
		DownloadBusiness.requestDownloadUrl(task,
				DownloadBusiness.urlRequestCount);
		dialog.dismiss();
	}
}
