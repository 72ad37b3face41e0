/*
 * Response callback for setting a default ring on ColorRingActivity. On success it updates the CM
 * state, broadcasts "com.evrevia.music.crbt.set_default_done" and then updates the CT state. An
 * error response is handed to CrbtResultHandler2 on the activity's handler. A failure is logged
 * and reported as the network being unavailable.
 */
package com.evrevia.music;

import android.content.Intent;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;

/**
 * 设为默认回调类
 */
final class SetDefaultCallback extends ResponseCallback {
    final ColorRingActivity  ritingActivity;
    
    SetDefaultCallback(ColorRingActivity  writingActivity) {
        this.ritingActivity = writingActivity;
    }
    
    @Override
    public final void onComplete2(ParseCallback request, int resCode) {
        ColorRingActivity.handleCmState(ritingActivity, R.string.crbt_bought_setdef_done);
        ritingActivity.sendBroadcast(new Intent("com.evrevia.music.crbt.set_default_done"));
        ColorRingActivity.handleCtState(ritingActivity);
        
    }

    @Override
    public final void onError2(ParseCallback request, int httpCode, int errorCode) {
        // The request object is cast to BaseResponse, so onError2 expects to receive the error
        // response itself here.
        BaseResponse response = (BaseResponse) request;
        ritingActivity.handler.post(new CrbtResultHandler2(this, response));
    }
    
    @Override
    public final void onFailure(Object... args) {
        LogUtil.logDebugTagged("ColorRing", null, "访问不到服务器...");
        ColorRingActivity.handleCtState(ritingActivity);
        ColorRingActivity.handleCmState(ritingActivity, R.string.network_unavailable);
    }
    
}
