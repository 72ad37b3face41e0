package com.evrevia.music;

final class StartSecondaryRunnable implements Runnable {
	/**
	 * The second delayed StartActivity step, posted separately from StartMainRunnable.
	 */
	public final void run() {
		StartActivity.showFlowTip(activity);
	}
	StartSecondaryRunnable(final StartActivity startactivity) {
		super();
		activity = startactivity;
	}
	//@formatter:off
	final StartActivity activity;
	//@formatter:on
}
