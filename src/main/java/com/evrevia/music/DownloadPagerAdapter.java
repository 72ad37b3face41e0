/*
 * Supplies the download-manager tabs to a ViewPager. The page count follows the activity's tab
 * text views, and each position builds its own list fragment.
 */
package com.evrevia.music;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;

import com.evrevia.music.util.AppLog;

final class DownloadPagerAdapter extends FragmentPagerAdapter {
    final DownloadManagerActivity activity;

    public DownloadPagerAdapter(DownloadManagerActivity activity,
            FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // The count comes from tabTextViews, so a tab label with no matching case in getItem gets
        // a null fragment.
        return activity.tabTextViews.size();
    }

    @Override
    public final Fragment getItem(int position) {

        AppLog.debugTagged("DownloadManagerActivity",
                "MyFragmentPagerAdapter getItem()");
        ListFragment fragment = null;
        // Position 0 builds DownloadingFragment, 1 builds DownloadRingsFragment and 2 builds
        // DownloadSongsFragment. FragmentPagerAdapter calls getItem only when it has no fragment
        // for that position yet.
        switch (position) {
        case 0:
            fragment = new DownloadingFragment();
            AppLog.debugTagged("DownloadManagerActivity",
                    "getItem---DownloadingFragment");
            break;
        case 1:
            fragment = new DownloadRingsFragment();
            AppLog.debugTagged("DownloadManagerActivity",
                    "getItem---DownloadRingsFragment");
            break;
        case 2:
            fragment = new DownloadSongsFragment();
            AppLog.debugTagged("DownloadManagerActivity",
                    "getItem---DownloadSongsFragment");
            break;
        default:
            break;
        }

        return fragment;
    }

}
