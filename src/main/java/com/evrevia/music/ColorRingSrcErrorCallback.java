/*
 * Runs on the activity's handler after the request handled by ColorRingCallback fails. With no
 * result code it falls back to CT state handling and a UI refresh. Otherwise it logs the code with
 * the stored error code and shows a not-supported tip whose wording depends on whether the app's
 * carrier is CU.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.CrbtCode;

final class ColorRingSrcErrorCallback extends ActivityTask2 {

	final ColorRingCallback outer;
	/**
	 * Holds the row index handed on by ColorRingCallback.onError2, and it is only used in the log.
	 */
	private final int errCode;

	ColorRingSrcErrorCallback(ColorRingCallback colorRingCallback,
			ColorRingActivity activity, ParseCallback response, int errorCode) {
		super(activity, response);
		outer = colorRingCallback;
		errCode = errorCode;
	}

	public void execute(ParseCallback response) {
		String code = ((BaseResponse) response).resCode;
		if (code == null) {
			ColorRingActivity.handleCtState(outer.activity);
			AppLocal.refreshUi();
		} else {
			String errorMsg = null;
			if (AppLocal.carrier.equals(CarrierType.CU)) {
				errorMsg = outer.activity
						.getString(R.string.crbt_not_support_cu);
			} else {
				errorMsg = outer.activity.getString(R.string.crbt_not_support);
			}
			LogUtil.logDebugTagged("ColorRing", "Chk UnknownSrcMusic err!!!",
					new Object[] { CrbtCode.fromCode(code).name(),
							"errCode=" + errCode });
			outer.activity.showDialog(
					outer.activity.getString(R.string.tip), errorMsg, false,
					outer.activity.dialogListener);
		}
	}
}
