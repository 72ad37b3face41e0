/*
 * On the UI thread, takes the loaded songs from message 1 into the adapter and, when there are
 * any, hides the empty view, redraws, and enables the add button and select-all row.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

final class PlaylistAddHandler extends Handler {
	final PlaylistAddMusicActivity activity;

	PlaylistAddHandler(PlaylistAddMusicActivity playlistaddmusicactivity) {
		super();
		activity = playlistaddmusicactivity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		default:
			break;

		case 1: // '\001'
			// A payload that is not an ArrayList keeps whatever items the adapter already holds.
			if (message.obj instanceof ArrayList)
				activity.songAdapter.items = (ArrayList) message.obj;
			if (activity.songAdapter.items.size() > 0) {
				activity.emptyView.setVisibility(View.GONE);
				activity.songAdapter.notifyDataSetChanged();
				// The button receives chooseAllClickListener and the row addClickListener, only
				// when the button and that listener exist.
				if (activity.addButton != null
						&& activity.chooseAllClickListener != null) {
					activity.addButton
							.setImageResource(R.drawable.btn_add_music);
					activity.addButton.setOnClickListener(activity.chooseAllClickListener);
					activity.chooseAllLayout.setEnabled(true);
					activity.chooseAllLayout.setOnClickListener(activity.addClickListener);
				}
			}
			break;
		}
	}
}
