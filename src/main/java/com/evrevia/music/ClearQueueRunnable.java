/*
 * Starts a new thread running ClearQueueWorker, so the playback service call made for the
 * activity's selected entry stays off the calling thread.
 */
package com.evrevia.music;

class ClearQueueRunnable implements Runnable {

	ClearQueueRunnable(NowplayingActivity activity) {
		this.activity = activity;
	}

	public void run() {
		(new Thread(new ClearQueueWorker(this))).start();
	}

	final NowplayingActivity activity;
}
