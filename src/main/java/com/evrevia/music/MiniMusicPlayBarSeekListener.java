package com.evrevia.music;

import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.SeekBar;

import com.evrevia.music.util.AppLog;

/**
 * Lets the user drag the mini bar's seek bar. Changes made by code only refresh the progress
 * display. A drag converts the per-mille progress into bar.seekPosition, and on release the
 * position is capped by a percentage of the duration, sent to the service and then cleared to -1.
 */
final class MiniMusicPlayBarSeekListener implements SeekBar.OnSeekBarChangeListener {
	final MiniMusicPlayBar bar;
	
	MiniMusicPlayBarSeekListener(MiniMusicPlayBar bar){
		this.bar = bar;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromuser) {
		if (!fromuser) {
			// We're not interested in programmatically generated changes to
			// the progress bar's position.
			bar.updateProgress();
			return;
		}

		long now = SystemClock.elapsedRealtime();
		// Progress is treated as parts per thousand of the duration, e.g. a duration of 240000
		// with progress 250 gives 60000.
		bar.seekPosition = (bar.duration * progress) / 1000;
		bar.updateProgress();

		// Remember the time of the last seek event, at most every 250 ms
		if ((now - bar.lastPosition) > 250) {
			bar.lastPosition = now;
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// Starting a drag resets the last-seek time to 0.
		bar.lastPosition = 0;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar) {
		if (bar.musicService != null) {
			try {
				// The value from getPlaylistId is used as a percentage limit on how far the seek
				// may go.
				int percent = bar.musicService.getPlaylistId();

				AppLog.verboseTagged("MusicPlayBarLayout","pos:" + bar.seekPosition + ",duration:" + bar.duration + ",percent:" + percent);
				// For example, a duration of 200000 and percent 50 cap a seek of 150000 down to
				// 100000.
				if (bar.duration * percent / 100 < bar.seekPosition) {
					bar.seekPosition = bar.duration * percent / 100;
				}

				bar.musicService.seek(bar.seekPosition);

				// Once the seek has been sent, the position goes back to -1.
				bar.seekPosition = -1;
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}

		}
	}
}
