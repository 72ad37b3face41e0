/*
 * On retry, restarts chart song loading from page 1 with firstLoad set, so a failing first page
 * shows the no-data view again.
 */
package com.evrevia.music;

import com.evrevia.music.view.RetryListener;

final class RefreshListener implements RetryListener {
    final ChartDetailActivity activity;
    
    RefreshListener(ChartDetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onRetry() {
        activity.firstLoad = true;
        activity.page = 1;
        activity.loadNextPage();
    }
    
   
}
