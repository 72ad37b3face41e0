/*
 * Response callback that turns request outcomes into messages for the strategy's handler, so the
 * UI work runs on the handler's thread. A success becomes what 0 with the request code in arg1. A
 * server error becomes what -1, except one result code, which becomes what 404 carrying a tip
 * string. A total failure sends no message; it posts NoNetworkToastTask to the same handler
 * instead.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.AppLog;

final class DownloadCallback extends ResponseCallback {
    final SelectDownLoadStrategy strategy;

    DownloadCallback(SelectDownLoadStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public final void onComplete2(ParseCallback response, int requestCode) {
        Message message = new Message();
        AppLog.debugTagged("SelectDownLoadStrategy",(new StringBuilder()).append("onComplete ").toString());
        message.what = 0;
        message.arg1 = requestCode;
        
        if (response != null) {
            message.obj = response;
        }
        strategy.handler.sendMessage(message);
    }

    @Override
    public final void onError2(ParseCallback response, int errorCode, int requestCode) {
        BaseResponse result = (BaseResponse) response;
        Message message = strategy.handler.obtainMessage();
        // Result code "200016" is handled first and returns early. Its message carries no request
        // code, and neither button is re-enabled on this path.
        if (result.resCode.equals("200016")) {
            message.obj = strategy.context.getResources().getString(R.string.net_work_disable_tip);
            message.what = 404;
            strategy.handler.sendMessage(message);
            return;
        }
        AppLog.errorTagged("SelectDownLoadStrategy",(new StringBuilder()).append("onError ").toString());
        // Only request code 1 re-enables both strategy buttons before the error reaches the
        // handler.
        if (requestCode == 1) {
            SelectDownLoadStrategy.enableButton(strategy.strategyOneBtn);
            SelectDownLoadStrategy.enableButton(strategy.strategyTwoBtn);
        }
        message.what = -1;
        message.arg1 = requestCode;
        if (response != null) {
            message.obj = response;
        }
        strategy.handler.sendMessage(message);
    }

    @Override
    public final void onFailure(Object... params) {
        LogUtil.logDebugTagged("SelectDownLoadStrategy", null, new Object[] {
            "\u8BBF\u95EE\u4E0D\u5230\u670D\u52A1\u5668..."
        });
        strategy.handler.post(new NoNetworkToastTask(this));
    }
}
