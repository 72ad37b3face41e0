/*
 * Passes meta-change broadcasts on to PlaylistOpenActivity.postRefresh; any other action it
 * receives is ignored.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the open playlist when the playing song changes, so its playing mark follows.
 */
final class PlaybackReceiver extends BroadcastReceiver {
	final PlaylistOpenActivity activity;

	PlaybackReceiver(PlaylistOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if ("com.evrevia.music.metachanged".equals(intent.getAction())) {
			PlaylistOpenActivity.postRefresh(activity);
		}
	}
}
