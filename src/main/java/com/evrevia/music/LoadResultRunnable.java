/*
 * The result becomes the message's what, so it must be a code that activity.handler handles.
 */
package com.evrevia.music;

/**
 * Hands a load's result code to the screen's handler, which answers each code.
 */
final class LoadResultRunnable implements Runnable {
	final GetMyCrbtActivity activity;
	private final int result;

	LoadResultRunnable(GetMyCrbtActivity activity, int result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(result);
	}
}
