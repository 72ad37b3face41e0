/*
 * Shows the no-network tip for message 2 and hides it for message 1; all other messages are
 * ignored.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class MainHandler extends Handler {
	final MainActivity activity;
	MainHandler(MainActivity mainactivity) {
		activity = mainactivity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			activity.noNetTipView.setVisibility(View.VISIBLE);
			break;

		case 1:
			activity.noNetTipView.setVisibility(View.GONE);
			break;
		}
	}
}
