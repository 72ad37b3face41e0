/*
 * Runs on the activity's handler after a request handled by UserInfoChecker fails, and picks the
 * next step from the response's result code. A missing code leads to CT state handling plus a UI
 * refresh. The failure and error codes lead to a business state check, and any other code shows
 * the not-supported error dialog.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.CrbtCode;
import com.evrevia.music.util.MusicUtils;

final class ColorRingOpenErrorCallback extends ActivityTask2 {
	final UserInfoChecker outer;

	ColorRingOpenErrorCallback(UserInfoChecker userInfoChecker,
			ColorRingActivity activity, ParseCallback response) {
		super(activity, response);
		this.outer = userInfoChecker;
	}

	public void execute(ParseCallback response) {
		// The cast assumes every error response passed here is a BaseResponse.
		String resCode = ((BaseResponse) response).resCode;
		if (resCode == null) {
			ColorRingActivity.handleCtState(this.outer.activity);
			AppLocal.refreshUi();
		} else {
			LogUtil.logDebugTagged("ColorRing", null,
					new Object[] { CrbtCode.fromCode(resCode).name() });

			// CRBT_FAILURE and CRBT_ERROR both lead to the same ChkBusinessState operation.
			if (resCode.equals(CrbtCode.CRBT_FAILURE.code)) {
				ColorRingActivity.doOperation(this.outer.activity,
						OperationType.ChkBusinessState);
			} else if (resCode.equals(CrbtCode.CRBT_ERROR.code)) {
				ColorRingActivity.doOperation(this.outer.activity,
						OperationType.ChkBusinessState);
			} else if (resCode.equals(CrbtCode.CRBT_SYSTEM_ERROR.code) || resCode.equals(CrbtCode.CRBT_CONVERT_ERROR.code)) {
				// MusicUtils.pickString is given both the general and the CU not-supported texts;
				// system errors, convert errors and any unrecognised code all end in this same
				// dialog.
				ColorRingActivity.showErrorDialog(
						this.outer.activity,
						MusicUtils.pickString(
								this.outer.activity.context,
								R.string.crbt_not_support,
								R.string.crbt_not_support_cu),
						this.outer.activity.dialogListener);
			} else {
				ColorRingActivity.showErrorDialog(
						this.outer.activity,
						MusicUtils.pickString(
								this.outer.activity.context,
								R.string.crbt_not_support,
								R.string.crbt_not_support_cu),
						this.outer.activity.dialogListener);
			}
		}

	}
}
