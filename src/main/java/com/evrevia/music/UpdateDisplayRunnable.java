package com.evrevia.music;

import android.text.TextUtils;

/**
 * Refreshes title text and the three button states from the last song info.
 */
final class UpdateDisplayRunnable implements Runnable {
    final MediaPlaybackActivityJoygorNew playback;

    UpdateDisplayRunnable(MediaPlaybackActivityJoygorNew playback) {
        this.playback = playback;
    }

    @Override
    public final void run() {
        MediaPlaybackActivityJoygorNew.showTrackInfo(this.playback, this.playback.lastFileName, this.playback.lastPath);
        // An empty playlist wins over any stored track id; a positive id means a local track, else
        // a non-empty appName enables all three buttons.
        if (this.playback.isPlaylistEmpty()) {
            MediaPlaybackActivityJoygorNew.updateButtonState2(this.playback, 0, 0, 0);
        } else if (this.playback.lastTrackId > 0) {
            MediaPlaybackActivityJoygorNew.updateButtonState2(this.playback, 0, 0, 1);
        } else if (!TextUtils.isEmpty(this.playback.appName)) {
            MediaPlaybackActivityJoygorNew.updateButtonState2(this.playback, 1, 1, 1);
        } else {
            MediaPlaybackActivityJoygorNew.updateButtonState2(this.playback, 0, 0, 0);
        }
    }
}
