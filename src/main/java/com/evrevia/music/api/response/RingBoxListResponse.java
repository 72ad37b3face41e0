package com.evrevia.music.api.response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of ring boxes parsed from the "list" array of a response.
 */
public final class RingBoxListResponse extends PagedResponse {
    public List<RingBoxItem> ringBoxes;

    @Override
    public final String toString() {
        String str = super.toString();
        // Only the base text is returned if onSuccess never ran or stopped before the list was
        // created.
        if (this.ringBoxes == null) {
            return str;
        }
        Iterator iterator = this.ringBoxes.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            RingBoxItem ringBox = (RingBoxItem) iterator.next();
            str = new StringBuilder(String.valueOf(str)).append("\n [").append(ringBox).append("]").toString();
        }
        return str;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        try {
            super.onSuccess(response);
            // A missing key gives an empty array, so the null check only matters for a stored JSON
            // null cast to null.
            JSONArray listArray = optJSONArray(response, "list");
            if (listArray != null) {
                this.ringBoxes = new ArrayList<RingBoxItem>();
                // The length is read once, and the loop does not change the array.
                int length = listArray.length();
                int i = 0;
                while (i < length) {
                    JSONObject item = (JSONObject) listArray.get(i);
                    RingBoxItem ringBox = new RingBoxItem();
                    ringBox.onSuccess(item);
                    this.ringBoxes.add(ringBox);
                    i++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
