/*
 * Refreshes the elapsed-time text and the seek bar from the MediaPlayer position every 500 ms by
 * reposting itself. It stops rescheduling once the player is null.
 */
package com.evrevia.music;

//	定时更新播放
final class ProgressUpdateRunnable implements Runnable {
	public final void run() {
	
		if (player.player == null) {	//如果播放器还没有接收到播放指令则不显示当前播放时间和进度条
			return;
		}
		final int currentMillis = player.player.getCurrentPosition();
		final String formattedTime = SimpleMusicPlayer.formatTime(currentMillis);
		if (player.currentTimeView != null) {
			player.currentTimeView.setText(formattedTime);
		}
		if (player.seekBar != null) {
			player.seekBar.setProgress(currentMillis);
		}
		// Pending posts of progressUpdater are removed before reposting. When this instance is
		// that updater, at most one run stays pending.
		if (player.handler != null && player.progressUpdater != null) {
			player.handler.removeCallbacks(player.progressUpdater);
		}
		if (player.handler != null) {	//循环更新播放时间
			player.handler.postDelayed(this, 500L);
		}
	}

	ProgressUpdateRunnable(final SimpleMusicPlayer player) {
		super();
		this.player = player;
	}
	//@formatter:off
	final SimpleMusicPlayer player;
	//@formatter:on
}
