/*
 * Keeps the letter index in step with scrolling. On every scroll event it reads the first visible
 * favorite from the shared cursor and highlights that item's initial in letterListView.
 */
package com.evrevia.music;

import android.widget.AbsListView;

import com.evrevia.music.api.response.FavoriteItem;
import com.evrevia.music.db.FavoriteDBHelper;

/**
 * 喜欢音乐列表滚动时的监听器
 * 
 *
 */
final class FavoriteScrollListener implements AbsListView.OnScrollListener {
	final LocalFavoriteActivity activity;
	FavoriteScrollListener(LocalFavoriteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onScrollStateChanged(android.widget.AbsListView view,
			int scrollState) {
	}
	
	@Override
	public final void onScroll(android.widget.AbsListView view, int first,
			int visible, int total) {
		// With no cursor or no rows there is no item to read, so the index is left alone.
		if (activity.favoriteCursor == null || activity.favoriteCursor.getCount() == 0) {
			return;
		}
		
		// A failed read or an empty initial throws here and is only logged, leaving the
		// highlighted letter unchanged.
		try {
			activity.favoriteCursor.moveToPosition(first);
		    FavoriteItem curItem = FavoriteDBHelper.fromCursor(activity.favoriteCursor);
		    String showLetter = String.valueOf(curItem.pinyinShort.charAt(0));
		    activity.letterListView.selectLetter(showLetter);
		} catch(Exception e) {
			LogUtil.logDebug(null, new Object[] { "err=" + e });
		}
	}
	
}
