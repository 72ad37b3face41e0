/*
 * Supplies the main pager's pages. The count and the titles come from the activity's tabTitles
 * array. getItem builds a new LocalCategoryFragment for position 0 and a new
 * OnlineCategoryFragment for position 1.
 */
package com.evrevia.music;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class MainPagerAdapter extends FragmentPagerAdapter {
    final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.activity.tabTitles.length;
    }

    @Override
    public final Fragment getItem(int position) {
        // Any position other than 0 or 1 falls through the switch and returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new LocalCategoryFragment();
                break;
            case 1:
                fragment = new OnlineCategoryFragment();
                break;
        }
        return fragment;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside tabTitles: position 3 with two titles reads entry 1.
        return this.activity.tabTitles[position % this.activity.tabTitles.length];
    }
}
