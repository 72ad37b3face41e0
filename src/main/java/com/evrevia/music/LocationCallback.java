/*
 * Plays the favorite at the position captured from the tapped button once the floating player
 * reports that it has finished.
 */
package com.evrevia.music;

final class LocationCallback implements FloatingPlayerListener {
	final FavoriteLocationClickListener owner;
	private final int position;
	
	LocationCallback(FavoriteLocationClickListener options, int pos) {
		this.owner = options;
		position = pos;
	}
	
	@Override
	public final void onFinished() {
        owner.adapter.activity.playItem(position);
	}
}
