/*
 * Starts preview playback once the asynchronously prepared MediaPlayer reports it is ready.
 */
package com.evrevia.music;

import android.media.MediaPlayer;

final class PreviewPreparedListener implements MediaPlayer.OnPreparedListener {
	final MusicPicker picker;
	PreviewPreparedListener(MusicPicker picker) {
		super();
		this.picker=picker;
	}
	@Override
    public final void onPrepared(final MediaPlayer mp) {
        mp.start();
    }
}
