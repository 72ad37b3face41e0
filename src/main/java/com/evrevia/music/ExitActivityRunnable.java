/*
 * Runnable that finishes the color ring activity, so the exit can be posted to a handler.
 */
package com.evrevia.music;

final class ExitActivityRunnable implements Runnable {

	final ColorRingActivity activity;

	ExitActivityRunnable(ColorRingActivity colorRingActivity) {
		activity = colorRingActivity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
