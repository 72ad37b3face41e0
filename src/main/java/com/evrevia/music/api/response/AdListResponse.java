/*
 * Parses a paged list of ads. The parent reads the status and paging fields first, then each
 * object in the "list" array becomes an AdInfo parsed by its own onSuccess, kept in array order.
 * toString prints the paged summary, then each ad's text.
 */
package com.evrevia.music.api.response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdListResponse extends PagedResponse {
    public List<AdInfo> ads;

    @Override
    public final String toString() {
        String str = super.toString();
        // The ads list is created only in onSuccess, so that call must come before this one.
        Iterator iterator = this.ads.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            AdInfo ad = (AdInfo) iterator.next();
            str = new StringBuilder(String.valueOf(str)).append("\n [").append(ad).append("]").toString();
        }
        return str;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        try {
            super.onSuccess(response);
            // A missing "list" key gives an empty list.
            JSONArray listArray = optJSONArray(response, "list");
            this.ads = new ArrayList<AdInfo>();
            int i = 0;
            while (i < listArray.length()) {
                // Each array element is expected to be a JSON object.
                JSONObject item = (JSONObject) listArray.get(i);
                AdInfo ad = new AdInfo();
                // Each item goes through the full BaseResponse parse, so its resCode and resDes
                // come from the item itself and are empty when the item has none.
                ad.onSuccess(item);
                this.ads.add(ad);
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
