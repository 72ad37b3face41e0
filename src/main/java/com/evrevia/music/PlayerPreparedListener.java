package com.evrevia.music;

import android.media.MediaPlayer;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	/**
	 * Starts playback as soon as the media is ready, then sends the UI updates to the handler
	 * thread.
	 */
	public final void onPrepared(final MediaPlayer player) {
		player.start();
		final int max = player.getDuration(); 	// get the media duration, to be
												// used by the seekbar max
		this.player.handler.post(new PlayerPreparedUiRunnable(this, max));		// update the seekbar and change the play button to stop

		// The formatted duration is kept in the path field for ResetTimeRunnable to display.
		this.player.path = SimpleMusicPlayer.formatTime(max);
		this.player.handler.post(new ResetTimeRunnable(this));	//播放时显示播放时长和当前播放的时间
		// Starts the periodic progress updates.
		this.player.handler.post(this.player.progressUpdater);
	}

	PlayerPreparedListener(final SimpleMusicPlayer player) {
		super();
		this.player = player;
	}

	final SimpleMusicPlayer player;
}
