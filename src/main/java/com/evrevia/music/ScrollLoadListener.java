/*
 * Triggers loading of the next chart page once scrolling has passed half of the list.
 */
package com.evrevia.music;

import android.widget.AbsListView;

final class ScrollLoadListener implements AbsListView.OnScrollListener {
    private boolean needLoad;
    private int totalCount;
    final ChartDetailActivity activity;

    ScrollLoadListener(ChartDetailActivity activity) {
        this.activity = activity;
        totalCount = 0;
        needLoad = false;
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        totalCount = totalItemCount;
        // The flag is armed once the last visible row reaches half the item count. For example,
        // with 40 items, first 15 and 6 visible, 21 >= 20 arms it.
        if(!needLoad) {
            int separator = totalItemCount/2;
            if(firstVisibleItem + visibleItemCount >= separator) {
                needLoad = true;
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Loading starts on a scroll-state change, not during scrolling, and only while the list
        // holds fewer items than activity.defaultPage. The flag is then cleared, ready for the
        // next half.
        if (needLoad && totalCount < activity.defaultPage) {
            activity.loadNextPage();
            needLoad = false;
        }
    }
}
