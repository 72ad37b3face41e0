/*
 * Lets the user drag the playback seek bar. While dragging, the bar's progress, in thousandths of
 * the duration, becomes a target time in seekPosition. On release the target is capped to the
 * percentage of the duration given by getPlaylistId, sent to the service with seek, and
 * seekPosition is set back to -1.
 */
package com.evrevia.music;

import android.os.RemoteException;
import android.os.SystemClock;
import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MediaPlaybackActivityJoygorNew playback;

    SeekBarListener(MediaPlaybackActivityJoygorNew playback) {
        this.playback = playback;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (!fromuser) {
            this.playback.refreshProgress();
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // With a duration of 240000 and a progress of 250, seekPosition becomes 240000 * 250 /
        // 1000 = 60000.
        this.playback.seekPosition = (this.playback.duration * ((long) progress)) / 1000;
        this.playback.refreshProgress();
        // savedPosition is overwritten only when more than 250 ms have passed since the last
        // stored time. onStartTrackingTouch resets it to 0, so the first move of each drag stores
        // the current time.
        if (now - this.playback.savedPosition > 250) {
            this.playback.savedPosition = now;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        this.playback.savedPosition = 0;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        // With no service bound, the release does nothing and seekPosition keeps the dragged
        // value.
        if (this.playback.playbackService != null) {
            try {
                int percent = this.playback.playbackService.getPlaylistId();
                // The returned value is used as a percentage: with a duration of 240000 and a
                // value of 50, any target past 120000 is pulled back to 120000.
                if ((this.playback.duration * ((long) percent)) / 100 < this.playback.seekPosition) {
                    this.playback.seekPosition = (this.playback.duration * ((long) percent)) / 100;
                }
                this.playback.playbackService.seek(this.playback.seekPosition);
                // Setting seekPosition to -1 after the seek discards the dragged target.
                this.playback.seekPosition = -1;
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }
}
