/*
 * Keeps the IPlaybackStateObserver handed in at construction; the class does nothing further with
 * it.
 */
package com.evrevia.music;

public class ConnectionHolder {
	private static final String TAG = ConnectionHolder.class.getSimpleName();
	IPlaybackStateObserver service;

	public ConnectionHolder(IPlaybackStateObserver service) {
		this.service = service;
	}

}
