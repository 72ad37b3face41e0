/*
 * Forwards network results for AssociatorActivity to its handler as messages whose what is the
 * request code and whose obj is the parsed response, so the results are handled on the handler's
 * thread. A success first drops everything pending; an error is queued behind it. A connection
 * failure only posts dismissWaitDialog.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.AppLog;

final class AssociatorCallback extends ResponseCallback {
    final AssociatorActivity activity;

    AssociatorCallback(final AssociatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete2(ParseCallback obj, int requestCode) {
        // Passing null removes every pending message and posted callback, so an older queued
        // result cannot be handled after this newer one; a posted dismissWaitDialog is cancelled
        // too.
        activity.handler.removeCallbacksAndMessages(null);
        Message msg = activity.handler.obtainMessage();
        msg.what = requestCode;
        msg.obj = obj;
        activity.handler.sendMessage(msg);
    }

    @Override
    public final void onError2(ParseCallback response, int requestCode, int errorCode) {
        AppLog.info(AssociatorActivity.tag, "requestCode,errorCode:" + errorCode + "," + requestCode);
        Message msg = activity.handler.obtainMessage();
        msg.what = requestCode;
        msg.obj = response;
        activity.handler.sendMessage(msg);
    }

    @Override
    public final void onFailure(Object... oArr) {
        // On failure the wait ends; the handler receives no message.
        LogUtil.logDebugTagged(AssociatorActivity.tag, null, new Object[]{"访问不到服务器..."});
        activity.handler.post(activity::dismissWaitDialog);
    }
}
