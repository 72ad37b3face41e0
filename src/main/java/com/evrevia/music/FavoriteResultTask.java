/*
 * Picks the stream to play once a song-URL query has returned; PlayCallback posts this task on the
 * activity's delayHandler.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.SongUrlInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.util.MusicUtils;

final class FavoriteResultTask extends QueryResultTask {
	final PlayCallback callback;
	FavoriteResultTask(PlayCallback playCallback, LocalFavoriteActivity activity, ParseCallback result) {
		super(activity, result);
		callback = playCallback;
	}
	
	@Override
	public final void onResult(ParseCallback result) {
		SongUrlListResponse data = (SongUrlListResponse)result;
	    // A null or empty response falls back to the callback's fallbackKey. Otherwise only the
	    // first URL's stream is played and any others are ignored.
	    if(data == null 
	    		|| data.songUrls == null 
	    		|| data.songUrls.size() == 0) {
		    MusicUtils.playSong(
				callback.activity, 
				callback.cacheKey,
				callback.fallbackKey, 
				"Favo", 
				"Favorite", 
				PanelSource.FAVORITE
		    );
	    } else {
		    MusicUtils.playSong(
			    callback.activity, 
			    callback.cacheKey,
			    data.songUrls.get(0).streamUrl, 
			    "Favo", 
				"Favorite", 
				PanelSource.FAVORITE
		    );
	    }
	}
}
