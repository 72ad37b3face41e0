/*
 * Relays each audio-focus change to the service's mFadeHandler as message 4, with the change code
 * in arg1, so that handler does the work on its own looper.
 */
package com.evrevia.music;

import android.media.AudioManager;

final class AudioFocusListener implements
        AudioManager.OnAudioFocusChangeListener {
    final MediaPlaybackService playbackService;

    AudioFocusListener(MediaPlaybackService service) {
        playbackService = service;
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        playbackService.mFadeHandler.obtainMessage(4, focusChange, 0)
                .sendToTarget();
        com.evrevia.music.util.AppLog2.infoWithTag("hwy",
                "OnAudioFocusChangeListener");
    }
}
