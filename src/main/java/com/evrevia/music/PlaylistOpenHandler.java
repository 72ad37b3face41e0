/*
 * On the UI thread, takes message 1's ArrayList as the open playlist's songs and redraws the list;
 * other message codes are ignored.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class PlaylistOpenHandler extends Handler {
	final PlaylistOpenActivity activity;

	PlaylistOpenHandler(PlaylistOpenActivity playlistopenactivity) {
		super();
		activity = playlistopenactivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;

		case 1: // '\001'
			activity.songAdapter.items = (ArrayList) message.obj;
			activity.songAdapter.notifyDataSetChanged();
			break;
		}
	}
}
