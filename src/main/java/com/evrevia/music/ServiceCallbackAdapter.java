/*
 * Turns response callbacks into messages on the activity's uiHandler. Completion status 1 becomes
 * what 17, status 2 becomes what 16, and any error becomes what 15; each message carries the parse
 * result as obj when it is non-null.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.DownloadUtil;

final class ServiceCallbackAdapter extends ResponseCallback {
    final MediaPlaybackActivityJoygorNew activity;

    ServiceCallbackAdapter(MediaPlaybackActivityJoygorNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete2(ParseCallback parseCallback, int status) {
        Message message = this.activity.uiHandler.obtainMessage();
        // Any other status sends nothing, and the obtained message is dropped.
        if (status == 1) {
            message.what = 17;
            if (parseCallback != null)
                message.obj = parseCallback;
            this.activity.uiHandler.sendMessage(message);
        } else if (2 == status) {
            message.what = 16;
            if (parseCallback != null)
                message.obj = parseCallback;
            this.activity.uiHandler.sendMessage(message);
        }
    }

    @Override
    public final void onError2(ParseCallback parseCallback, int responseCode,
                               int errorCode) {
        Message message = this.activity.uiHandler.obtainMessage();
        message.what = 15;
        if (parseCallback != null)
            message.obj = parseCallback;
        this.activity.uiHandler.sendMessage(message);
    }

    @Override
    public final void onFailure(Object... args) {
        LogUtil.logDebugTagged("MediaPlaybackActivityJoygorNew", null,
                new Object[]{"访问不到服务器..."});
        DownloadUtil.dismissProgressDialog(this.activity.progressDialog);
    }
}
