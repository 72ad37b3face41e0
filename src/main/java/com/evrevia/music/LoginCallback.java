/*
 * Bridges network responses to the login screen. Errors and successes become messages on
 * activity.handler, which LogInHandler processes; a failure to reach the server is only logged and
 * closes the progress dialog.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.DownloadUtil;

final class LoginCallback extends ResponseCallback {
	final LogInActivity activity;
	LoginCallback(LogInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(Object... errorParams) {
		LogUtil.logDebugTagged("login", null, new Object[] { "\u8BBF\u95EE\u4E0D\u5230\u670D\u52A1\u5668..." });
		DownloadUtil.dismissProgressDialog(activity.progressDialog);
	}

	@Override
	public final void onError2(ParseCallback parseCallback, int errorType, int errorCode) {
        Message errorMsg = activity.handler.obtainMessage();
	    // The code is stored before the message is sent, so LogInHandler sees this request's error
	    // code when it reads countdownLeft while handling message 500.
	    activity.countdownLeft = errorCode;
		errorMsg.what = 500;
		errorMsg.obj = parseCallback;
		activity.handler.sendMessage(errorMsg);
	}

	@Override
	public final void onComplete2(ParseCallback parseCallback, int sucCode) {
		Message msg = activity.handler.obtainMessage();
		// The success code becomes the message's what value, which selects LogInHandler's case.
		msg.what = sucCode;
		msg.obj = parseCallback;
		activity.handler.sendMessage(msg);
		if (parseCallback != null ) {
			AppLog2.infoWithTag("efdfdfdmReqCallback",
					"data = " + parseCallback.toString());
		}
	}

}
