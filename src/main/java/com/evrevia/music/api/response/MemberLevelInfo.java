/*
 * Reads the member level from the memLevel key after the base fields and appends it to the base
 * string form.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class MemberLevelInfo extends BaseResponse {
	public String memberLevel;

	@Override
	public final void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		this.memberLevel = optString(jsonObject, "memLevel");
	}

	@Override
	public final String toString() {
		return super.toString() + ", \n mLevel=" + this.memberLevel;
	}
}
