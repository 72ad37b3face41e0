/*
 * Parses a paged list of box summaries, turning each element of the list array into a
 * BoxSummaryInfo in boxes.
 */
package com.evrevia.music.api.response;

import com.evrevia.music.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乐盒概要请求
 */
public final class BoxListInfo extends PagedResponse {
	public List<BoxSummaryInfo> boxes;

	@Override
	public final void onSuccess(JSONObject json) {
		try {
			super.onSuccess(json);
			// Read before boxes is replaced, so a missing or non-array list throws and leaves
			// boxes as it was. The exception is printed and logged instead of being passed on.
			JSONArray jsonArray = json.getJSONArray("list");
			boxes = new ArrayList<BoxSummaryInfo>();

			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject elementJSonObject = (JSONObject) jsonArray.get(i);
				BoxSummaryInfo boxSummaryInfo = new BoxSummaryInfo();
				boxSummaryInfo.onSuccess(elementJSonObject);
				boxes.add(boxSummaryInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			LogUtil.logDebugTagged(null, new Object[]{e});
		}
	}
}
