/*
 * Turns the version-check request's callbacks into messages for the service's update handler. A
 * completed reply is posted with code 0 and an error reply with code 200. A failure to reach the
 * server shows a toast and stops the service directly.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;

final class VersionCheckCallback extends ResponseCallback {
	final UpdateService service;

	/**
	 * Always 0 here, so completed replies go to the version-evaluation case.
	 */
	private int messageWhat = 0;
	
	VersionCheckCallback(UpdateService service) {
        this.service = service;
    }
	
	@Override
	public void onComplete2(ParseCallback parseCallback, int state) {
		Message message;
		// The reply is cast only for logging; the handler receives the original object, which may
		// be null.
		BaseResponse response = (BaseResponse) parseCallback;
		String info = "";
		if (parseCallback != null) {
			response = (BaseResponse) parseCallback;
			if (response == null) {
				
			} else {
				info = response.toString();
			}
		}
		LogUtil.logError("updateService", "检测版本结果1: info="+info);
		
		message = service.handler.obtainMessage();
		message.what = messageWhat;
		message.obj = parseCallback;
		service.handler.sendMessage(message);
	}
	
	@Override
	public void onError2(ParseCallback parseCallback, int err, int errorCode) {
		Message message;
		BaseResponse response = (BaseResponse) parseCallback;
		String info = "";
		if (parseCallback != null) {
			response = (BaseResponse) parseCallback;
			if (response == null) {
				
			} else {
				info = response.toString();
			}
		}
		LogUtil.logError("updateService", "检测版本结果2: err="+err, "info="+info);
		
		// The check ended with an error code, which case 200 answers.
		service.sendVersionCheckFinished();
		message = service.handler.obtainMessage();
		message.what = 200;
		message.obj = parseCallback;
		service.handler.sendMessage(message);
	}
	
	@Override
	public void onFailure(Object... args) {
		LogUtil.logDebugTagged("updateService", null, "访问不到服务器...停止服务");
		service.showMessageRes(R.string.network_unavailable);
		// Reports the check finished before stopping, as the cancel and error paths also do.
		service.sendVersionCheckFinished();
		service.stopSelf();
	}
	
}
