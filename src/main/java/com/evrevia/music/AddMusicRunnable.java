/*
 * Runs off the UI thread to insert every selected song into the playlist's member table with one
 * bulk insert, then dismisses the progress dialog and finishes the activity with result -1
 * (RESULT_OK).
 */
package com.evrevia.music;

import android.content.ContentResolver;
import android.content.ContentValues;

final class AddMusicRunnable implements Runnable {
	final AddMusicClickListener task;

	AddMusicRunnable(AddMusicClickListener addmusicclicklistener) {
		super();
		task = addmusicclicklistener;
	}

	public final void run() {
		ContentResolver contentresolver = task.activity.getContentResolver();
		android.net.Uri uri = android.provider.MediaStore.Audio.Playlists.Members
				.getContentUri("external", task.activity.playlistId);
		// A null selection gives an empty array, so the insert adds no rows but the dialog still
		// closes and the activity still finishes.
		int i;
		if (task.activity.selectedSongs == null)
			i = 0;
		else
			i = task.activity.selectedSongs.size();
		ContentValues acontentvalues[] = new ContentValues[i];
		for (int j = 0; j < i; j++) {
			new ContentValues();
			ContentValues contentvalues = new ContentValues();
			contentvalues
					.put(
							"audio_id",
							Long.valueOf(((MusicItem) task.activity.selectedSongs
									.get(j)).songId));
			contentvalues.put("playlist_id",
					Long.valueOf(task.activity.playlistId));
			// Play order continues after the songs already in the playlist: with songCount 5, the
			// third selected song (j = 2) gets order 7.
			contentvalues.put("play_order", Integer
					.valueOf(task.activity.songCount + j));
			acontentvalues[j] = contentvalues;
		}

		if (contentresolver != null && contentresolver != null)
			contentresolver.bulkInsert(uri, acontentvalues);
		PlaylistAddMusicActivity.dismissProgressDialog(task.activity);
		task.activity.setResult(-1);
		task.activity.finish();
	}
}
