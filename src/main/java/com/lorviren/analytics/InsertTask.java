/*
 * Carries one prepared row from a tracking call to the background queue, where run hands it to
 * TrackMonitor.insertToDb.
 */
package com.lorviren.analytics;

import android.content.ContentValues;

final class InsertTask implements Runnable {
	private TrackMonitor trackMonitor;
	private ContentValues values;

	InsertTask(TrackMonitor trackMonitor, ContentValues values) {
		this.trackMonitor = trackMonitor;
		this.values = values;
	}

	public final void run() {
		trackMonitor.insertToDb(values);
	}
}
