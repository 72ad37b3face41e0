/*
 * Shows the "preview not supported" message through one Toast kept in player.toast. The toast is
 * created on first use, and later runs change its text instead of making a new one.
 */
package com.evrevia.music;

import android.widget.Toast;

/**toast提示试听播放*/
final class ShowPreviewToastRunnable implements Runnable {
	public final void run() {
		if (player.toast == null) {
			player.toast = Toast.makeText(player.getBaseContext(), "", Toast.LENGTH_SHORT);
		}
		player.toast.setText(messageResId);
		player.toast.show();
	}
	ShowPreviewToastRunnable(final SimpleMusicPlayer simplemusicplayer) {
		super();
		player = simplemusicplayer;
		messageResId = R.string.song_preview_not_support;
	}
	//@formatter:off
	final SimpleMusicPlayer player;
	private final int		messageResId;
	//@formatter:on
}
