/*
 * Turns singer-category request results into messages for SingerHandler: a completion with code 0
 * sends message 0 with the parsed response, errors pick message 1 or 2 from the result code, and
 * failures show the network error.
 */
package com.evrevia.music;

import android.os.Message;
import android.util.Log;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.util.AppLog;

final class SingerRequestCallback extends ResponseCallback {
    final OnlineSingerFragment f;

    public final void onComplete2(ParseCallback parsecallback, int j) {
        Log.d("liuming OnlineSingerFragment", "onComplete");
        // Any other completion code sends nothing, so the grid stays as it was.
        if (j == 0) {
            Message message = new Message();
            message.what = 0;
            message.obj = parsecallback;
            this.f.handler.sendMessage(message);
        }
    }

    public final void onError2(ParseCallback parsecallback, int j, int k) {
        AppLog.errorTagged(
                "liuming OnlineSingerFragment", "onError");
        BaseResponse response = (BaseResponse) parsecallback;
        // result code 200016 is handled like an unreachable server
        if (response.resCode.equals("200016")) {
            this.f.showNetworkError();
        } else if (k == 0) {
            this.f.hasMore = true;
            // "000001" leads to message 2, which SingerHandler shows as no data; any other code
            // leads to message 1, shown as a load error.
            if ("000001".equals(response.resCode)) {
                Log.d("liuming OnlineSingerFragment", "\u6570\u636e\u52a0\u8f7d\u4e3a\u7a7a");
                this.f.handler.sendEmptyMessage(2);
            } else {
                Log.d("liuming OnlineSingerFragment", "\u6570\u636e\u52a0\u8f7d\u9519\u8bef");
                this.f.handler.sendEmptyMessage(1);
            }
        }
    }

    public final void onFailure(Object... aobj) {
        LogUtil.logDebugTagged(
                "liuming OnlineSingerFragment", null, new Object[] { "\u8bbf\u95ee\u4e0d\u5230\u670d\u52a1\u5668..." });
        this.f.showNetworkError();
    }

    SingerRequestCallback(OnlineSingerFragment singerfragment) {
        super();
        f = singerfragment;
    }
}
