/*
 * Toggles playback of SimpleMusicPlayer's MediaPlayer and sets the button image to match. While
 * playing, it shows the play image and pauses; while paused, it shows the stop image and resumes.
 * With no player yet, only the play image is shown.
 */
package com.evrevia.music;

final class PlayPauseRunnable implements Runnable {
	public final void run() {
		if (player.player != null) {
		//如果播放器已经开始工作，判断是否在播放
			if (player.player.isPlaying()) {
				//如果正在播放,将播放状态更换为暂停，暂停播放
				player.playForeground.setImageResource(R.drawable.external_player_ui_play);
				player.player.pause();
			} else {
				//如果暂停播放,将暂停状态更换为播放，开始播放
				player.playForeground.setImageResource(R.drawable.external_player_ui_stop);
				player.player.start();
			}
		} else {
			//显示播放图标
			player.playForeground.setImageResource(R.drawable.external_player_ui_play);
		}
	}
	PlayPauseRunnable(final SimpleMusicPlayer simplemusicplayer) {
		super();
		player = simplemusicplayer;
	}
	//@formatter:off
	final SimpleMusicPlayer player;
	//@formatter:on
}
