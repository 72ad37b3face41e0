/*
 * Opens the favorites list's context menu from a row's action button. It reads the row position
 * from the button's tag, stores it in selectedPosition for the menu handlers, selects that row and
 * then opens the menu.
 */
package com.evrevia.music;

import android.view.View;

final class FavoriteMenuClickListener implements View.OnClickListener {
	final FavoriteAdapter adapter;
	FavoriteMenuClickListener(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void onClick(View view) {
		Integer tag = (Integer) view.getTag();
		adapter.activity.selectedPosition = tag; // for contextMenu

		LogUtil.logDebug(null, new Object[] { "OptClk: " + tag, "intent to open context menu" });
		adapter.activity.favoriteList.setSelection(tag);
		adapter.activity.openContextMenu(adapter.activity.favoriteList);
	}
}
