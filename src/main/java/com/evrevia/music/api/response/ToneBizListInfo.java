/*
 * Parses a paged list of tone business items, turning each element of the list array into a
 * ToneBizInfo, and prints each item in brackets after the base string. The raw response and every
 * item are written to the error log during parsing.
 */
package com.evrevia.music.api.response;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ToneBizListInfo extends PagedResponse {

	public List<ToneBizInfo> bizItems;

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			Log.e("xiaoming", "parse jsonObject=" + json);
			super.onSuccess(json);
			JSONArray jsonArray = optJSONArray(json, "list");
			// Built fresh on each call, so reparsing replaces the earlier items.
			bizItems = new ArrayList<ToneBizInfo>();

			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element must be a JSON object because of this cast.
				JSONObject item = (JSONObject) jsonArray.get(i);
				Log.e("xiaoming", "parse item=" + item);
				ToneBizInfo toneBizInfo = new ToneBizInfo();
				toneBizInfo.onSuccess(item);
				bizItems.add(toneBizInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		String string = super.toString();
		// bizItems is null until onSuccess has created the list.
		Iterator localIterator = bizItems.iterator();
		while (true) {
			if (!localIterator.hasNext())
				return string;
			ToneBizInfo localToneBizInfo = (ToneBizInfo) localIterator.next();
			string = string + "\n [" + localToneBizInfo + "]";
		}
	}
}
