/*
 * Response callback that forwards each completed response to PushListReceiver.handleResponse as
 * request type 2. It logs when the server cannot be reached and ignores errors.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.code.api.ResponseCallback;

final class PushListCallback extends ResponseCallback {
    final PushListReceiver handler;
    private int requestType;


    PushListCallback(PushListReceiver handler) {
    	// Set only here, so every completion is reported as type 2 whatever requestCode it arrives
    	// with.
    	requestType = 2;
        this.handler = handler;
    }

    public final void onComplete2(ParseCallback response, int requestCode) {
        PushListReceiver.handleResponse(handler, requestType, (BaseResponse) response);
    }

    public final void onError2(ParseCallback parsecallback, int i, int j) {
    }

    public final void onFailure(Object aobj[]) {
        LogUtil.logDebugTagged("PushListR", null, new Object[] {
            "访问不到服务器..."
        });
    }


}
