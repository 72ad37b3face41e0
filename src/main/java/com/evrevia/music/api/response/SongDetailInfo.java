/*
 * Stores a song's details in a map keyed by SongDetailKey. onSuccess fills one entry per enum
 * constant with the JSON value stored under that constant's name.
 */
package com.evrevia.music.api.response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 歌曲详情响应
 * 
 */
public final class SongDetailInfo extends BaseResponse {
	private Map infoMap = new HashMap();

	/**
	 * Returns null for a key that has not been stored yet, which is every key before onSuccess
	 * runs.
	 */
	public final String getValue(SongDetailKey bDetailKey) {
		String value = null;
		if (this.infoMap.containsKey(bDetailKey))
			value = (String) this.infoMap.get(bDetailKey);
		return value;
	}

	@Override
	public final void onSuccess(JSONObject json) {
		// Does not call super.onSuccess, so only the enum-named keys are read, and every constant
		// gets an entry, present in the JSON or not.
		SongDetailKey[] arrayOfSongDetailKey = SongDetailKey.values();
		for (int i = 0, len = arrayOfSongDetailKey.length; i < len; ++i) {
			SongDetailKey key = arrayOfSongDetailKey[i];
			this.infoMap.put(key, optString(json, key.name()));
		}
	}

	@Override
	public final String toString() {
		String str = super.toString();
		str = str + "\r\n";
		SongDetailKey[] arrayOfSongDetailKey = SongDetailKey.values();
		for (int i = 0, len = arrayOfSongDetailKey.length; i < len; ++i) {
			SongDetailKey key = arrayOfSongDetailKey[i];
			str = str + key.name() + " = " + (String) this.infoMap.get(key)
					+ "\r\n";
		}
		return str;
	}
}
