/*
 * Reads one song category after the base fields: an integer id, a name, a logo from typePicLogo
 * and an integer sort number. All of them are appended to the base string form.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

public final class SongTypeInfo extends BaseResponse {

	public String picLogo;
	public int typeId;
	public String typeName;
	public int sortNumber;
	
	@Override
	public final void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		this.typeId = optInt(jsonObject, "typeId");
		this.typeName = optString(jsonObject, "typeName");
		this.picLogo = optString(jsonObject, "typePicLogo");
		this.sortNumber = optInt(jsonObject, "sortNumber");
	}

	@Override
	public final String toString() {
		return super.toString() + ", \n mId=" + this.typeId + ", \n mName="
				+ this.typeName+ ", \n mImageUrl="
				+ this.picLogo + ", \n mSortTag=" + this.sortNumber;
	}
}
