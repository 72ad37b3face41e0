/*
 * Keeps the group activity's tabs in step with its pager when the user swipes to a page.
 */
package com.evrevia.music;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.evrevia.music.util.AppLog;

final class GroupPageChangeListener implements OnPageChangeListener {

	final OnlineGroupActivity activity;

	GroupPageChangeListener(OnlineGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int page) {
		AppLog.debugTagged("OnlineGroupActivityTemp", "onPageSelected page = " + page);
		// targetTab is set before selectTab and currentTab after it, so selectTab still sees the
		// old tab in currentTab.
		this.activity.targetTab = page;
		OnlineGroupActivity.selectTab(this.activity, this.activity.targetTab);
		this.activity.currentTab = this.activity.targetTab;
	}
}
