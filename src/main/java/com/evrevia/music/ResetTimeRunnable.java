/*
 * Shows the formatted track length that PlayerPreparedListener stored in player.path, and resets
 * the elapsed time to 00:00.
 */
package com.evrevia.music;

//	重新设定播放歌曲的时长
 final class ResetTimeRunnable implements Runnable {
 	
	public final void run() {
		outer.player.durationView.setText(outer.player.path);
		outer.player.currentTimeView.setText("00:00");
	}
	
	ResetTimeRunnable(final PlayerPreparedListener listener) {
		super();
		outer = listener;
	}
	final PlayerPreparedListener outer;
}
