/*
 * Applies playlist names sent by LoadPlaylistsRunnable as message 1: it reads the "arrayList"
 * entry into the adapter and redraws, skipping the update if no adapter exists yet.
 */
package com.evrevia.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class PlaylistBrowserHandler extends Handler {
	final PlaylistBrowserActivity activity;

	PlaylistBrowserHandler(PlaylistBrowserActivity playlistbrowseractivity) {
		super();
		activity = playlistbrowseractivity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 1: // '\001'
			Bundle bundle = message.getData();
			if (activity.playlistAdapter != null) {
				activity.playlistAdapter.playlists = bundle
						.getStringArrayList("arrayList");
				activity.playlistAdapter.notifyDataSetChanged();
			}
			break;
		}
		super.handleMessage(message);
	}
}
