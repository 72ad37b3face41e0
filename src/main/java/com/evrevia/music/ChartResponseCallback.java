/*
 * Wraps a parsed response so it can be posted as a Runnable; when run, it hands the stored
 * response to the subclass's handleSong.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;

abstract class ChartResponseCallback implements Runnable {
	final ChartDetailActivity activity;
	private ParseCallback song;

	public ChartResponseCallback(ChartDetailActivity cDetailActivity,
			ParseCallback mSong) {
		super();
		this.activity = cDetailActivity;
		song = mSong;
	}


	public abstract void handleSong(ParseCallback mSong);

	public void run() {
		handleSong(song);
	}
}
