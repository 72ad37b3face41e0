/*
 * When the track ends, the player is released before the screen is finished, so the MediaPlayer is
 * freed as the activity closes.
 */
package com.evrevia.music;

import android.media.MediaPlayer;

//	播放结束监听
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	public final void onCompletion(final MediaPlayer mediaplayer) {
		player.releasePlayer();
		player.finish();
	}
	//@formatter:off
	PlayerCompletionListener(final SimpleMusicPlayer simplemusicplayer) {
		super();
		player = simplemusicplayer;
	}
	//@formatter:on

	final SimpleMusicPlayer player;
}
