/*
 * Parses an authentication response. After the base parse it reads reValue from the top level,
 * then the access token and call number from a nested authToken object. Each field is assigned
 * only when its key is present, so absent keys leave the previous value, which is null on a fresh
 * instance.
 */
package com.evrevia.music.api.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求鉴权接口解析
 * 
 * 
 */
public final class AuthInfo extends BaseResponse {
	private String reValue;
	private String accessToken = null;
	private String callNumber = null;

	public final String getAccessToken() {
		return accessToken;
	}

	@Override
	public final void onSuccess(JSONObject jsonObject) {

		super.onSuccess(jsonObject);

		if (jsonObject.has("reValue")) {
			this.reValue = optString(jsonObject, "reValue");
		}
		// Stays null when authToken is absent, which skips both nested reads below.
		JSONObject subObject = null;
		try {
			if (jsonObject.has("authToken"))
				subObject = jsonObject.getJSONObject("authToken");

			if (subObject != null && subObject.has("access_token"))
				this.accessToken = optString(subObject, "access_token");

			if (subObject != null && subObject.has("callNumber"))
				this.callNumber = optString(subObject, "callNumber");
		} catch (JSONException e) {
			// getJSONObject throws when authToken is not an object. The exception is only printed,
			// so accessToken and callNumber keep their earlier values.
			e.printStackTrace();
		}

	}

	public final String getCallNumber() {
		return callNumber;
	}

	@Override
	public final String toString() {
		StringBuilder localStringBuilder = (new StringBuilder(
				String.valueOf(super.toString()))).append(",").append(
				"  resValue = ").append(this.reValue).append(" ,    ").append(
				"access_token = ").append(this.accessToken).append(" ,     ")
				.append("callNumber = ").append(this.callNumber);
		return localStringBuilder.toString();
	}

}
