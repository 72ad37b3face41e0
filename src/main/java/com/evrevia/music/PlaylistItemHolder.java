/*
 * Caches a playlist row's name text and options button so recycled rows skip repeated view
 * lookups.
 */
package com.evrevia.music;

import android.widget.ImageButton;
import android.widget.TextView;

final class PlaylistItemHolder {
	final PlaylistAdapter adapter;
	TextView name;
	ImageButton button;

	private PlaylistItemHolder(PlaylistAdapter playlistadapter) {
		super();
		adapter = playlistadapter;
	}

	PlaylistItemHolder(PlaylistAdapter playlistadapter, byte byte0) {
		this(playlistadapter);
	}
}
