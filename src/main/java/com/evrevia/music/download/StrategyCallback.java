/*
 * Receives the strategy response requested by requestDownloadStrategy and posts every outcome to
 * the task's handler, so UI work runs on the thread that created it. Success goes to
 * StrategyReceivedHandler, a server error to StrategyFailedHandler, and an unreachable server to
 * ShowNetErrorToast.
 */
package com.evrevia.music.download;

import com.evrevia.music.LogUtil;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;

final class StrategyCallback extends ResponseCallback {
    
	/**
	 * Read by the posted handlers for the context, ids, service type and strategy list.
	 */
	DownloadRequest task;
	
	public StrategyCallback(DownloadRequest task) {
        LogUtil.logDebugTagged("DownloadBusiness", "参数传递-等待下载策略获取结果");
        this.task = task;
    }
    
    @Override
    public final void onComplete2(ParseCallback result, int requestCode) {
        LogUtil.logDebugTagged("DownloadBusiness", "下载策略成功009");
        task.handler.post(new StrategyReceivedHandler(this, result));
    }

    @Override
    public final void onError2(ParseCallback result, int errorCode, int requestCode) {
        LogUtil.logDebugTagged("DownloadBusiness", "获取下载策略失败01");
        task.handler.post(new StrategyFailedHandler(this, result));
        
    }

	@Override
	public final void onFailure(Object... params) {
		LogUtil.logDebugTagged("DownloadBusiness", null, new Object[] { "访问不到服务器..." });
        task.handler.post(new ShowNetErrorToast(this));
	}
}
