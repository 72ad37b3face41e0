/*
 * Records the long-pressed row in selectedPosition and returns false, leaving the long press
 * unconsumed so the list goes on to show its context menu for that row.
 */
package com.evrevia.music;

import android.view.View;
import android.widget.AdapterView;

final class FavoriteLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final LocalFavoriteActivity activity;
	FavoriteLongClickListener(LocalFavoriteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// just record the position for the context menu
		activity.selectedPosition = position;
		return false;
	}
}
