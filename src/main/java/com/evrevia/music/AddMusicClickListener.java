/*
 * Starts adding the chosen songs to the playlist: it disables the select-all row, greys the add
 * button and drops its listener so a second tap does nothing, shows a progress dialog, then runs
 * AddMusicRunnable on a new thread.
 */
package com.evrevia.music;

import android.view.View;

final class AddMusicClickListener implements android.view.View.OnClickListener {
	final PlaylistAddMusicActivity activity;

	AddMusicClickListener(PlaylistAddMusicActivity playlistaddmusicactivity) {
		super();
		activity = playlistaddmusicactivity;
	}

	public final void onClick(View view) {
		activity.chooseAllLayout.setEnabled(false);
		activity.addButton.setImageResource(R.drawable.add_button_disable);
		activity.addButton.setOnClickListener(null);
		PlaylistAddMusicActivity.showProgressDialog(activity);
		(new Thread(new AddMusicRunnable(this))).start();
	}
}
