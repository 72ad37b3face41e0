/*
 * Parses a paged list of push messages, turning each element of the list array into a
 * PushMessageInfo; each element's own parse also logs it. toString appends each message in
 * brackets after the base string.
 */
package com.evrevia.music.api.response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushMessageListInfo extends PagedResponse {

	public List<PushMessageInfo> pushMessages;

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			super.onSuccess(json);
			// A missing "list" key gives an empty list. A value that is not an array throws
			// ClassCastException instead.
			JSONArray jsonArray = optJSONArray(json, "list");
			// Replaced on every call, so a reparse drops the messages from an earlier response.
			pushMessages = new ArrayList<PushMessageInfo>();

			for (int i = 0; i < jsonArray.length(); i++) {
				// Elements are cast to JSONObject, so each one must be an object.
				JSONObject item = (JSONObject) jsonArray.get(i);
				PushMessageInfo pushMessageInfo = new PushMessageInfo();
				pushMessageInfo.onSuccess(item);
				pushMessages.add(pushMessageInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		String string = super.toString();
		// pushMessages must already have been set by onSuccess; before that it is null.
		Iterator localIterator = pushMessages.iterator();
		while (true) {
			if (!localIterator.hasNext())
				return string;
			PushMessageInfo localPushMessageInfo = (PushMessageInfo) localIterator
					.next();
			string = string + "\n [" + localPushMessageInfo + "]";
		}
	}
}
