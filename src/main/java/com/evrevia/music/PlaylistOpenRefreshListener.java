/*
 * Retry callback that reloads the open playlist's songs through loadSongs.
 */
package com.evrevia.music;

import com.evrevia.music.view.RetryListener;

final class PlaylistOpenRefreshListener implements RetryListener {
	final PlaylistOpenActivity activity;

	PlaylistOpenRefreshListener(PlaylistOpenActivity playlistopenactivity) {
		super();
		activity = playlistopenactivity;
	}

	public final void onRetry() {
		activity.loadSongs();
	}
}
