/*
 * Handles the reply to a user-id request: a reply with the success code is logged with its id
 * under the StartActivity tag, and an error is logged with its status under the same tag.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.LoginInfo;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.util.AppLog;

//获取用户Id
final class UserIdCallback extends ResponseCallback {
	final StartActivity activity;

	UserIdCallback(final StartActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Only logs the id; startup does not wait on this reply.
	 */
	public void onComplete2(final ParseCallback info, final int reqCode) {
		// The cast assumes the request parsed its reply into a LoginInfo; a reply parsed into any
		// other type would throw ClassCastException here.
		AppLog.info("StartActivity", "userId:" + ((LoginInfo) info).userId);
	}

	public void onError2(final ParseCallback info, final int errorStatus, final int reqCode) {
		AppLog.errorTagged("StartActivity", "获取用户Id失败: err=" + errorStatus);
	}
}
