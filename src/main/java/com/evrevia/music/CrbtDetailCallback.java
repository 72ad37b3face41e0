/*
 * Response callback for the song detail request that posts both success and error results to the
 * activity's handler as DetailSuccessTask or DetailErrorTask, so view updates run on that
 * handler's thread; a network failure is only logged.
 */
package com.evrevia.music;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;

final class CrbtDetailCallback extends ResponseCallback {
    final CRBTWithoutAssociatorActivity activity;

    CrbtDetailCallback(CRBTWithoutAssociatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete2(ParseCallback result, int requestCode) {
        this.activity.handler
                .post(new DetailSuccessTask(this, this.activity, result));
    }

    @Override
    public final void onError2(ParseCallback result, int errorCode, int requestCode) {
        this.activity.handler
                .post(new DetailErrorTask(this, this.activity, result));
    }

    @Override
    public final void onFailure(Object... args) {
        LogUtil.logDebugTagged(CRBTWithoutAssociatorActivity.TAG, null,
                new Object[] { "\u8bbf\u95ee\u4e0d\u5230\u670d\u52a1\u5668..." });
    }
}
