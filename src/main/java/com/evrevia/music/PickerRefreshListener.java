/*
 * Retry hook that reloads the picker's song list through loadSongs.
 */
package com.evrevia.music;

import com.evrevia.music.view.RetryListener;

final class PickerRefreshListener implements RetryListener {
	final MusicPicker picker;
	PickerRefreshListener(MusicPicker picker) {
		super();
		this.picker=picker;
	}

	@Override
	public final void onRetry() {
        picker.loadSongs();
    }
}
