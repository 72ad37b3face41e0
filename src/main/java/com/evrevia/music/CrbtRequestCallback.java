/*
 * Response callback for order and membership requests that turns each outcome into a Message for
 * the activity's handler, whose what value picks the branch in CrbtResultHandler; a network
 * failure dismisses the progress dialog and shows a toast directly.
 */
package com.evrevia.music;

import android.os.Message;
import android.widget.Toast;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.AppLog;

final class CrbtRequestCallback extends ResponseCallback {
    final CRBTWithoutAssociatorActivity activity;

    CrbtRequestCallback(CRBTWithoutAssociatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete2(ParseCallback result, int requestCode) {
        // Drops any queued callbacks and messages first, so an older pending result is not handled
        // after this one.
        this.activity.handler.removeCallbacksAndMessages(null);
        Message msg = this.activity.handler.obtainMessage();
        msg.what = requestCode;
        msg.obj = result;
        this.activity.handler.sendMessage(msg);
    }

    @Override
    public final void onError2(ParseCallback result, int requestCode, int errorCode) {
        AppLog.info(CRBTWithoutAssociatorActivity.TAG, "requestCode,errorCode:"
                + errorCode + "," + requestCode);
        // Under request code 200, error codes 3 and 4 become the message's what, so requestCode
        // 200 with errorCode 4 lands in the membership branch; other errors keep requestCode as
        // what.
        if (requestCode == 200
                && (errorCode == 3 || errorCode == 4)) {
            Message msg = this.activity.handler.obtainMessage();
            msg.what = errorCode;
            msg.obj = result;
            this.activity.handler.sendMessage(msg);
        } else {
            Message msg = this.activity.handler.obtainMessage();
            msg.what = requestCode;
            msg.obj = result;
            this.activity.handler.sendMessage(msg);
        }
    }

    @Override
    public final void onFailure(Object... args) {
        LogUtil.logDebugTagged(CRBTWithoutAssociatorActivity.TAG, null,
                new Object[] { "\u8bbf\u95ee\u4e0d\u5230\u670d\u52a1\u5668..." });
        CRBTWithoutAssociatorActivity.dismissProgressDialog(this.activity);
        Toast.makeText(this.activity.context, R.string.net_work_disable_tip, Toast.LENGTH_SHORT).show();
    }
}
