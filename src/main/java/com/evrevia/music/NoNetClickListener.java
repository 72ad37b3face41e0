/*
 * Opens the system Settings activity by explicit package and class name. startActivity throws
 * ActivityNotFoundException when that component is not present on the device.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;

final class NoNetClickListener implements android.view.View.OnClickListener {
	final MainActivity activity;
	NoNetClickListener(MainActivity mainactivity) {
		this.activity = mainactivity;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClassName("com.android.settings",
				"com.android.settings.Settings");
		activity.startActivity(intent);
	}
}
