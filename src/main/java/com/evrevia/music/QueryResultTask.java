/*
 * Holds a parsed response until run, then hands it to onResult, so subclasses handle the result on
 * whichever thread runs the task, such as a Handler's Looper.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;

abstract class QueryResultTask implements Runnable {
	final LocalFavoriteActivity activity;
	private ParseCallback result;
	
	public QueryResultTask(LocalFavoriteActivity activity, ParseCallback response) {
		this.activity = activity;
		result = response;
	}
	
	public abstract void onResult(ParseCallback response);

	@Override
	public void run() {
		onResult(result);
	}
}
