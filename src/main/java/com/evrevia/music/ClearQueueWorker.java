/*
 * Background step of ClearQueueRunnable that asks the activity's playback service to remove the
 * queue entry at the activity's selectedPosition.
 */
package com.evrevia.music;

class ClearQueueWorker implements Runnable {

	ClearQueueWorker(ClearQueueRunnable clearqueuerunnable) {
		this.clearqueuerunnable = clearqueuerunnable;
	}

	public void run() {
		try {
			// selectedPosition is read when this thread runs, not when the runnable was posted, so
			// a change to it in between changes which entry is named.
			clearqueuerunnable.activity.getPlaybackService().removeSongAt(clearqueuerunnable.activity.selectedPosition,
					clearqueuerunnable.activity.selectedPosition);
		} catch (Exception exception) {
			// Any exception, including a failed remote call, is only logged and the thread ends.
			LogUtil.logDebugTagged("NowplayingActivity", "remove failed!!!", new Object[] { exception });
		}
	}

	final ClearQueueRunnable clearqueuerunnable;
}
