/*
 * Only dismisses the activity's progress indicator when run.
 */
package com.evrevia.music;

final class RefreshRunnable implements Runnable {
	final GetMyCrbtActivity activity;

	RefreshRunnable(GetMyCrbtActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.dismissProgress();
	}
}
