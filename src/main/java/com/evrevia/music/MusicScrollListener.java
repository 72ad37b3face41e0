/*
 * Pages the music list. onScroll records the total item count and arms mIsLoaded once the visible
 * range reaches half of it. The next scroll-state change calls loadData if that count is still
 * below mLoadedCount, the server total, and then disarms the flag.
 */
package com.evrevia.music;

import android.widget.AbsListView;

/**
 * 监听滚动
 */
final class MusicScrollListener implements AbsListView.OnScrollListener {
final BaseMusicFragment fragment;
	
	MusicScrollListener(BaseMusicFragment f) { 
		fragment = f; 
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		fragment.mPendingPosition = totalItemCount;
		if (!fragment.mIsLoaded) {
			if (firstVisibleItem + visibleItemCount >= totalItemCount / 2) {
				fragment.mIsLoaded = true;
			}
		}
	}

	 @Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (fragment.mIsLoaded) {
			if (fragment.mPendingPosition < fragment.mLoadedCount) {
				fragment. loadData();
				fragment.mIsLoaded = false;
			}
		}
	}
}
