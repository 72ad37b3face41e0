/*
 * Redraws the track title from the name and artist stored by PlaybackStatusReceiver, then sets the
 * buttons. An empty playlist turns all of them off, a track id above 0 gives (0, 0, 1), and a
 * stored net id gives (1, 1, 1). Anything else turns them all off.
 */
package com.evrevia.music;

import android.text.TextUtils;

final class UpdateDisplayRunnable implements Runnable {
    final MediaPlaybackActivityJoygorNew playback;

    UpdateDisplayRunnable(MediaPlaybackActivityJoygorNew playback) {
        this.playback = playback;
    }

    @Override
    public final void run() {
        this.playback.updateTrackInfo(this.playback.lastFileName, this.playback.lastPath, -1);
        if (this.playback.isPlaylistEmpty()) {
            this.playback.updateButtonState2(0, 0, 0);
        } else if (this.playback.lastTrackId > 0) {
            this.playback.updateButtonState2(0, 0, 1);
        } else if (!TextUtils.isEmpty(this.playback.appName)) {
            this.playback.updateButtonState2(1, 1, 1);
        } else {
            this.playback.updateButtonState2(0, 0, 0);
        }
    }
}
