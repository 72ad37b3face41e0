/*
 * Receives the launch picture info reply and passes it to StartActivity.onStartImageInfoLoaded.
 * Errors and unreachable-server cases are only logged.
 */
package com.evrevia.music;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.AppLog;

//获取启动图片信息
final class StartPushInfoCallback extends ResponseCallback {
	public void onComplete2(final ParseCallback info, final int reqCode) {
        LogUtil.logDebugTagged("StartActivity", "获取启动图片信息完成", new Object[0]);
		// The stored requestId is passed on instead of the reqCode argument.
		StartActivity.onStartImageInfoLoaded(activity, requestId, (BaseResponse) info);
	}
	public void onError2(final ParseCallback info, final int errorStatus, final int reqCode) {
        AppLog.errorTagged("StartActivity", "获取启动图片信息失败: REQ_CODE=" + reqCode + ", err=" + errorStatus);
	}
	public void onFailure(final Object... paramVarArgs) {
        LogUtil.logDebugTagged("StartActivity", "访问不到服务器...", new Object[0]);
	}
	StartPushInfoCallback(final StartActivity startactivity) {
		super();
		activity = startactivity;
        LogUtil.logInfo("StartActivity", "获取启动图片信息", "hid="+requestId);
        requestId = 1;
	}
	//@formatter:off
	final StartActivity activity;
	/**
	 * Set to 1 in the constructor; nothing here changes it afterwards.
	 */
	private int requestId;
	//@formatter:on
}
