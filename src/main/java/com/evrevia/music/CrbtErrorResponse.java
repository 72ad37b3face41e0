/*
 * Turns an error reply to a set-default request into feedback on the activity's handler: one
 * result code shows an alert, another shows a toast, and any other code shows nothing.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.CrbtCode;
import com.evrevia.music.util.MusicUtils;

final class CrbtErrorResponse extends ResultRunnable {
	final CrbtRequestCallback2 parent;

	CrbtErrorResponse(CrbtRequestCallback2 parent, GetMyCrbtActivity activity,ParseCallback response) {
		super(activity,response);
		this.parent = parent;
	}

	@Override
	public final void onResult(ParseCallback response) {
		// The cast requires every response passed in to be a BaseResponse; any other ParseCallback
		// throws ClassCastException.
		BaseResponse baseResponse = (BaseResponse)response;
		if (baseResponse.resCode.equals(CrbtCode.CRBT_ERROR.code)) {
			this.parent.activity.showAlert(parent.activity.getResources().getString(R.string.tip),
					MusicUtils.pickString(parent.activity.getBaseContext(),
							R.string.not_valid_user,
							R.string.not_valid_user_cu));
		} else if (baseResponse.resCode.equals(CrbtCode.CRBT_FAILURE.code)) {
			parent.activity.showToast(R.string.crbt_bought_setdef_fail);
		}
	}
}
