package com.evrevia.music;

import android.content.Intent;

/**
 * Asks the playback service to skip to the next track by sending the next-command broadcast from
 * the bar's appContext.
 */
final class NextTrackTask implements Runnable {
	final MiniMusicPlayBar bar;

	NextTrackTask(MiniMusicPlayBar bar) {
		this.bar = bar;
	}

	@Override
	public final void run() {
		LogUtil.logInfo("MusicPlayBarLayout", "gotoNext");
		Intent intent = new Intent(
				"com.evrevia.music.musicservicecommand.next");

		bar.appContext.sendBroadcast(intent);
	}
}
