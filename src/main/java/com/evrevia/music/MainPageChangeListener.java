/*
 * Keeps the main activity's tab highlight in step with the pager. Selecting page 0 or 1 passes
 * that index to updateTabSelection; any other position and all scroll events are ignored.
 */
package com.evrevia.music;

import android.support.v4.view.ViewPager;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainActivity activity;

    MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int position) {
        if (position == 0) {
            this.activity.updateTabSelection(0);
        } else if (position == 1) {
            this.activity.updateTabSelection(1);
        }
    }
}
