/*
 * Callback that relays list request results to the activity's handler. A completed request becomes
 * a message whose what is its request code. An error becomes what 8 when resCode is "000001" and
 * 17 otherwise, with the response in obj either way. A failure only logs, so the handler gets no
 * message for it.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;

final class ListRequestCallback extends ResponseCallback {
    final RingBoxListActivity activity;

    ListRequestCallback(RingBoxListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete2(ParseCallback response, int requestCode) {
        Message message = new Message();
        message.what = requestCode;
        message.obj = response;
        activity.handler.sendMessage(message);
    }

    @Override
    public final void onError2(ParseCallback response, int errorCode, int requestCode) {
        Message message = new Message();
        if (((BaseResponse) response).resCode.equals("000001")) {
            message.what = 8;
        } else {
            message.what = 17;
        }
        message.obj = response;
        activity.handler.sendMessage(message);
    }

    @Override
    public final void onFailure(Object... params) {
        LogUtil.logDebugTagged(RingBoxListActivity.TAG, null, new Object[]{
            "\u8BBF\u95EE\u4E0D\u5230\u670D\u52A1\u5668..."
        });
    }
}
