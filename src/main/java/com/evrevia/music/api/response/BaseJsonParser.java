/*
 * Turns a raw JSON string into a JSONObject and hands it to the subclass's onSuccess. Text that
 * fails to parse is dropped silently, with no callback.
 */
package com.evrevia.music.api.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonParser implements ParseCallback,Serializable{

	@Override
	public final void onFailure(String filename) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(filename);
		} catch (JSONException localJSONException) {
			return;
		} 		
		
		/** 本地解析json数据 **/
		onSuccess(jsonObject);
	}

}
