/*
 * Hides the shared play-all button while a finger is down on the watched view (action 0,
 * ACTION_DOWN) and shows it again on release (action 1, ACTION_UP); other actions leave it as it
 * is.
 */
package com.evrevia.music;

import android.view.MotionEvent;
import android.view.View;

final class AlbumTouchListener implements View.OnTouchListener {

	AlbumTouchListener(OnlineAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == 0)
			OnlineAlbumActivity.playAllButton.setVisibility(View.GONE);
		else if (event.getAction() == 1)
			OnlineAlbumActivity.playAllButton.setVisibility(View.VISIBLE);
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

	final OnlineAlbumActivity activity;
}
