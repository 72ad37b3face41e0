/*
 * Opens CreatePlaylistActivity when tapped, passing the adapter's current playlist names as the
 * "OriginalPlaylist" extra; that list is still null if no load has reached the adapter yet.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;

final class CreatePlaylistClickListener implements android.view.View.OnClickListener {
	final PlaylistBrowserActivity activity;

	CreatePlaylistClickListener(PlaylistBrowserActivity playlistbrowseractivity) {
		super();
		activity = playlistbrowseractivity;
	}

	public final void onClick(View view) {
		Intent intent = (new Intent(
				activity, com.evrevia.music.CreatePlaylistActivity.class))
				.putExtra("OriginalPlaylist",
						activity.playlistAdapter.playlists);
		activity.startActivity(intent);
	}
}
