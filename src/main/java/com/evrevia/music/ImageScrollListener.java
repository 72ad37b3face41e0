/*
 * Shares state with the fragment: onScroll records whether the end of the list is visible, and
 * onScrollStateChanged acts on it once scrolling stops.
 */
package com.evrevia.music;

import android.widget.AbsListView;

/**
 * Pauses image loading while the list moves, and asks for the next page once the last rows show
 * and the server holds more than the list.
 */
final class ImageScrollListener implements AbsListView.OnScrollListener {
	final BaseFragmentWithImage fragment;

	ImageScrollListener(BaseFragmentWithImage fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, rows 10 to 19 visible out of 20 make loaded true; an empty list never does.
		fragment.loaded = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		fragment.lastScrollState = scrollState;
		if (scrollState == SCROLL_STATE_IDLE) {
			fragment.imageLoader.resume();
			// loaded is reset after the request, so the next page is asked for once per stop at
			// the end.
			if (fragment.loaded && fragment.items.size() < fragment.position) {
				fragment.loadData();
				fragment.loaded = false;
			}
		} else {
			fragment.imageLoader.pause();
		}
	}
}
