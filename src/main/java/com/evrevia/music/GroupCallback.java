/*
 * Forwards the singer-detail reply to the group activity's handler on the handler's thread; errors
 * and failures change no UI.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;

final class GroupCallback extends ResponseCallback {

	final OnlineGroupActivity activity;
	
	GroupCallback(OnlineGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onComplete2(ParseCallback response, int code) {
		// what 1 is the only case GroupHandler handles, and the parsed response travels in obj.
		Message msg = this.activity.handler.obtainMessage(1);
		msg.obj = response;
		this.activity.handler.sendMessage(msg);
	}

	@Override
	public final void onError2(ParseCallback response, int code, int flag) {
	}

	@Override
	public final void onFailure(Object... arg0) {
		// A failure is only logged, so the singer header keeps whatever it showed before.
		LogUtil.logDebugTagged("OnlineGroupActivityTemp", null, new Object[] { "歌手单曲-访问不到服务器..." });
	}
}
