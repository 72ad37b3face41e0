/*
 * Shows the locally stored launch image at once, then asks the server for the current launch
 * picture info with request code 1. StartPushInfoCallback receives the reply, parsed into PicInfo.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.PicInfo;
import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.code.api.ServerUrl;
import com.evrevia.music.devicenet.RequestExecutor;

final class StartMainRunnable implements Runnable {
	public final void run() {
		StartActivity.showLocalLaunchImage(activity);
		// 获取启动图片信息: a newer picture is downloaded for the next start
		RequestExecutor.getInstance(activity).doGet(ServerUrl.SERVER_URL + "otherBizAction_getStartPic", 1,
				new RequestParams(), new PicInfo(), new StartPushInfoCallback(activity));
	}
	StartMainRunnable(final StartActivity startactivity) {
		super();
		activity = startactivity;
	}
	//@formatter:off
	final StartActivity activity;
	//@formatter:on
}
