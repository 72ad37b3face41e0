/*
 * Plays the favorite at the row position captured when the list item was clicked, once the
 * floating player reports that it has finished.
 */
package com.evrevia.music;

final class PositionScrollCallback implements FloatingPlayerListener {
	final FavoriteItemClickListener owner;
	private final int position;
	
	PositionScrollCallback(FavoriteItemClickListener options, int pos) {
		this.owner = options;
		position = pos;
	}
	
	@Override
	public final void onFinished() {
		owner.activity.playItem(position);
	}
}
