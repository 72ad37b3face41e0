/*
 * Parses a paged list of song categories, turning each element of the list array into a
 * SongTypeInfo. toString prints each category in brackets after the base string.
 */
package com.evrevia.music.api.response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SongTypeListInfo extends PagedResponse {
	public List<SongTypeInfo> songTypes;


	@Override
	public final void onSuccess(JSONObject json) {
		try {
			super.onSuccess(json);
			// A missing "list" key gives an empty list. A value that is not an array throws
			// ClassCastException.
			JSONArray jsonArray = optJSONArray(json, "list");
			// Built fresh on each call, so reparsing replaces the earlier categories.
			this.songTypes = new ArrayList<SongTypeInfo>();

			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element must be a JSON object because of this cast.
				JSONObject item = (JSONObject) jsonArray.get(i);
				SongTypeInfo songTypeInfo = new SongTypeInfo();
				songTypeInfo.onSuccess(item);
				this.songTypes.add(songTypeInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		String string = super.toString();
		// songTypes is null until onSuccess has created the list, so call this only after parsing.
		Iterator localIterator = this.songTypes.iterator();
		while (true) {
			if (!localIterator.hasNext())
				return string;
			SongTypeInfo localSongTypeInfo = (SongTypeInfo) localIterator
					.next();
			string = string + "\n [" + localSongTypeInfo + "]";
		}
	}
}
