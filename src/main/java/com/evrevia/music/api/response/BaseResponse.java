/*
 * Shared base for parsed replies. onSuccess stores the result code and description. The three opt
 * helpers turn a missing or mistyped key into a fixed default instead of an exception, so
 * subclasses can read fields one after another without their own try blocks.
 */
package com.evrevia.music.api.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse extends BaseJsonParser {
    public String resCode;
    public String resDes;
    private String className = BaseResponse.class.getName();

    @Override
    public String toString() {
        return "mStateCode=" + this.resCode + ", \n mStateDescription=" + this.resDes;
    }

    protected String optString(JSONObject json, String node) {
        try {
            return json.getString(node);
        } catch (JSONException e) {
            // A missing key yields the four-letter text "null", not a Java null.
            return "null";
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        String str = "";
        // isNull is true both for a missing key and for a JSON null, and either case stores an
        // empty string here instead of "null".
        this.resCode = response.isNull("resCode") ? str : optString(response, "resCode");
        if (!response.isNull("resDes")) {
            str = optString(response, "resDes");
        }
        this.resDes = str;
    }

    protected int optInt(JSONObject json, String node) {
        try {
            return json.getInt(node);
        } catch (JSONException e) {
            return -1;
        }
    }

    protected JSONArray optJSONArray(JSONObject json, String node) {
        try {
            return (JSONArray) json.get(node);
        } catch (JSONException e) {
            // A missing key gives a fresh empty array, so callers can loop over the result without
            // a null check.
            return new JSONArray();
        }
    }
}
