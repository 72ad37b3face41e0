/*
 * Receives a request result and moves the work onto the activity's handler. Success runs
 * CmUserInfoCallback and an error runs ColorRingOpenErrorCallback. An unreachable server runs the
 * CT state handling and passes the network-unavailable message to the CM state handling.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.api.ResponseCallback;

final class UserInfoChecker extends ResponseCallback {
	final ColorRingActivity activity;

	UserInfoChecker(ColorRingActivity activity) {
		this.activity = activity;
	}

	public void onComplete2(ParseCallback response, int rowIndex) {
		this.activity.handler.post(new CmUserInfoCallback(this, this.activity,
				response));
	}

	public void onError2(ParseCallback response, int rowIndex, int errNo) {
		this.activity.handler.post(new ColorRingOpenErrorCallback(this,
				this.activity, response));
	}

	public void onFailure(Object[] params) {
		LogUtil.logDebugTagged("ColorRing", null, new Object[] { "访问不到服务器..." });
		ColorRingActivity.handleCtState(this.activity);
		ColorRingActivity.handleCmState(this.activity, R.string.network_unavailable);
	}
}
