/*
 * Stores each songinfo_prepared intent in MiniMusicPlayBar.lastIntent and schedules the bar's
 * refreshTask through its progressHandler; other actions are ignored.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Keeps the latest song-info broadcast and hands the UI update to the bar's handler.
 */
final class SongInfoReceiver extends BroadcastReceiver {

	final MiniMusicPlayBar bar;

	SongInfoReceiver(MiniMusicPlayBar bar) {
		this.bar = bar;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.evrevia.music.ACTION.songinfo_prepared".equals(action)) {
			// Only the latest intent is kept; one not yet drawn is overwritten, which is why a
			// single pending redraw is enough.
			bar.lastIntent = intent;

			// The handler is created lazily here, on the thread that delivers the broadcast.
			if (bar.progressHandler == null) {
				bar.progressHandler = new Handler();
			}
			// Removing before posting keeps at most one pending update, so a burst of broadcasts
			// redraws only once.
			bar.progressHandler.removeCallbacks(bar.refreshTask);
			bar.progressHandler.post(bar.refreshTask);
		}
	}
}
