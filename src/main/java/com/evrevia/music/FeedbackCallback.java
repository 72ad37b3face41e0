/*
 * Reports the outcome of a user feedback submission to MusicUserKeedbackActivity as a message
 * dialog. A response with code "000000" shows the success text, an error response shows the
 * failure text, and a transport failure shows the exception text. A completed response with any
 * other code only prints its code and description.
 */
package com.evrevia.music;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;

final class FeedbackCallback extends ResponseCallback {

	FeedbackCallback(MusicUserKeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete2(ParseCallback obj, int requestCode) {
		// The code and description go to standard output, not the app log.
		System.out.println((new StringBuilder(String.valueOf(((BaseResponse) obj).resCode))).append("  ")
				.append(((BaseResponse) obj).resDes).toString());
		if (((BaseResponse) obj).resCode.equals("000000")) {
			activity.showMessageDialog(activity.getResources().getString(R.string.setting_userkeedback_submitSuccess), 1);
		}
	}

	@Override
	public void onError2(ParseCallback obj, int requestCode, int errcode) {
		activity.showMessageDialog(activity.getResources().getString(R.string.setting_userkeedback_submitFail), 1);
	}

	@Override
	public void onFailure(Object... args) {
		activity.showMessageDialog(activity.getResources().getString(R.string.setting_userkeedback_submitException), 1);
	}

	final MusicUserKeedbackActivity activity;
}
