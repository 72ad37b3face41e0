/*
 * Called with no arguments on start, completion and error, never on progress.
 */
package com.evrevia.music.download;

/**
 * Told when a download's status changes.
 */
public interface DownloadStatusListener {

	void onStatusChange2();
}
