/*
 * Tracks which image page is showing in the newest-image layout as the user swipes.
 */
package com.evrevia.music;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class NewestImagePageChangeListener implements OnPageChangeListener {
	final OnlineNewestImageLayout layout;

	NewestImagePageChangeListener(OnlineNewestImageLayout layout2) {
		this.layout = layout2;
	}


	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}


	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}


	@Override
	public final void onPageSelected(int position) {
		// currentPage is set before showCurrentPage and previousPage after it, so showCurrentPage
		// can still read the page being left.
		this.layout.currentPage = position;
		this.layout.showCurrentPage();
		this.layout.previousPage = position;
	}
}
