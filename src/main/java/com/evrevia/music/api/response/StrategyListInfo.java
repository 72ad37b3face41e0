/*
 * Parses a strategy response: top-level restTimes, resDes and resCode, the userHasOpenProduct
 * array kept as its JSON text, and a currentPolicyList array turned into StrategyInfo entries.
 * containsCode later parses that stored text again to test whether a product code is in it.
 */
package com.evrevia.music.api.response;

import android.util.Log;

import com.evrevia.music.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 策略列表应答解析基本类
 * 
 */
public final class StrategyListInfo extends PagedResponse {
	/**
	 * 策略列表
	 */
	public List<StrategyInfo> strategies;

	/**
	 * 剩余刷新次数
	 */
	public String restTimes;

	public String hasOpenProduct;
	
	public String resDesc;
	
	public String resCode2;

	@Override
	public final void onSuccess(JSONObject jsonObject) {
		try {
			super.onSuccess(jsonObject);
			this.restTimes = optString(jsonObject, "restTimes");
			// Stored as the array's JSON text rather than as the JSONArray, which is why
			// containsCode has to parse it again.
			this.hasOpenProduct = optJSONArray(jsonObject, "userHasOpenProduct")
					.toString();
			this.resDesc = optString(jsonObject, "resDes");
			// A missing or JSON-null resCode gives an empty string.
			this.resCode2 = jsonObject.isNull("resCode") ? ""
					: optString(jsonObject, "resCode");
			JSONArray jsonArray = optJSONArray(jsonObject, "currentPolicyList");
			this.strategies = new ArrayList<StrategyInfo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject item = (JSONObject) jsonArray.get(i);
				Log.e("xiaoming", "parse item=" + item);
				StrategyInfo strategyInfo = new StrategyInfo();
				strategyInfo.onSuccess(item);
				this.strategies.add(strategyInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final boolean containsCode(int code) {
		try {
			JSONArray jsonArray = new JSONArray(this.hasOpenProduct);
			AppLog.errorTagged("isExitesCode:",
					this.hasOpenProduct.toString());
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// Elements must be strings because of this cast. The match is by text: for a
					// stored ["3","7"], containsCode(7) compares "7" with "7" and returns true.
					String id = (String) jsonArray.get(i);
					AppLog.debug(code + ":" + id);
					if (id.equals(String.valueOf(code))) {
						return true;
					}

				}
				return false;
			}

		}  catch (JSONException e) {
			AppLog.errorTagged("StrategyListParseInfo",
					"JSON parse Exception");
			e.printStackTrace();
		}
		// Reached for an empty array or after a JSONException, and both count as no match.
		return false;
	}

	@Override
	public final String toString() {
		StringBuilder localStringBuilder = new StringBuilder()
				.append("StrategyListParseInfo [mList=")
				.append(this.strategies).append(", mRestTimes=")
				.append(this.restTimes).append(", mUserHasOpenProduct=")
				.append(this.hasOpenProduct).append("]");
		return localStringBuilder.toString();
	}
}
