package com.evrevia.music;

final class StartMainRunnable implements Runnable {
	/**
	 * Posted to run a StartActivity step later.
	 */
	public final void run() {
		StartActivity.access$1600(activity);
	}
	StartMainRunnable(final StartActivity startactivity) {
		super();
		activity = startactivity;
	}
	//@formatter:off
	final StartActivity activity;
	//@formatter:on
}
