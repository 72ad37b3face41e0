/*
 * Shows the file_not_exists string in the activity's single shared toast, creating the toast on
 * first use so repeated calls replace its text instead of stacking new toasts.
 */
package com.evrevia.music;

import android.widget.Toast;

final class ShowMessageRunnable implements Runnable {
	final PlaylistOpenActivity activity;
	private final int messageRes;

	ShowMessageRunnable(PlaylistOpenActivity playlistopenactivity) {
		super();
		activity = playlistopenactivity;
		messageRes = R.string.file_not_exists;
	}

	public final void run() {
		if (activity.toast == null)
			activity.toast = Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT);
		activity.toast.setText(messageRes);
		activity.toast.show();
	}
}
