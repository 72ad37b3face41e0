/*
 * Reloads the playlist names whenever the observed content changes, with onChange delivered on the
 * given handler's thread, or on a binder thread when the handler is null.
 */
package com.evrevia.music;

import android.database.ContentObserver;
import android.os.Handler;

import com.evrevia.music.util.AppLog;

final class PlaylistContentObserver extends ContentObserver {
	final PlaylistBrowserActivity activity;

	PlaylistContentObserver(PlaylistBrowserActivity playlistbrowseractivity,
			Handler handler) {
		super(handler);
		activity = playlistbrowseractivity;
	}

	public final void onChange(boolean flag) {
		AppLog.verboseTagged(
				"PlaylistBrowserActivity", "mContentListener->onChange()-->");
		activity.loadPlaylists();
	}
}
