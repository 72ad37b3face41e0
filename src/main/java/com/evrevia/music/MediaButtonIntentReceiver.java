/*
 * Turns media-button broadcasts into playback-service commands. onReceive maps the key to a
 * command name and, on the first down of a press, posts it to the shared static handler as message
 * 2. A headset-button press also posts message 1 to run after LONG_PRESS_DELAY. The static fields
 * down, launched and lastCommandTime carry state across broadcasts, since each broadcast may reach
 * a new receiver instance. A key-up clears the press and cancels message 1.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

/**
 * 线控: the headset's and the system's media buttons. A click plays or pauses, a double click
 * skips to the next song, and holding the headset button for a second opens the app in party
 * shuffle.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {
	private static final int LONG_PRESS_DELAY = 1000;
	private static final int DOUBLE_CLICK = 800;

	/** Whether this press already opened the app; the button's release clears it. */
	static boolean launched = false;
	private static boolean down = false;
	private static long lastCommandTime = 0;
	private static final Handler handler = new MediaHandler();

	/**
	 * Marks this press's launch as done, so holding the button longer opens the app only once.
	 */
	static void resetLaunched() {
		launched = true;
	}

	/**
	 * Records when the last command went out; the next headset press is measured against it for a
	 * double click.
	 */
	static void notifyCommandSent() {
		lastCommandTime = android.os.SystemClock.uptimeMillis();
	}

	/**
	 * Drops a command that has not been sent yet.
	 */
	static void clearCommand() {
		handler.removeMessages(2);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			return;
		}
		KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event == null) {
			return;
		}
		String command = null;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			command = "togglepause";
			break;
		case KeyEvent.KEYCODE_MEDIA_PLAY:
			command = "play";
			break;
		case KeyEvent.KEYCODE_MEDIA_PAUSE:
			command = "pause";
			break;
		case KeyEvent.KEYCODE_MEDIA_STOP:
			command = "stop";
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			command = "next";
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			command = "previous";
			break;
		// Other keys return before the abort below, leaving the broadcast to other receivers.
		default:
			return;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// A held button repeats ACTION_DOWN; the down flag keeps those repeats from sending
			// more commands.
			if (!down) {
				down = true;
				if (event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
					// Event time and lastCommandTime are both uptime milliseconds. Example: a
					// command sent at 10000 and a new press at 10500 give 500, below 800, so this
					// press skips to the next song.
					if (event.getEventTime() - lastCommandTime < DOUBLE_CLICK) {
						command = "next";
					}
					// If the button is released within the second, message 1 is removed before it
					// runs.
					handler.sendMessageDelayed(handler.obtainMessage(1, context), LONG_PRESS_DELAY);
				}
				ServiceCommand serviceCommand = new ServiceCommand(this, (byte) 0);
				serviceCommand.context = context;
				serviceCommand.command = command;
				handler.sendMessage(handler.obtainMessage(2, serviceCommand));
			}
		} else {
			// Any action other than down, normally the release, ends the press.
			down = false;
			launched = false;
			handler.removeMessages(1);
		}
		if (isOrderedBroadcast()) {
			// Consuming an ordered broadcast keeps lower-priority receivers from also acting on
			// the same button.
			abortBroadcast();
		}
	}
}
