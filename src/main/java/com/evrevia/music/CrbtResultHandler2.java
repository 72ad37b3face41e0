/*
 * Runnable that shows the outcome of a failed set-default request on ColorRingActivity.
 * SetDefaultCallback posts it to the activity's handler with the error response.
 */
package com.evrevia.music;

import com.evrevia.music.code.CrbtCode;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.util.MusicUtils;

/**
 * 彩铃设置结果处理器
 */
final class CrbtResultHandler2 implements Runnable {
    final SetDefaultCallback callback;
    private final BaseResponse response;
    
    CrbtResultHandler2(SetDefaultCallback callback, BaseResponse response) {
        this.callback = callback;
        this.response = response;
    }
    
    @Override
    public final void run() {
        // CRBT_ERROR opens an error dialog whose text pickString chooses from two string
        // resources, CRBT_FAILURE reports the set-default failure, and any other code shows
        // nothing.
        if (response.resCode.equals(CrbtCode.CRBT_ERROR.code)) {
            ColorRingActivity.showErrorDialog(callback.ritingActivity,
                    MusicUtils.pickString(callback.ritingActivity.getBaseContext(),
                            R.string.not_valid_user,
                            R.string.not_valid_user_cu), callback.ritingActivity.dialogClickListener);
        }
        else if (response.resCode.equals(CrbtCode.CRBT_FAILURE.code)) {
        	ColorRingActivity.handleCmState(callback.ritingActivity, R.string.crbt_bought_setdef_fail);
        }
    }

}
