/*
 * Receives either a parsed JSON reply or a failure message.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public interface ParseCallback {
    void onFailure(String message);

    void onSuccess(JSONObject response);
}
