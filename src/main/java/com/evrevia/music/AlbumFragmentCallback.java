/*
 * Turns the album fragment's network callbacks into messages on its handler2, so the list updates
 * in AlbumFragmentHandler run on that handler's thread. A completed response is forwarded with the
 * request code as msg.what. The handler acts only on what values 0, 1, 2 and 404, so only a
 * request code of 2 fills the list. Errors are mapped to 404 with a tip string, or to 1 or 0. A
 * transport failure shows the network-disabled view directly.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.AppLog;

final class AlbumFragmentCallback extends ResponseCallback {
	final OnlineGroupActivity$AlbumFragment fragment;

	AlbumFragmentCallback(OnlineGroupActivity$AlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onComplete2(ParseCallback response, int code) {
		AppLog.debugTagged("OnlineGroupActivityTemp", "AlbumFragment onComplete");
		// Clearing queued messages first stops an older result or error still in the queue from
		// being handled after this newer response.
		this.fragment.handler2.removeCallbacksAndMessages(null);
		Message msg = new Message();
		msg.obj = response;
		msg.what = code;
		this.fragment.handler2.sendMessage(msg);
	}

	@Override
	public final void onError2(ParseCallback response, int errorCode, int errorCodeType) {
		AppLog.errorTagged("OnlineGroupActivityTemp", "onError");
		BaseResponse error = (BaseResponse) response;
		Message handlerMsg = this.fragment.handler2.obtainMessage();
		// This resCode sends what 404 carrying a ready-made tip text, which the handler shows with
		// a load-again option.
		if (error.resCode.equals("200016")) {
			handlerMsg.obj = this.fragment.context.getResources().getString(R.string.net_work_disable_tip);
			handlerMsg.what = 404;
			this.fragment.handler2.sendMessage(handlerMsg);
		} else {
			AppLog.debugTagged("OnlineGroupActivityTemp", "AlbumFragment onError errorCode = " + errorCode);
			// Only errorCodeType 2 reports anything; other types send no message and leave the
			// fragment's state unchanged.
			if (errorCodeType == 2)
				if ("000001".equals(error.resCode)) {
					this.fragment.handler2.sendEmptyMessage(1);
				} else {
					this.fragment.handler2.sendEmptyMessage(0);
				}
		}
	}

	@Override
	public final void onFailure(Object... arg0) {
		LogUtil.logDebugTagged("OnlineGroupActivityTemp", null, new Object[] { "访问不到服务器..." });
		OnlineGroupActivity$AlbumFragment.showNetworkDisabled(this.fragment, this.fragment.listView);
	}

}
