/*
 * Holds the user id, session id and nickname of a login reply. After onSuccess, a missing key
 * reads as the text "null". toString is inherited, so it prints only the status fields.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class LoginInfo extends BaseResponse {
    public String nickName = null;
    public String sessionId = null;
    public String userId = null;

    @Override
    public final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        this.userId = optString(response, "userId");
        this.sessionId = optString(response, "sessionId");
        this.nickName = optString(response, "nickName");
    }
}
