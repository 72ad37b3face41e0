/*
 * Runs FloatingPlayer.step for each message whose what is 1, on the thread whose looper this
 * handler was created on. Other messages are ignored.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

final class FloatingPlayerHandler extends Handler {
	public void handleMessage(final Message msg) {
		switch (msg.what) {
			case 1:
				outer.step();
				return;
		}
	}

	private FloatingPlayerHandler(final FloatingPlayer floatingplayer) {
		super();
		outer = floatingplayer;
	}
	FloatingPlayerHandler(final FloatingPlayer floatingplayer, final byte byte0) {
		this(floatingplayer);
	}
	final FloatingPlayer outer;
}
