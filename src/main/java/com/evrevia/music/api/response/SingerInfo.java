/*
 * Parses the short singer record used as the element of SingerListInfo: id, name, image URL, first
 * letter and sex, read after the base fields.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

/**
 * 歌手响应解析基本类
 * 
 */
public final class SingerInfo extends BaseResponse {

	public String firstLetter;// 昵称首字母
	public String singerId; // 歌手ID
	public String imgUrl;// 歌手图片Url
	public String sex;// 歌手性别 (男，女，组合)
	public String singerName;// 歌手名字

	@Override
	public final void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		this.singerId = optString(jsonObject, "singerId");
		this.singerName = optString(jsonObject, "singerName");
		this.imgUrl = optString(jsonObject, "imgUrl");
		this.firstLetter = optString(jsonObject, "firstLetter");
		// A missing or empty first letter falls back to "#", so firstLetter is never null or empty
		// once onSuccess returns. For example, "" becomes "#" and "A" stays "A".
		if (this.firstLetter == null || "".equals(this.firstLetter)) {
			this.firstLetter = "#";
		}
		this.sex = optString(jsonObject, "sex");
	}

	@Override
	public final String toString() {
		StringBuilder localStringBuilder = new StringBuilder()
				.append(super.toString()).append(", \n mId=")
				.append(this.singerId).append(", \n mName=")
				.append(this.singerName).append(", \n mImageUrl=")
				.append(this.imgUrl).append(", \n mFirstLetter=")
				.append(this.firstLetter).append(", \n mSex=").append(this.sex);
		return localStringBuilder.toString();
	}
}
