/*
 * Runnable whose only action is to finish the color ring activity, so a finish can be queued.
 */
package com.evrevia.music;

final class FinishActivityRunnable2 implements Runnable {

	final ColorRingActivity activity;

	FinishActivityRunnable2(ColorRingActivity colorRingActivity) {
		activity = colorRingActivity;
	}

	public void run() {
		this.activity.finish();
	}
}
