package com.evrevia.music;

import android.os.RemoteException;

import com.evrevia.music.util.AppLog;

/**
 * Sends the pending seek position to the playback service. The position is first capped at the
 * percentage of the duration reported by getPlaylistId, e.g. a duration of 300000 at 40 caps it to
 * 120000. It is reset to -1 afterwards; a RemoteException only prints its stack trace.
 */
final class SeekUpdateTask implements Runnable {
	final MiniMusicPlayBar bar;

	SeekUpdateTask(MiniMusicPlayBar bar) {
		this.bar = bar;
	}

	@Override
	public final void run() {
		try {
			if (bar.musicService != null) {
				int percent = bar.musicService.getPlaylistId();

				AppLog.verboseTagged("seekbar", "pos:" + bar.seekPosition
						+ ",duration:" + bar.duration + ",percent:"
						+ percent);
				if (bar.duration * percent / 100 < bar.seekPosition) {
					bar.seekPosition = bar.duration * percent / 100;
				}

				bar.musicService.seek(bar.seekPosition);

				bar.seekPosition = -1;
			}
		} catch (RemoteException ex) {
			ex.printStackTrace();
		}
	}
}
