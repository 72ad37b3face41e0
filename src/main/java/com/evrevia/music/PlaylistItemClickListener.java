/*
 * Opens the tapped playlist by passing its list position to the browser activity; the row id is
 * ignored.
 */
package com.evrevia.music;

import android.view.View;
import android.widget.AdapterView;

final class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
	final PlaylistBrowserActivity activity;

	PlaylistItemClickListener(
			PlaylistBrowserActivity playlistbrowseractivity) {
		super();
		activity = playlistbrowseractivity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		PlaylistBrowserActivity.openPlaylistAt(activity, i);
	}

}
