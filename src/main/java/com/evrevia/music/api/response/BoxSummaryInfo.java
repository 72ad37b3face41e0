/*
 * Copies a box summary's fields from a flat JSON object. Unlike BoxDetailInfo, there is no nested
 * boxDetail object and price is read as an int.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

/**
 * 乐盒概要响应实体
 * 
 */
public final class BoxSummaryInfo extends BaseResponse {
	public String boxWords;
	public String description;
	public String feedId;
	public String image;
	public String name;
	public int price;
	public String validDate;
	

	@Override
	public final void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		this.name = optString(jsonObject, "name");
		this.description = optString(jsonObject, "desc");
		this.boxWords = optString(jsonObject, "boxWords");
		this.feedId = optString(jsonObject, "feedId");//乐盒物品id
		this.image = optString(jsonObject, "image");//图片地址
		this.price = optInt(jsonObject, "price");
		// The JSON key is spelled valideDate, while the field is validDate.
		this.validDate = optString(jsonObject, "valideDate");
	}
}
