/*
 * Shows a text as a short toast, reusing the activity's single Toast, created on first use, so a
 * new message replaces the one on screen.
 */
package com.evrevia.music;

import android.widget.Toast;

final class ShowToastTextRunnable implements Runnable {
	private final String text;
	final GetMyCrbtActivity activity;

	public ShowToastTextRunnable(GetMyCrbtActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void run() {
		if (this.activity.toast == null) {
			this.activity.toast = Toast.makeText(activity.getBaseContext(),
					"", Toast.LENGTH_SHORT);
		}
		this.activity.toast.setText(this.text);
		this.activity.toast.show();
	}
}
