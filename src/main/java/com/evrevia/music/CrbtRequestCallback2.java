/*
 * Handles a set-default reply: success shows a toast and reloads the tone list through a new
 * CrbtResultCallback under code 3; an error response is posted to the activity's handler as a
 * CrbtErrorResponse to pick its message there; a network failure dismisses progress and shows a
 * toast.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.ToneApi;

final class CrbtRequestCallback2 extends ResponseCallback {
	final GetMyCrbtActivity activity;

	CrbtRequestCallback2(GetMyCrbtActivity activity) {
		this.activity = activity;
	}

	// setDefault OK
	@Override
	public final void onComplete2(ParseCallback response, int requestCode) {
		activity.showToast(R.string.set_suc);
		ToneApi.queryToneList(this.activity.context, 3,
				new CrbtResultCallback(this.activity, (byte) 0),
				this.activity.queryType);
	}

	@Override
	public final void onError2(ParseCallback response, int requestCode, int httpCode) {
		activity.dismissProgress();
		activity.handler.post(new CrbtErrorResponse(this, activity, response));
	}

	@Override
	public final void onFailure(Object... statusCode) {
		activity.dismissProgress();
		activity.showToast(R.string.net_work_disable_tip);
	}
}
