/*
 * Background thread that logs a fixed message, creates an empty list and passes it first to
 * loadPlaylistSongIds and then to loadSongInfos on the activity; the two calls run in that order
 * and share the one list.
 */
package com.evrevia.music;

import java.util.ArrayList;

final class LoadSongsThread extends Thread {
	final PlaylistAddMusicActivity activity;

	LoadSongsThread(PlaylistAddMusicActivity playlistaddmusicactivity) {
		super();
		activity = playlistaddmusicactivity;
	}

	public final void run() {
		super.run();
		LogUtil.logDebugTagged(
				PlaylistAddMusicActivity.TAG, "\u5f00\u7ebf\u7a0b\u53d6\u975e\u6b4c\u5355\u7684\u6b4c\u66f2\u5217\u8868", new Object[0]);
		ArrayList arraylist = new ArrayList();
		PlaylistAddMusicActivity.loadPlaylistSongIds(
				activity, arraylist);
		PlaylistAddMusicActivity.loadSongInfos(
				activity, arraylist);
	}
}
