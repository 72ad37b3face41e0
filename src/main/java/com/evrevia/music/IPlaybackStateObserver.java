/*
 * A binder interface, since it extends IInterface, with a single callback.
 */
package com.evrevia.music;

import android.os.IInterface;

/**
 * Told by the playback service when the player really starts.
 */
public interface IPlaybackStateObserver extends IInterface {

	void onPlaying();
}
