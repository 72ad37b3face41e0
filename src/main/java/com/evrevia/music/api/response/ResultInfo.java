/*
 * Reads a single resultId string after the base parse and adds it to the base string form.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class ResultInfo extends BaseResponse {
	public String resultId;

	@Override
	public final void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		this.resultId = optString(jsonObject, "resultId");
	}

	@Override
	public final String toString() {
		return super.toString() + ", \n mId=" + this.resultId;
	}
}
