/*
 * Parses a paged song list, turning each element of the list array into a SongInfo. The raw
 * response is written to the error log before any parsing.
 */
package com.evrevia.music.api.response;

import android.util.Log;

import com.evrevia.music.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑详情应答处理
 * 
 */
public final class SongListInfo extends PagedResponse {
	/**
	 * 歌曲列表
	 */
	public List<SongInfo> songs;

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			Log.e("xiaoming", "parse jsonObject=" + json);
			super.onSuccess(json);
			JSONArray jsonArray = this.optJSONArray(json, "list");
			// Replaced on every call, but only after the list array has been read.
			this.songs = new ArrayList<SongInfo>();

			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element must be a JSON object because of this cast.
				JSONObject item = (JSONObject) jsonArray.get(i);
				SongInfo songInfo = new SongInfo();
				songInfo.onSuccess(item);
				this.songs.add(songInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.logDebug(
					(new StringBuilder(
							"==========> xxxxx : error = ")).append(e)
							.toString());
		}
	}

	@Override
	public final String toString() {
		// Fills a null songs with an empty list, so calling toString before onSuccess prints
		// "SongListParseInfo [mSongList=[]]" and leaves songs non-null.
		if(this.songs==null)this.songs=new ArrayList<SongInfo>();
		
		StringBuilder localStringBuilder = new StringBuilder()
				.append("SongListParseInfo [mSongList=")
				.append(this.songs.toString()).append("]");
		return localStringBuilder.toString();
	}
}
