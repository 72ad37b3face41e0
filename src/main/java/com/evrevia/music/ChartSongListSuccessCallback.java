/*
 * Handles an error response to a chart song-list request by logging it. It then either shows the
 * no-data view on the first load or advances activity.page.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ParseCallback;

final class ChartSongListSuccessCallback extends ChartResponseCallback {
    final ChartSongListCallback parent;

    ChartSongListSuccessCallback(ChartSongListCallback parent, ChartDetailActivity activity, ParseCallback entity) {
        super(activity, entity);
        this.parent = parent;
    }

    @Override
    public final void handleSong(ParseCallback entity) {
        BaseResponse response = (BaseResponse) entity;
        LogUtil.logError(null, response.toString());
        if (parent.activity.firstLoad) {
            ChartDetailActivity.showNoData(parent.activity);
            return;
        } else {
            // After the first load, an error still moves page on by one, for example from 2 to 3.
            parent.activity.page = parent.activity.page + 1;
        }
    }

    
}
