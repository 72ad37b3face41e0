/*
 * Parses a response body once, in its constructor, into a code and a data string.
 */
package com.lorviren.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tracker's answer, {"code": 0, "data": ...}: code 0 is accepted; a body that is not such an
 * answer gives -1.
 */
public final class HttpResult {
	private int code = -1;
	private String data;

	public HttpResult(String body) {
		// If the body is not JSON, data keeps the raw body and code is -1; a null body gives -1
		// and null data.
		data = body;
		if (body != null) {
			try {
				JSONObject json = new JSONObject(body);
				code = json.optInt("code", -1);
				// A missing data key gives an empty string, not null.
				data = json.optString("data");
			} catch (JSONException e) {
				code = -1;
			}
		}
	}

	public final int getCode() {
		return code;
	}

	public final String getData() {
		return data;
	}
}
