/*
 * Forwards singer-list replies for the singer grid fragment to its handler as messages. A success
 * is sent as what 0 with the response. Errors become what 404 with a tip string, or 2 or 1. A
 * transport failure calls showNetworkError on the fragment directly.
 */
package com.evrevia.music;

import android.os.Message;
import android.util.Log;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.AppLog;

final class SingerGridCallback extends ResponseCallback {
	final OnlineGroupTypeActivity$SingerGridFragment fragment;

	SingerGridCallback(OnlineGroupTypeActivity$SingerGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onComplete2(ParseCallback response, int code) {
		Log.d("OnlineGroupTypeActivityTemp", "onComplete");
		// Clearing queued messages first stops an older reply still in the queue from being
		// handled after this one.
		this.fragment.handler.removeCallbacksAndMessages(null);
		Message msg = this.fragment.handler.obtainMessage();
		msg.what = 0;
		msg.obj = response;
		this.fragment.handler.sendMessage(msg);
	}

	@Override
	public final void onError2(ParseCallback response, int code, int flag) {
		AppLog.errorTagged("OnlineGroupTypeActivityTemp", "onError");
		BaseResponse error = (BaseResponse) response;
		Message handleMsg = this.fragment.handler.obtainMessage();
		// This resCode sends what 404 carrying the tip text, which SingerGridHandler shows through
		// showMessage.
		if (error.resCode.equals("200016")) {
			String authError = this.fragment.context.getResources().getString(R.string.net_work_disable_tip);
			handleMsg.what = 404;
			handleMsg.obj = authError;
			this.fragment.handler.sendMessage(handleMsg);
		} else if (flag == 0) {
			this.fragment.hasMore = true;
			if ("000001".equals(error.resCode)) {
				this.fragment.handler.sendEmptyMessage(2);
			} else {
				this.fragment.handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public final void onFailure(Object... args) {
		LogUtil.logDebugTagged("OnlineGroupTypeActivityTemp", null, new Object[] { "访问不到服务器..." });
		this.fragment.showNetworkError();
	}
}
