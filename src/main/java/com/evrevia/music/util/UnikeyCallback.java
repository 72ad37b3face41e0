/*
 * Second step of the flow started by CarrierApi.requestUnikey. It reads returnCode and unikey from
 * the reply and, when returnCode is "000000", sends a signed token request whose reply goes to
 * TokenCallback. Failures and array replies are only logged.
 */
package com.evrevia.music.util;

import android.text.TextUtils;

import com.evrevia.music.agent.TrackerHolder;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UnikeyCallback extends JsonHttpResponseHandler {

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
			AppLog2.infoWithTag("hck", "onSuccess JSONObject = "
					+ response.toString());
		}

		try {

			String authCode = null;
			String unikey = null;
			if (response.has("returnCode"))
				authCode = response.getString("returnCode");

			if (response.has("unikey")) {
				unikey = response.getString("unikey");
			}
			// Any other or missing returnCode ends the flow with no further request.
			if (!TextUtils.isEmpty(authCode) && "000000".equals(authCode)) {
				AppLog2.infoWithTag("dsdwwffhck", "authCode = " + authCode
						+ "    unikey = " + unikey);

				// This map is signed like any other, so it also gains appkey and timestamp before
				// it is sent.
				Map map = new HashMap();
				map.put("unikey", unikey);
				map.put("ip", "203.0.113.14");
				String urlParm = RequestSigner.buildSignedQuery(map);
				AppLog2.infoWithTag("hck", " urlParm = " + urlParm);

				// The base URL is shared with CarrierApi, so changing the evrevia.gateway.url
				// property moves all three endpoints together.
				String op = CarrierApi.GATEWAY_URL + "token/netInfoAuthToken";
				AppLog2.infoWithTag("hck", " op+&+urlParm = " + op + urlParm);
				TrackerHolder.getInstance().get(op + urlParm,
						new TokenCallback());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
