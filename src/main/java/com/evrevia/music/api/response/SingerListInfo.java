/*
 * Parses a paged singer list, turning each element of the list array into a SingerInfo. toString
 * prints each singer in brackets after the base string.
 */
package com.evrevia.music.api.response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 歌手列表请求
 * 
 */
public final class SingerListInfo extends PagedResponse {
	public List<SingerInfo> singers;

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			super.onSuccess(json);
			// A missing "list" key gives an empty list. A value that is not an array throws
			// ClassCastException.
			JSONArray jsonArray = optJSONArray(json, "list");
			// A new list is built on each call, so reparsing replaces the previous singers.
			this.singers = new ArrayList<SingerInfo>();

			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element must be a JSON object because of this cast.
				JSONObject item = (JSONObject) jsonArray.get(i);
				SingerInfo singerInfo = new SingerInfo();
				singerInfo.onSuccess(item);
				this.singers.add(singerInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		String string = super.toString();
		// singers is null until onSuccess has created the list, so call this only after parsing.
		Iterator localIterator = this.singers.iterator();
		while (true) {
			if (!localIterator.hasNext())
				return string;
			SingerInfo localSingerInfo = (SingerInfo) localIterator.next();
			string = string + "\n [" + localSingerInfo + "]";
		}
	}
}
