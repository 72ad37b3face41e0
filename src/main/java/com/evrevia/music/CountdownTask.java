/*
 * Timer task that, on each run, sends message 4 to the login screen's handler, so the countdown UI
 * changes happen on the handler's thread instead of the timer's.
 */
package com.evrevia.music;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	final GetCodeClickListener owner;
	CountdownTask(GetCodeClickListener clickActivity) {
		owner = clickActivity;
	}

	public void run() {
		android.os.Message msg = owner.activity.handler.obtainMessage();
		msg.what = 4;
		owner.activity.handler.sendMessage(msg);
	}

}
