/*
 * Collects PostAdOrChartData entries and turns them into a RequestParams whose
 * "adTopListFeedbackReport" value is a JSON array with one object per entry, in insertion order.
 */
package com.evrevia.music.feedback;

import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  广告或top榜
 */
public final class PostAdOrChartDataModel {
    private List items = new ArrayList();

    public final void add(PostAdOrChartData item) {
        if (items != null)
            items.add(item);
    }

    public final RequestParams buildReport() {
        RequestParams params = new RequestParams();
        String jsonStr = null;
        try {
            // With no entries the params come back empty, without the report key.
            if (items == null || items.size() == 0) {
                return params;
            }
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                PostAdOrChartData item = (PostAdOrChartData) items.get(i);
                JSONObject json = new JSONObject();
                // A null id or name drops that key from the object, because JSONObject.put with a
                // null value removes the mapping.
                json.put("id", item.id);
                json.put("name", item.name);
                // type is sent as a string, so 3 becomes "3".
                json.put("type", String.valueOf(item.type));
                jsonArray.put(json);
            }
            AppLog.debug("jsonArray : " + jsonArray.toString());
            jsonStr = jsonArray.toString();
        } catch (JSONException localJSONException) {
        }
        // A JSONException leaves jsonStr null, so the report key is left out rather than sending a
        // partial array.
        if (jsonStr != null)
            params.putString("adTopListFeedbackReport", jsonStr);
        return params;
    }
}
