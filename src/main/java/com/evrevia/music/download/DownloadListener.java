/*
 * Callbacks that a download uses to report each lifecycle event, each one receiving the
 * DownloadInfo record it concerns.
 */
package com.evrevia.music.download;

public interface DownloadListener{

	void onStart(DownloadInfo info);

	void onPause2(DownloadInfo info);

	void onProgress(DownloadInfo info);

	void onComplete(DownloadInfo info);

	void onError(DownloadInfo info);

	void onCancel(DownloadInfo info);
}
