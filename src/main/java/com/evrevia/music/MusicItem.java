/*
 * One selectable song row in the add-music list, holding its id, title, artist and selection flag.
 */
package com.evrevia.music;

final class MusicItem {
	final PlaylistAddMusicActivity activity;
	boolean selected;
	long songId;
	String title;
	String artist;

	private MusicItem(PlaylistAddMusicActivity playlistaddmusicactivity) {
		super();
		activity = playlistaddmusicactivity;
		selected = false;
		title = null;
		artist = null;
	}

	MusicItem(PlaylistAddMusicActivity playlistaddmusicactivity, byte byte0) {
		this(playlistaddmusicactivity);
	}

	/**
	 * Items are equal when their songIds match, which is how selectedSongs.remove finds one;
	 * title, artist and selection are not compared.
	 */
	public final boolean equals(Object obj) {
		boolean flag;
		if (songId == ((MusicItem) obj).songId)
			flag = true;
		else
			flag = false;
		return flag;
	}
}
