/*
 * Parses a box detail response whose main fields sit in a nested boxDetail object. It builds one
 * SongDetailInfo per entry of the player array, then reads totalNumber and source from the top
 * level. All reads run in one try block, so a missing boxDetail or player stops parsing at that
 * point and the later fields keep their old values.
 */
package com.evrevia.music.api.response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乐盒详情响应
 * 
 */
public final class BoxDetailInfo extends BaseResponse {
	public String feedId;
	public String name;
	public String description;
	public String image;
	
	public String bigImage;
	public String price;
	public String source;
	public String validDate;
	
	private int totalNumber;
	public String boxWords;
	public List<SongDetailInfo> songs;

	@Override
	public final void onSuccess(JSONObject jsonObject) {
		super.onSuccess(jsonObject);
		// getJSONObject and getJSONArray throw JSONException on a missing key, so the order of
		// reads matters: a box without player gets its text fields but no new songs, totalNumber
		// or source.
		try {
			/**解析乐盒详情数据**/
			JSONObject subObject = jsonObject.getJSONObject("boxDetail");
			this.name = optString(subObject, "name");
			this.description = optString(subObject, "desc");
			this.boxWords = optString(subObject, "boxWords");
			this.feedId = optString(subObject, "feedId");//乐盒物品id
			this.image = optString(subObject, "image");//图片地址
			this.bigImage = optString(subObject, "bigImage");
			this.price = optString(subObject, "price");
			this.validDate = optString(subObject, "valideDate");

			JSONArray subArray = subObject.getJSONArray("player");
			if (subArray != null) {
				this.songs = new ArrayList<SongDetailInfo>();
				for (int i = 0, N=subArray.length(); i < N; ++i) {
					// Each player element is cast to JSONObject, so it must be an object;
					// SongDetailInfo then reads only its enum-named keys.
					JSONObject elementJSonObject = (JSONObject) subArray.get(i);
					SongDetailInfo songDetailInfo = new SongDetailInfo();
					songDetailInfo.onSuccess(elementJSonObject);
					this.songs.add(songDetailInfo);
				}
			}
			// Unlike the fields above, these two come from the outer response object, not from
			// boxDetail.
			this.totalNumber = optInt(jsonObject, "totalNumber");
			this.source =  optString(jsonObject, "source");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public final String toString() {
		String string = super.toString();

		string = string + "mName = " + this.name + "\r\n";
		string = string + "mRbDetailId = " + this.feedId + "\r\n";
		string = string + "mPrice = " + this.price + "\r\n";
		string = string + "mImgUrl = " + this.image + "\r\n";
		string = string + "mValidDate = " + this.validDate + "\r\n";
		string = string + "mWords = " + this.boxWords + "\r\n";
		// songs is null when no player array has been parsed, and is then printed as "songs =
		// null".
		if (this.songs != null) {
			string = string + "songs = " + ":\r\n";
			int len = this.songs.size();
			for (int i = 0; i < len; ++i) {
				string = string
						+ this.songs.get(i).toString()
						+ "\r\n";
			}
		} else {
			string = string + "songs = " + "null\r\n";
		}
		return string;
	}
}
