/*
 * Removes the queue entry at a position fixed at construction by calling the playback service, and
 * only logs any exception. Unlike ClearQueueWorker, it runs on whatever thread executes it and
 * does not read selectedPosition.
 */
package com.evrevia.music;

class RemoveTrackRunnable implements Runnable {

	private final int position;
	final NowplayingActivity activity;

	RemoveTrackRunnable(NowplayingActivity activity, int pos) {
		this.activity = activity;
		position = pos;
	}

	public void run() {
		try {
			activity.getPlaybackService().removeSongAt(position, position);
		} catch (Exception exception) {
			LogUtil.logDebugTagged("NowplayingActivity", "remove track fail!!!", new Object[] { exception });
		}
	}
}
