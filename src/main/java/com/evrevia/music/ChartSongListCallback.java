/*
 * Routes chart song-list responses. A parsed page goes as a message to activity.delayHandler, an
 * error response is posted to activity.handler as ChartSongListSuccessCallback, and an unreachable
 * server only writes a log entry.
 */
package com.evrevia.music;

import android.os.Message;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;

final class ChartSongListCallback extends ResponseCallback {
    final ChartDetailActivity activity;

    ChartSongListCallback(ChartDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete2(ParseCallback entity, int code) {
        // obtainMessage takes a pooled Message; the entity travels in obj for the receiving
        // handler to cast.
        Message message = activity.delayHandler.obtainMessage();
        message.obj = entity;
        activity.delayHandler.sendMessage(message);
    }

    @Override
    public final void onError2(ParseCallback entity, int httpCode, int errorId) {
        activity.handler.post(new ChartSongListSuccessCallback(this, activity, entity));
    }

    @Override
    public final void onFailure(Object... params) {
        LogUtil.logDebugTagged("ChartDetailActivity", null, "榜单详情-获取歌曲列表-访问不到服务器...");
    }
}
