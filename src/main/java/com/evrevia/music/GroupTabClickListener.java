/*
 * Selects a fixed tab index in the group activity when its tab view is clicked.
 */
package com.evrevia.music;

import android.view.View;

final class GroupTabClickListener implements View.OnClickListener {

	final OnlineGroupActivity activity;
	
	private int index = 0;

	public GroupTabClickListener(OnlineGroupActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public final void onClick(View arg0) {
		// targetTab is updated before selectTab and currentTab after it, so selectTab can compare
		// the new tab with the old one.
		this.activity.targetTab = this.index;
		OnlineGroupActivity.selectTab(this.activity, this.activity.targetTab);
		this.activity.currentTab = this.index;
	}
}
