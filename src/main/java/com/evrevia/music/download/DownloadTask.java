/*
 * Runs one queued download on a pool thread. If the record is still status_idle it is passed to
 * the pool's store to download. Whether or not it downloads, the record is then removed from the
 * pool's tasks while the pool's monitor is held.
 */
package com.evrevia.music.download;

import com.evrevia.music.util.AppLog;

/**
 * DownloadTask
 */
final class DownloadTask implements Runnable {
	final
	DownloadThreadPool	manager;

	private DownloadInfo	info;

	DownloadTask(final DownloadThreadPool manager, final DownloadInfo info) {
		this.manager = manager;
		this.info = info;
	}

	@Override
	public final void run() {
		// Stays -1 when the record was not idle, so the end log shows that no download ran.
		int statusCode = -1;
		AppLog.verboseTagged("SproutDownloadManager", "DownloadTask run() start");
		if (this.info.getStatus().equals("status_idle")) {
			statusCode = this.manager.store.download(this.info);
		}

		// The removal holds the pool's monitor; other code that uses tasks must lock the same
		// object for this to keep tasks consistent.
		synchronized (this.manager) {
			this.manager.tasks.remove(this.info);
		}
		AppLog.verboseTagged("SproutDownloadManager", "DownloadTask run() end statusCode=" + statusCode);
	}
}
