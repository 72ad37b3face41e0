package com.evrevia.music;

import android.view.View;
import android.widget.AdapterView;

final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	final LocalFavoriteActivity activity;
	FavoriteItemClickListener(LocalFavoriteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// pass the item's screen position, then play it when the helper is done
		int[] lo = new int[2];
		// lo[1] is the row's top edge in screen pixels, passed as the helper's anchor.
		view.getLocationOnScreen(lo);
		activity.playAllHelper.show(lo[1]);
		// Nothing plays here; playback waits for the finished callback.
		activity.playAllHelper.setListener(new PositionScrollCallback(this, position));
	}
}
