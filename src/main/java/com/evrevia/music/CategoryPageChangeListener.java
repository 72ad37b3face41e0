/*
 * Keeps the category fragment's tab strip in step with the pager. When a page is selected by
 * swiping, its index becomes currentTab, the tab highlight is refreshed, and lastTab then records
 * the same index.
 */
package com.evrevia.music;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.evrevia.music.util.AppLog;

final class CategoryPageChangeListener implements OnPageChangeListener {

	final OnlineCategoryFragment fragment;
	
	CategoryPageChangeListener(OnlineCategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int page) {
		AppLog.debugTagged("OnlineCategoryFragment", "onPageSelected page = " + page);
		// currentTab is set before updateTabSelection and lastTab only after it, so the update
		// still sees the previous tab in lastTab.
		this.fragment.currentTab = page;
		this.fragment.updateTabSelection(this.fragment.currentTab);
		this.fragment.lastTab = this.fragment.currentTab;
	}
}
