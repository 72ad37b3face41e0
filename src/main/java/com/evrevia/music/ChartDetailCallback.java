/*
 * Receives the chart-detail response and moves its handling onto the activity's handler. A parsed
 * result posts ChartDetailSuccessCallback, an error response posts ChartDetailEmptyCallback, and
 * an unreachable server only writes a log entry.
 */
package com.evrevia.music;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.ParseCallback;

final class ChartDetailCallback extends ResponseCallback {
    final ChartDetailActivity activity;

    ChartDetailCallback(ChartDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete2(ParseCallback entity, int statusCode) {
        // Posting hands all view work to the thread of activity.handler.
        activity.handler.post(new ChartDetailSuccessCallback(this, activity, entity));
    }

    @Override
    public final void onError2(ParseCallback entity, int httpCode, int errorId) {
        activity.handler.post(new ChartDetailEmptyCallback(this, activity, entity));
    }

    @Override
    public final void onFailure(Object... params) {
        LogUtil.logDebugTagged("ChartDetailActivity", null, "榜单详情-获取不到详情-访问不到服务器...");
    }
}
