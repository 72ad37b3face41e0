/*
 * Applies a chart-detail response to ChartDetailActivity: it stores the chart's extra text, sets
 * the title and loads the large logo into the chart image.
 */
package com.evrevia.music;

import com.evrevia.music.api.response.ParseCallback;
import com.evrevia.music.api.response.ToplistInfo;

final class ChartDetailSuccessCallback extends ChartResponseCallback {
    final ChartDetailCallback parent;

    ChartDetailSuccessCallback(ChartDetailCallback parent, ChartDetailActivity activity, ParseCallback entity) {
        super(activity, entity);
        this.parent = parent;
    }

    @Override
    public final void handleSong(ParseCallback e) {
        ToplistInfo toplistInfo = (ToplistInfo) e;
        // A null response only logs, and none of the views change.
        if(toplistInfo != null) {
            String content = toplistInfo.toplistContent;
            // Only non-empty content replaces chartExtra. The adapter is then notified so the list
            // re-reads it, which is skipped if the adapter is not built yet.
            if(content != null && !content.equals("")) {
                parent.activity.chartExtra = content;
                if(parent.activity.songAdapter != null) {
                    parent.activity.songAdapter.notifyDataSetChanged();
                }
            }
            parent.activity.chartNameView.setText(toplistInfo.toplistTitle);
            String imagePath = toplistInfo.toplistLogoBig;
            LogUtil.logDebugTagged("ChartDetailActivity", "加载榜单背景图片", imagePath);
            // Without a loader the image stays as it was, but the title has already been set.
            if(parent.activity.loader != null) {
                parent.activity.loader.display(imagePath, parent.activity.chartImage);
            }
        } else {
            LogUtil.logDebugTagged("ChartDetailActivity", "榜单详情为空!!!", new Object[0]);
        }
    }
}
