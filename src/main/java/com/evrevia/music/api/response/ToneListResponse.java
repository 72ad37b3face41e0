/*
 * Parses a paged list of tones. The parent reads status and paging, then each object in the "list"
 * array is logged and turned into a ToneInfo by its own onSuccess, kept in array order. toString
 * prints the paged summary followed by each tone in brackets.
 */
package com.evrevia.music.api.response;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ToneListResponse extends PagedResponse {
    public List<ToneInfo> tones;

    @Override
    public final String toString() {
        String str = super.toString();
        // tones is created only by onSuccess, so that must run first.
        Iterator iterator = this.tones.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            ToneInfo tone = (ToneInfo) iterator.next();
            str = new StringBuilder(String.valueOf(str)).append("\n [").append(tone).append("]").toString();
        }
        return str;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        try {
            super.onSuccess(response);
            // optJSONArray returns an empty array when "list" is absent, so tones ends up empty
            // rather than null.
            JSONArray listArray = optJSONArray(response, "list");
            this.tones = new ArrayList<ToneInfo>();
            int i = 0;
            while (i < listArray.length()) {
                JSONObject item = (JSONObject) listArray.get(i);
                // Writes every raw item to the Android log at error level under the tag
                // "ToneList", once per tone.
                Log.e("ToneList", "parse item=" + item);
                ToneInfo tone = new ToneInfo();
                tone.onSuccess(item);
                this.tones.add(tone);
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
