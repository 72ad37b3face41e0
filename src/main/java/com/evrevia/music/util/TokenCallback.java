/*
 * Handles the token reply requested by UnikeyCallback. When returnCode is "000000" and a token
 * object is present, it stores access_token and callNumber in Preferences. Other replies and
 * failures are only logged, and the token itself is masked in the log.
 */
package com.evrevia.music.util;

import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.evrevia.music.AppLocal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TokenCallback extends JsonHttpResponseHandler {

	@Override
	public void onFinish() {
		AppLog2.infoWithTag("hck", "onFinish");
	}

	@Override
	public void onFailure(Throwable e) {
		AppLog2.error("hck", " onFailure" + e.toString());
	}

	@Override
	public void onSuccess(JSONArray response) {
		if (null != response) {
			AppLog2.infoWithTag("hck", "onSuccess JSONArray = "
					+ response.toString());
		}
	}

	@Override
	public void onSuccess(JSONObject response) {

		if (null != response) {
			AppLog2.infoWithTag("hck", "getToken onSuccess JSONObject");
			String authCode = null;
			String access_token = null;
			String callNumber = null;

			try {

				if (response.has("returnCode"))
					authCode = response.getString("returnCode");

				// getJSONObject throws JSONException when "token" is missing, which skips storage
				// and ends in the catch below.
				JSONObject jo = response.getJSONObject("token");
				if (null != jo) {
					AppLog2.infoWithTag("hck1", "object received");
				}

				// A missing returnCode leaves authCode null, so nothing is stored.
				if (jo !=null && authCode !=null && authCode.equals("000000")) {

					if (jo.has("access_token"))
						access_token = jo.getString("access_token");

					if (jo.has("callNumber"))
						callNumber = jo.getString("callNumber");

					AppLog2.infoWithTag("hck1", "access_token = "
							+ (access_token != null ? "***" : null) + "    callNumber = " + callNumber);

					// Fields absent from the token object are stored as null.
					Preferences.putPreference(AppLocal.getInstance(),
							"cu_tonkey", access_token);

					Preferences.putPreference(AppLocal.getInstance(),
							"cu_phone_Number", callNumber);

					// The token is read back only to log whether it was saved, masked as "***".
					String tmp = (String) Preferences.getPreference(AppLocal.getInstance(),	"cu_tonkey", "");
					AppLog2.infoWithTag("DDhck1", TextUtils.isEmpty(tmp) ? "" : "***");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
