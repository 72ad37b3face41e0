/*
 * Timer callback that sends a what = 1 message to the player's handler each period, so the frame
 * update runs on that handler's thread rather than the Timer thread.
 */
package com.evrevia.music;

import android.os.Message;

import java.util.TimerTask;

final class FloatingPlayerTimerTask extends TimerTask {
	public final void run() {
		final Message message = new Message();
		message.what = 1;
		floatingplayer.handler.sendMessage(message);
	}
	FloatingPlayerTimerTask(final FloatingPlayer floatingplayer1) {
		super();
		floatingplayer = floatingplayer1;
	}
	final FloatingPlayer floatingplayer;
}
