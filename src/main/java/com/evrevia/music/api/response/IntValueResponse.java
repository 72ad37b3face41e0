/*
 * A reply that carries a single integer under "reValue" next to the status fields.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class IntValueResponse extends BaseResponse {
    public int value;

    @Override
    public final String toString() {
        return new StringBuilder(String.valueOf(super.toString())).append(", \n mIntValue=").append(this.value).toString();
    }

    @Override
    public final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        // A missing or null "reValue" leaves value at 0. The -1 from optInt appears only when the
        // key holds something that cannot be read as an integer.
        if (!response.isNull("reValue")) {
            this.value = optInt(response, "reValue");
        }
    }
}
