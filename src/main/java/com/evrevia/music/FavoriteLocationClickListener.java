package com.evrevia.music;

import android.view.View;

final class FavoriteLocationClickListener implements View.OnClickListener {
	final FavoriteAdapter adapter;
	FavoriteLocationClickListener(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View view) {
		// Needs an Integer position tag, as set in getView.
		int position = (Integer)view.getTag();
		// pass the view's screen position first
		int[] lo = new int[2];
		// lo[1] is the view's top edge in screen pixels.
		view.getLocationOnScreen(lo);
		adapter.activity.playAllHelper.show(lo[1]);
		
		// play the item when the helper is done
		adapter.activity.playAllHelper.setListener(new LocationCallback(this, position));
	}
}
