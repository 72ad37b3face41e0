/*
 * Toggles one song's selection in the add-music list, keeping selectedSongs, selectedCount,
 * allChosen and the select-all icon in step with the row's flag, then redraws the list.
 */
package com.evrevia.music;

import android.view.View;
import android.widget.AdapterView;

final class ItemToggleClickListener implements AdapterView.OnItemClickListener {
	final PlaylistAddMusicActivity activity;

	ItemToggleClickListener(PlaylistAddMusicActivity playlistaddmusicactivity) {
		super();
		activity = playlistaddmusicactivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		MusicItem musicitem = (MusicItem) activity.songAdapter.items.get(i);
		if (musicitem.selected) {
			activity.selectedSongs.remove(musicitem);
			activity.selectedCount--;
			// Removing any one song means not every song is chosen, so the select-all state is
			// cleared.
			activity.allChosen = false;
			activity.chooseAllIcon
					.setImageResource(R.drawable.item_not_choose);
		} else {
			activity.selectedSongs.add(musicitem);
			activity.selectedCount++;
			if (activity.selectedCount == activity.songAdapter.items.size()) {
				activity.allChosen = true;
				activity.chooseAllIcon.setImageResource(R.drawable.item_choose);
			}
		}
		// The flag is flipped only after the branch above has read its old value.
		musicitem.selected = !musicitem.selected;
		activity.songAdapter.notifyDataSetChanged();
	}
}
