/*
 * Refreshes the now-playing list when the playback queue changes or song info has been prepared.
 * Meta-change broadcasts and any other actions are ignored. Each refresh reloads the queue ids
 * from the service, notifies the adapter and invalidates the list's views so visible rows redraw.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NowPlayingListReceiver extends BroadcastReceiver {

	NowPlayingListReceiver(NowplayingActivity nowplayingactivity) {
		this.activity = nowplayingactivity;
	}

	public void onReceive(Context context, Intent intent) {
		// The outer test filters out metachanged first, so only the two remaining actions can
		// reach a refresh.
		if (!intent.getAction().equals("com.evrevia.music.metachanged"))
			if (intent.getAction().equals("com.evrevia.music.queuechanged")) {
				if (activity.playlistAdapter != null) {
					// reload can also clear now-playing state and stop playback when the queue
					// comes back empty.
					activity.playlistAdapter.reload();
					activity.playlistAdapter.notifyDataSetChanged();
					activity.getListView().invalidateViews();
				}
			} else if (intent.getAction().equals("com.evrevia.music.ACTION.songinfo_prepared")
					&& activity.playlistAdapter != null) {
				activity.playlistAdapter.reload();
				activity.playlistAdapter.notifyDataSetChanged();
				activity.getListView().invalidateViews();
			}
	}

	final NowplayingActivity activity;
}
