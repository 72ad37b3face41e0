/*
 * Forwards MediaPlayer errors to SimpleMusicPlayer.handlePlayerError; the what and extra codes are
 * ignored.
 */
package com.evrevia.music;

import android.media.MediaPlayer;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	public final boolean onError(final MediaPlayer mediaplayer, final int i, final int j) {
		this.player.handlePlayerError();
		// Returning false marks the error as unhandled, so MediaPlayer then calls the completion
		// listener, if one is set.
		return false;
	}
	//@formatter:off
	PlayerErrorListener(final SimpleMusicPlayer simplemusicplayer) {
		super();
		player = simplemusicplayer;
	}
	//@formatter:on
	final SimpleMusicPlayer player;
}
