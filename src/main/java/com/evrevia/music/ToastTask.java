/*
 * Runnable that shows the given text in a short toast from the application's base context, making
 * a new toast on each run.
 */
package com.evrevia.music;

import android.widget.Toast;

final class ToastTask implements Runnable {
	final AppLocal app;
	private final String message;

	ToastTask(AppLocal app, String message) {
		this.app = app;
		this.message = message;
	}

	public void run() {
		Toast.makeText(app.getBaseContext(), this.message, Toast.LENGTH_SHORT).show();
	}
}
