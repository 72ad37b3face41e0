package com.evrevia.music.util;

import android.util.Log;

import com.a.a.a.h;

import org.json.JSONArray;
import org.json.JSONObject;

final class ActiveCallback extends h {

	@Override
	public void a() {
		Log.i("adadadahck", "onFinish");
	}

	@Override
	public void a(Throwable e) {

		Log.i("adadadahck", " onFailure" + e.toString());
	}

	@Override
	public void a(JSONArray response) {
		if (null != response) {
			Log.i("adadadahck", "onSuccess JSONArray = " + response.toString());
		}

	}

	@Override
	public void a(JSONObject response) {

		if (null != response) {
			Log.i("adadadahck", "onSuccess JSONObject = " + response.toString());
			AppLog2.infoWithTag("adadadahck", "onSuccess JSONObject = "
					+ response.toString());
		}
	}

}
