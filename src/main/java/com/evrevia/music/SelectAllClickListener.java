/*
 * Selects or clears every song in the add-music list at once, keeping the selected set, count,
 * select-all icon and each item's flag in step before redrawing.
 */
package com.evrevia.music;

import android.view.View;

final class SelectAllClickListener implements android.view.View.OnClickListener {
	final PlaylistAddMusicActivity activity;

	SelectAllClickListener(PlaylistAddMusicActivity playlistaddmusicactivity) {
		super();
		activity = playlistaddmusicactivity;
	}

	/**
	 * Toggles every row. Clearing resets the count and the set; selecting fills the set anew.
	 */
	public final void onClick(View view) {
		if (activity.allChosen) {
			activity.selectedCount = 0;
			activity.chooseAllIcon
					.setImageResource(R.drawable.item_not_choose);
			activity.selectedSongs.clear();
			for (int i = 0; i < activity.songAdapter.items.size(); i++)
				((MusicItem) activity.songAdapter.items.get(i)).selected = false;

		} else {
			activity.selectedCount = activity.songAdapter.items.size();
			activity.chooseAllIcon.setImageResource(R.drawable.item_choose);
			// Clearing first keeps songs picked one by one from being added a second time.
			activity.selectedSongs.clear();
			// selectedCount was just set to the row count, so the loop covers all rows: with 4
			// rows, indexes 0 to 3 are marked and added.
			for (int j = 0; j < activity.selectedCount; j++) {
				((MusicItem) activity.songAdapter.items.get(j)).selected = true;
				activity.selectedSongs
						.add((MusicItem) activity.songAdapter.items
								.get(j));
			}

		}
		activity.allChosen = !activity.allChosen;
		activity.songAdapter.notifyDataSetChanged();
	}
}
