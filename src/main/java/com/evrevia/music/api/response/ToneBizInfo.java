/*
 * Parses one tone business item after the base fields. Every value, price included, is kept as a
 * string.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class ToneBizInfo extends BaseResponse {
	
	public String bizCode;
	public String bizId;
	public String bizName;
	public String carrier;
	public String description;
	public String messageContent;
	public String price;
	public String state;
	
	@Override
	public final void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		// Several keys differ from the field names: bizId comes from tonebizId, description from
		// producDescript and state from isBuy.
		bizId = optString(jsonObject, "tonebizId");
		bizCode = optString(jsonObject, "bizCode");
		bizName = optString(jsonObject, "bizName");
		
		description = optString(jsonObject, "producDescript");
		state = optString(jsonObject, "isBuy");
		
		carrier = optString(jsonObject, "carrier");
		messageContent = optString(jsonObject, "messageContent");
		price = optString(jsonObject, "price");
	}

	@Override
	public final String toString() {
		return super.toString() + ", \n mBizId=" + this.bizId + ", \n mBizCode="
				+ this.bizCode + ", \n mBizName=" + this.bizName
				+ ", \n mCarrier=" + this.carrier + ", \n mProucDescript="
				+ this.description + ", \n mState=" + this.state + ", \n mMessageContent="
				+ this.messageContent + ", \n mPrice=" + this.price;
	}
}
