/*
 * Supplies the two pages of the playback screen: position 0 is an album fragment and position 1 is
 * a lyric fragment. Each new instance is also stored on the activity, so the activity holds the
 * current pages.
 */
package com.evrevia.music;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class MusicPagerAdapter extends FragmentPagerAdapter {
    final MediaPlaybackActivityJoygorNew activity;

    public MusicPagerAdapter(
            MediaPlaybackActivityJoygorNew activity,
            FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    public final int getCount() {
        return 2;
    }

    public final Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            default:
                break;
            case 0:
                activity.mAlbumFragment = new MusicCurrentAlbumFragment();
                fragment = activity.mAlbumFragment;
                break;
            case 1:
                activity.mLyricFragment = new MusicCurrentLyricFragment();
                // The lyric fragment is given the activity before the pager receives it.
                activity.mLyricFragment.setPlaybackActivity(activity);
                fragment = this.activity.mLyricFragment;
        }
        return fragment;
    }

    public final CharSequence getPageTitle(int position) {
        return null;
    }
}
