/*
 * Shows a string resource in a short toast. One toast stored on the activity is reused, so
 * repeated messages go through the same toast object.
 */
package com.evrevia.music;

import android.widget.Toast;

final class ShowToastResIdRunnable2 implements Runnable

{

	final ColorRingActivity activity ;
	private final int resId;

	ShowToastResIdRunnable2(ColorRingActivity colorRingActivity,int resId) {
		activity = colorRingActivity;
		this.resId = resId;
	}

	public void run() {
		// The toast is created with empty text on first use and kept on the activity for later
		// calls.
		if (activity.toast == null) {
			activity.toast = Toast.makeText(activity.getBaseContext(), "",
					Toast.LENGTH_SHORT);
		}
		this.activity.toast.setText(this.resId);
		this.activity.toast.show();
	}
}
