package com.evrevia.music;

import android.content.Intent;

/**
 * Asks the playback service to switch between play and pause by sending the togglepause broadcast
 * from the bar's appContext.
 */
final class TogglePauseTask implements Runnable {
	final MiniMusicPlayBar bar;

	TogglePauseTask(MiniMusicPlayBar bar) {
		this.bar = bar;
	}

	@Override
	public final void run() {
		LogUtil.logDebugTagged("MusicPlayBarLayout",
				"switch the play state of mini bar",
				new Object[] { "check it out" });
		Intent intent = new Intent("com.evrevia.music.musicservicecommand.togglepause");

		bar.appContext.sendBroadcast(intent);
	}
}
