/*
 * Posted once playback is prepared. Switches the button to the stop image and sets the seek bar
 * range to the track length in milliseconds, the unit ProgressUpdateRunnable uses for progress.
 */
package com.evrevia.music;

//	播放准备，更新界面
final class PlayerPreparedUiRunnable implements Runnable {
	public final void run() {
		outer.player.playForeground.setImageResource(R.drawable.external_player_ui_stop);
		outer.player.seekBar.setMax(max);
	}

	PlayerPreparedUiRunnable(final PlayerPreparedListener outer, final int max) {
		super();
		this.outer = outer;
		this.max = max;
	}

	final PlayerPreparedListener outer;
	private final int			 max;
}
