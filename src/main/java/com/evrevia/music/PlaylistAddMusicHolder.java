/*
 * Caches a song row's icon, name and artist views so getView looks them up once per inflated row,
 * not on each bind.
 */
package com.evrevia.music;

import android.widget.ImageView;
import android.widget.TextView;

final class PlaylistAddMusicHolder {
	final PlaylistAddMusicAdapter adapter;
	ImageView icon;
	TextView name;
	TextView artist;

	private PlaylistAddMusicHolder(PlaylistAddMusicAdapter playlistaddmusicadapter) {
		super();
		adapter = playlistaddmusicadapter;
	}

	PlaylistAddMusicHolder(PlaylistAddMusicAdapter playlistaddmusicadapter, byte byte0) {
		this(playlistaddmusicadapter);
	}
}
