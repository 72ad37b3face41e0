/*
 * Shows a string resource as a short toast, reusing the activity's single Toast, created on first
 * use, so a new message replaces the one on screen.
 */
package com.evrevia.music;

import android.widget.Toast;

final class ShowToastResRunnable implements Runnable {
	private final int resId;
	final GetMyCrbtActivity activity;

	public ShowToastResRunnable(GetMyCrbtActivity activity, int resId) {
		this.activity = activity;
		this.resId = resId;
	}

	@Override
	public final void run() {
		if (this.activity.toast == null) {
			this.activity.toast = Toast.makeText(activity.getBaseContext(),
					"", Toast.LENGTH_SHORT);
		}
		this.activity.toast.setText(this.resId);
		this.activity.toast.show();
	}
}
