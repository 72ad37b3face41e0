/*
 * Base for list replies. It adds the page number and total count to the status fields and
 * redeclares the three opt helpers as final with the same defaults, so no list subclass can change
 * how fields are read. Subclasses call this onSuccess first, then read "list".
 */
package com.evrevia.music.api.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagedResponse extends BaseResponse {
    public int pageNumber;
    public int totalNumber;

    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(super.toString())).append(", \n mPageIndex=").append(this.pageNumber).append(", \n mTotalNumber=").append(this.totalNumber).toString();
    }

    @Override
    protected final String optString(JSONObject json, String node) {
        try {
            return json.getString(node);
        } catch (JSONException e) {
            return "null";
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // Missing or null paging keys leave the counters at 0 rather than -1. For example,
        // {"pageNumber":2} gives page 2 and total 0.
        if (!response.isNull("pageNumber")) {
            this.pageNumber = optInt(response, "pageNumber");
        }
        if (!response.isNull("totalNumber")) {
            this.totalNumber = optInt(response, "totalNumber");
        }
    }

    @Override
    protected final int optInt(JSONObject json, String node) {
        try {
            return json.getInt(node);
        } catch (JSONException e) {
            return -1;
        }
    }

    @Override
    protected final JSONArray optJSONArray(JSONObject json, String node) {
        try {
            return (JSONArray) json.get(node);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
