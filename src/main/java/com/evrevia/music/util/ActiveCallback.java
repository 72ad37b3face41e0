/*
 * Receives the reply to the client activation request sent by CarrierApi.activateClient and only
 * logs it; no state is kept and nothing is passed back to the caller.
 */
package com.evrevia.music.util;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

final class ActiveCallback extends JsonHttpResponseHandler {

	@Override
	public void onFinish() {
		Log.i("adadadahck", "onFinish");
	}

	@Override
	public void onFailure(Throwable e) {

		Log.i("adadadahck", " onFailure" + e.toString());
	}

	@Override
	public void onSuccess(JSONArray response) {
		if (null != response) {
			Log.i("adadadahck", "onSuccess JSONArray = " + response.toString());
		}

	}

	@Override
	public void onSuccess(JSONObject response) {

		if (null != response) {
			Log.i("adadadahck", "onSuccess JSONObject = " + response.toString());
			// A JSON object reply is written twice: once directly to Log, and once through
			// AppLog2, which adds the caller position and obeys its info flag.
			AppLog2.infoWithTag("adadadahck", "onSuccess JSONObject = "
					+ response.toString());
		}
	}

}
