/*
 * Keeps the tab labels in step with the ViewPager: selecting a page selects the matching tab, and
 * scroll callbacks are ignored.
 */
package com.evrevia.music;

import android.support.v4.view.ViewPager;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final DownloadManagerActivity activity;

    TabPageChangeListener(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    public final void onPageSelected(int p) {
        activity.pendingIndex = p;

        activity.selectTab(
                activity.pendingIndex);
        // As with tab clicks, currentIndex is updated only after selectTab, so selectTab still
        // sees the previous value.
        activity.currentIndex = activity.pendingIndex;
    }

    public final void onPageScrollStateChanged(int arg0) {
    }

    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }
}
