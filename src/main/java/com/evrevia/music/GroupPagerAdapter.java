/*
 * Supplies the group activity's pager pages: a music fragment at position 0 and an album fragment
 * at position 1. Each is newly created when the pager asks for it.
 */
package com.evrevia.music;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

final class GroupPagerAdapter extends FragmentPagerAdapter {

	final OnlineGroupActivity activity;
	
	public GroupPagerAdapter(OnlineGroupActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// When carrier is "ct" only one page exists, so the album page is never requested; every
		// other value gives two pages.
		return this.activity.carrier.equals("ct") ? 1 : 2;
	}

	@Override
	public final Fragment getItem(int position) {
		Log.i("OnlineGroupActivityTemp", "MyFragmentPagerAdapter getItem");
		Fragment fragment = null;
		// Positions other than 0 and 1 return null.
		switch (position) {
		case 0 :
			fragment = new OnlineGroupActivity$MusicFragment();
			Log.i("OnlineGroupActivityTemp", "getItem OnlineMusicFragment");
			break;
		case 1 :
			fragment = new OnlineGroupActivity$AlbumFragment();
			Log.i("OnlineGroupActivityTemp", "getItem OnlineChartFragment");
			break;
		}
		return fragment;
	}
}
