/*
 * Reads a picture's URL, description, upload time and result code from one JSON object after the
 * base parse.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class PicInfo extends BaseResponse {

	public String description;
	public String picUrl;
	public String resCode3;
	public String uploadTime;

	@Override
	public final void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		// Key names differ from field names: picURL, picDesp and picUploadTime, plus resCode,
		// which is stored in resCode3.
		this.picUrl = optString(jsonObject, "picURL");
		this.description = optString(jsonObject, "picDesp");
		this.uploadTime = optString(jsonObject, "picUploadTime");
		this.resCode3 = optString(jsonObject, "resCode");
	}

	@Override
	public final String toString() {
		return super.toString() + ", \n mUrl=" + this.picUrl
				+ ", \n mDescriptin=" + this.description + ", \n mUploadTime="
				+ this.uploadTime + ", \n mresCode=" + this.resCode3;
	}
}
