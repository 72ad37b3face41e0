/*
 * Shows a plain string in the activity's shared short toast. The toast is created on first use and
 * reused afterwards, just as the resource-id variant does.
 */
package com.evrevia.music;

import android.widget.Toast;

final class ShowToastTextRunnable3 implements Runnable

{

	final ColorRingActivity activity;
	private final String message;

	ShowToastTextRunnable3(ColorRingActivity colorRingActivity, String message) {
		activity = colorRingActivity;
		this.message = message;
	}

	public void run() {
		if (this.activity.toast == null) {
			activity.toast = Toast.makeText(activity.getBaseContext(), "",
					Toast.LENGTH_SHORT);
		}
		this.activity.toast.setText(this.message);
		this.activity.toast.show();
	}
}
