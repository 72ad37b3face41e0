/*
 * Response callback that moves results onto the activity's handler. A completed response is sent
 * with its request code as the message's what. An error is sent with what 17 (0x11), which
 * RingBoxHandler answers with a data-exception toast and the load-error view. A network failure is
 * only logged.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.api.ResponseCallback;

final class RingBoxCallback extends ResponseCallback {
    final RingBoxDetailActivity activity;


    RingBoxCallback(RingBoxDetailActivity activity) {
       
    	this.activity = activity;
    }

    public final void onComplete2(ParseCallback response, int requestCode) {
        Message message = new Message();
        message.what = requestCode;
        message.obj = response;
        activity.handler.sendMessage(message);
    }

    public final void onError2(ParseCallback parsecallback, int i, int j) {
        Message message = new Message();
        message.what = 17;
        message.obj = parsecallback;
        activity.handler.sendMessage(message);
    }

    public final void onFailure(Object aobj[]) {
        LogUtil.logDebugTagged(RingBoxDetailActivity.TAG, null, new Object[] {
            "访问不到服务器..."
        });
    }

}
