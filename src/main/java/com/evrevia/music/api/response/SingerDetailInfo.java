/*
 * Parses a singer's full profile from one flat JSON object after the base parse. Every text field
 * goes through the same guard: isNull is true for a missing key or a JSON null, and either case
 * stores an empty string instead of calling optString. Only singerId, an int, is read without the
 * guard.
 */
package com.evrevia.music.api.response;

import org.json.JSONObject;

/**
 * 歌手详情请求
 */
public final class SingerDetailInfo extends BaseResponse {
	public String bloodType;
	public String birthday;
	public String astro;
	public String startPlace;

	public String birthCity;
	public String height;
	public String nickName;//昵称
	public int singerId; // 歌手ID
	public String chineseName;// 中文名字
	public String englishName;// 英文名字
	public String imgUrl;// 歌手图片Url
	public String firstLetter;// 昵称首字母
	public String sex;// 歌手性别 (男，女，组合)
	public String singerIntro;//名歌手简介

	@Override
	public final void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		// singerId is an int here but a String in SingerInfo, so the two ids need converting
		// before they can be compared.
		this.singerId = optInt(jsonObject, "singerId");
		// Example: {"nickName":null} and {} both give an empty nickName, while {"nickName":"x"}
		// stores whatever optString returns for "x".
		this.nickName = jsonObject.isNull("nickName")?"":optString(jsonObject, "nickName");
		this.chineseName = jsonObject.isNull("chineseName")?"":optString(jsonObject, "chineseName");
		this.englishName = jsonObject.isNull("englishName")?"":optString(jsonObject,"englishName");

		this.firstLetter = jsonObject.isNull("firstLetter")?"":optString(jsonObject,"firstLetter");
		this.sex = jsonObject.isNull("sex")?"":optString(jsonObject, "sex");
		this.bloodType = jsonObject.isNull("bloodType")?"":optString(jsonObject, "bloodType");
		
		this.imgUrl = jsonObject.isNull("imgUrl")?"":optString(jsonObject, "imgUrl");
		this.astro = jsonObject.isNull("astro")?"":optString(jsonObject, "astro");
		this.birthday = jsonObject.isNull("birthday")?"":optString(jsonObject, "birthday");
		
		this.birthCity = jsonObject.isNull("birthCity")?"":optString(jsonObject, "birthCity");
		this.height = jsonObject.isNull("height")?"":optString(jsonObject,
				"height");
		this.startPlace = jsonObject.isNull("startPlace")?"":optString(jsonObject,
				"startPlace");
		this.singerIntro = jsonObject.isNull("singerIntro")?"":optString(jsonObject,
				"singerIntro");
	}

	@Override
	public final String toString() {
		// Unlike most siblings, this string form omits super.toString() and lists only the singer
		// fields inside brackets.
		StringBuilder localStringBuilder = new StringBuilder().append(
				"SingerDetailParseInfo [mId=").append(this.singerId)
				.append(", mNickName=").append(this.nickName)
				.append(", mChineseName=").append(this.chineseName)
				.append(", mEnglishName=").append(this.englishName)
				.append(", mFirstLetter=").append(this.firstLetter)
				.append(", mSex=").append(this.sex).append(", mBloodType=")
				.append(this.bloodType).append(", mImageUrl=")
				.append(this.imgUrl).append(", mAstro=").append(this.astro)
				.append(", mBirthday=").append(this.birthday)
				.append(", mBirthCity=").append(this.birthCity)
				.append(", mHeight=").append(this.height)
				.append(", mStartPlace=").append(this.startPlace)
				.append(", mIntroduce=").append(this.singerIntro)
				.append("]");
		return localStringBuilder.toString();
	}
}
