/*
 * Handles the song-URL query for a favorite, keeping cacheKey and fallbackKey for
 * MusicUtils.playSong. An error plays straight away with fallbackKey, and a success posts a
 * FavoriteResultTask to delayHandler to pick the stream. When the server is unreachable the
 * callback only logs, so nothing plays.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.util.MusicUtils;

final class PlayCallback extends ResponseCallback {
	final LocalFavoriteActivity activity;
	protected String cacheKey;
	protected String fallbackKey;
	
	public PlayCallback(LocalFavoriteActivity activity, String cacheKey, String fallbackKey) {
		this.activity = activity;
		this.cacheKey = cacheKey;
		this.fallbackKey = fallbackKey;
	}
	
	@Override
	public final void onFailure(Object... errorParams) {
		LogUtil.logDebugTagged("LocalFavo", null, new Object[] {
				"\u8bbf\u95ee\u4e0d\u5230\u670d\u52a1\u5668..."
		});
	}

	@Override
	public final void onError2(ParseCallback data, int resCodeType, int resCodeValue) {
    	// request failed, play with the fallback key
		MusicUtils.playSong(
			activity, 
			cacheKey,
			fallbackKey, 
			"Favo", 
			"Favorite", 
			PanelSource.FAVORITE
	    );
	}

	@Override
	public final void onComplete2(ParseCallback data, int resCodeType) {
	    activity.delayHandler.post(new FavoriteResultTask(this, activity, data));
	}
	
}
