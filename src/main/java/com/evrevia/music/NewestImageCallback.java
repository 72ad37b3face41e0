/*
 * Routes the newest-image layout's network replies to its flipHandler. The request code is split
 * into a request type and an item index.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;

final class NewestImageCallback extends ResponseCallback {

	final OnlineNewestImageLayout layout;

	NewestImageCallback(OnlineNewestImageLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onComplete2(ParseCallback response, int code) {
		Message message = this.layout.flipHandler.obtainMessage();
		message.obj = response;
		// the high flag bit tells the request type, the rest is the item index
		if (16777216 == (code & 16777216)) {
			message.what = 16777216;
			message.arg1 = code - 16777216;
		} else if (268435456 == (code & 268435456)) {
			message.what = 268435456;
			message.arg1 = code - 268435456;
		}
		this.layout.flipHandler.sendMessage(message);
	}

	@Override
	public final void onError2(ParseCallback response, int code, int flag) {
	}

	@Override
	public final void onFailure(Object... arg0) {
		// A failure closes the loading dialog and posts an update of the layout.
		LogUtil.logDebugTagged(OnlineNewestImageLayout.TAG, null, new Object[] { "访问不到服务器..." });
		OnlineNewestImageLayout.dismissLoadingDialog(this.layout);
		OnlineNewestImageLayout.postUpdate(this.layout);
	}
}
