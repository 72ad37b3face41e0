/*
 * Handles taps on the album screen's play-all button. A tap that isClickIntervalExceeded rejects
 * is discarded, and a missing or empty song list shows a no-songs toast. Otherwise the button
 * shows the loading animation, playback state is refreshed and the fragment's songs are played
 * shuffled.
 */
package com.evrevia.music;

import android.view.View;
import android.widget.Toast;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

final class PlayAllClickListener2 implements View.OnClickListener {

	PlayAllClickListener2(OnlineAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicks rejected by isClickIntervalExceeded are only logged.
		if (!activity.isClickIntervalExceeded(System.currentTimeMillis()))
			LogUtil.logDebugTagged("OnlineAlbumActivity", "\u8fc7\u6ee4\u65e0\u6548\u70b9\u51fb", new Object[0]);
		else if (activity.musicFragment.mMusicList == null || activity.musicFragment.mMusicList.size() == 0) {
			Toast.makeText(activity, R.string.no_songs, Toast.LENGTH_SHORT).show();
		} else {
			OnlineAlbumActivity.playAllButton.setImageDrawable(activity.loadingAnimation);
			MusicUtils.refreshPlaybackState();
			MusicUtils.refreshPlaybackState();
			AppLog.debugTagged("OnlineAlbumActivity", "play_all_btn.onClick()");
			if (activity.musicFragment != null) {
				AppLog.debugTagged("OnlineAlbumActivity", "play_all_btn.onClick()");
				activity.musicFragment.shufflePlayAll();
			}
		}
	}

	final OnlineAlbumActivity activity;
}
