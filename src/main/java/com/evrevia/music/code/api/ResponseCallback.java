/*
 * Base callback for the request helpers. Subclasses override only the outcomes they need, and the
 * request code passed in lets one callback tell its requests apart.
 */
package com.evrevia.music.code.api;

import com.evrevia.music.api.response.ParseCallback;

/**
 * 网络请求回调: the reply's resCode "000000" gives onComplete2, any other resCode onError2, and
 * no reply at all onFailure. Each does nothing unless overridden.
 */
public abstract class ResponseCallback {

	public void onComplete2(ParseCallback response, int requestCode) {
	}

	public void onError2(ParseCallback response, int httpStatus, int requestCode) {
	}

	public void onFailure(Object... args) {
	}
}
