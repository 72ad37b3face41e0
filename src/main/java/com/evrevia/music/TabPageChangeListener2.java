/*
 * Keeps the playback screen's two tab icons and its lyric view in step with the pager. Selecting
 * page 0 or 1 marks that side's icon as selected and the other as unselected. The pager is then
 * moved to the page with animation, and the lyric is shown or hidden.
 */
package com.evrevia.music;

import android.support.v4.view.ViewPager;

import com.evrevia.music.util.MusicUtils;

final class TabPageChangeListener2 implements ViewPager.OnPageChangeListener {
    final MediaPlaybackActivityJoygorNew playback;

    TabPageChangeListener2(MediaPlaybackActivityJoygorNew playback) {
        this.playback = playback;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int position) {
        if (position == 0) {
            this.playback.mLeftIcon.setImageResource(R.drawable.new_ic_select_tabbar);
            this.playback.mRightIcon.setImageResource(R.drawable.new_ic_unselect_tabbar);
        } else if (position == 1) {
            this.playback.mRightIcon.setImageResource(R.drawable.new_ic_select_tabbar);
            this.playback.mLeftIcon.setImageResource(R.drawable.new_ic_unselect_tabbar);
        }
        // This runs for every position, so any position above 1 still moves the pager but leaves
        // both icons as they were.
        this.playback.mViewPager.setCurrentItem(position, true);
        // Page 1 shows the lyric of the song held in MusicUtils; any other page hides it.
        if (position == 1) {
            this.playback.mLyricFragment.showLyric(MusicUtils.getCurrentTrack().trackId, MusicUtils.getCurrentTrack().netId, MusicUtils.getCurrentTrack().trackName, MusicUtils.getCurrentTrack().artistName);
        } else {
            this.playback.mLyricFragment.hideLyric();
        }
    }
}
