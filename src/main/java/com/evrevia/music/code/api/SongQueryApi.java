/*
 * Song queries sent by GET, each parsed into its own reply type: one song's details by musicId, or
 * one page of a chart. The chart page size is fixed at 20, so callers step through pageNumber;
 * sortType is passed through as given.
 */
package com.evrevia.music.code.api;

import android.content.Context;

import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongListInfo;
import com.evrevia.music.devicenet.RequestExecutor;

/**
 * 歌曲查询
 */
public final class SongQueryApi {

	/**
	 * One song's details, pictures and lyric address (SongInfo).
	 */
	public static void getMusicInfoByMusic(Context context, int requestCode, ResponseCallback callback,
			String musicId) {
		RequestParams params = new RequestParams();
		params.putString("musicId", musicId);
		RequestExecutor.getInstance(context).doGet(ServerUrl.SERVER_URL + "songQueryAction_getMusicInfoByMusic",
				requestCode, params, new SongInfo(), callback);
	}

	/**
	 * A page of 20 of a chart's songs (SongListInfo).
	 */
	public static void getTopListMusic(Context context, int requestCode, ResponseCallback callback, int toplistId,
			int pageNumber, String sortType) {
		RequestParams params = new RequestParams();
		params.putInt("toplistId", toplistId);
		params.putInt("pageNumber", pageNumber);
		// The page size is fixed here, not taken from the caller.
		params.putInt("numberPerPage", 20);
		params.putString("sortType", sortType);
		RequestExecutor.getInstance(context).doGet(ServerUrl.SERVER_URL + "songQueryAction_getTopListMusic",
				requestCode, params, new SongListInfo(), callback);
	}
}
