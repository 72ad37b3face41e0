/*
 * Parses a paged list of top-list entries. Status and paging come from the parent, then every
 * object under "list" becomes a ToplistInfo parsed by its own onSuccess, in array order. toString
 * prints the paged summary followed by each entry in brackets on its own line.
 */
package com.evrevia.music.api.response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ToplistListResponse extends PagedResponse {
    public List<ToplistInfo> toplists;

    @Override
    public final String toString() {
        String str = super.toString();
        // toplists exists only after onSuccess has run, so call that first.
        Iterator iterator = this.toplists.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            ToplistInfo info = (ToplistInfo) iterator.next();
            str = new StringBuilder(String.valueOf(str)).append("\n [").append(info).append("]").toString();
        }
        return str;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        try {
            super.onSuccess(response);
            // A missing "list" key gives an empty list.
            JSONArray listArray = optJSONArray(response, "list");
            this.toplists = new ArrayList<ToplistInfo>();
            int i = 0;
            while (i < listArray.length()) {
                JSONObject item = (JSONObject) listArray.get(i);
                ToplistInfo info = new ToplistInfo();
                // Each entry reads its own resCode and resDes too, which are empty strings when
                // the entry omits them.
                info.onSuccess(item);
                this.toplists.add(info);
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
