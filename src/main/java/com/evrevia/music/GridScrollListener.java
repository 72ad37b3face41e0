/*
 * Pauses grid image loading while the user drags or flings and resumes it when scrolling stops. It
 * also triggers loading of more data. onScroll arms the fragment's loaded flag once the visible
 * range reaches half the item count. The next scroll-state change then calls loadData if
 * currentPage is below lastPage, and disarms the flag.
 */
package com.evrevia.music;

import android.widget.AbsListView;

import com.evrevia.music.util.AppLog;

/**
 * Scroll listener.
 */
final class GridScrollListener implements AbsListView.OnScrollListener {

    final BaseGridFragment fragment;

    GridScrollListener(BaseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // currentPage holds the total item count here, not a page index, and is compared with
        // lastPage.
        fragment.currentPage = totalItemCount;
        if (!fragment.loaded) {
            // Example: with 40 items, first visible 14 and 6 visible, 20 >= 20 arms the flag.
            if (firstVisibleItem + visibleItemCount >= totalItemCount / 2) {
                fragment.loaded = true;
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        AppLog.debugTagged("BaseGridFragment", "onScrollStateChanged");
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            AppLog.debugTagged("BaseGridFragment", "onScrollStateChanged SCROLL_STATE_IDLE");
            fragment.imageLoader.resume();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            AppLog.debugTagged("BaseGridFragment", "onScrollStateChanged SCROLL_STATE_TOUCH_SCROLL");
            fragment.imageLoader.pause();
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            AppLog.debugTagged("BaseGridFragment", "onScrollStateChanged SCROLL_STATE_FLING");
            fragment.imageLoader.pause();
            break;
        default:
            break;
        }
        if (fragment.loaded) {
            if (fragment.currentPage < fragment.lastPage) {
                AppLog.debugTagged("BaseGridFragment", "onScrollStateChanged loadData");
                fragment.loadData();
                fragment.loaded = false;
            }
        }
    }

}
