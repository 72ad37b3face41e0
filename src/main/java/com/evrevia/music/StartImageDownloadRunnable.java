/*
 * Starts the launch image download from the picture URL in startImageInfo, which must be set
 * before this runs.
 */
package com.evrevia.music;

//启动下载图片
final class StartImageDownloadRunnable implements Runnable {
	public final void run() {
		LogUtil.logError("StartActivity", "新开线程: 下载图片");
		StartActivity.updateStartImage(activity, activity.startImageInfo.picUrl);
	}
	StartImageDownloadRunnable(final StartActivity startactivity) {
		super();
		activity = startactivity;
	}
	//@formatter:off
	final StartActivity activity;
	//@formatter:on
}
