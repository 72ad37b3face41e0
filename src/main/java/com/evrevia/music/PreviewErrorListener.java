/*
 * On a preview playback error, refreshes the picker's list. Returning false lets MediaPlayer also
 * call its completion listener.
 */
package com.evrevia.music;

import android.media.MediaPlayer;

final class PreviewErrorListener implements MediaPlayer.OnErrorListener {

	final MusicPicker picker;
	PreviewErrorListener(MusicPicker picker) {
		super();
		this.picker=picker;
	}

	@Override
    public final boolean onError(final MediaPlayer mp, final int what, final int extra) {
        picker.refreshList();
        return false;
    }
}
