/*
 * Closes the color ring activity when the back key goes down while a dialog is showing.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener4 implements DialogInterface.OnKeyListener {

	final ColorRingActivity activity;

	BackKeyListener4(ColorRingActivity colorRingActivity) {
		activity = colorRingActivity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		// Key code 4 is the back key and action 0 is key-down, so only the press triggers finish
		// and the release does not; returning false leaves the event unconsumed.
		if ((keyCode == 4) && (event.getAction() == 0)) {
			activity.finish();
		}
		return false;
	}
}
