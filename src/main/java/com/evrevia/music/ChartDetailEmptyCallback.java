/*
 * Handles a chart-detail error response by writing a debug log entry only; the activity's views
 * and data are left unchanged.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;

final class ChartDetailEmptyCallback extends ChartResponseCallback {
    final ChartDetailCallback parent;

    ChartDetailEmptyCallback(ChartDetailCallback parent, ChartDetailActivity activity, ParseCallback entity) {
        super(activity, entity);
        this.parent = parent;
    }
    
    @Override
    public final void handleSong(ParseCallback e) {
        LogUtil.logDebugTagged("ChartDetailActivity", "获取不到榜单详情", new Object[0]);
    }
}
