/*
 * Listens for the album-art load of one row and, if it fails, shows the default album drawable in
 * that row's holder. All other loading callbacks keep their default behaviour.
 */
package com.evrevia.music;

import android.view.View;

final class AlbumImageLoadListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {

	final AlbumListAdapter owner;
	private final AlbumViewHolder holder;

	AlbumImageLoadListener(AlbumListAdapter albumListAdapter,
			AlbumViewHolder viewHolder) {
		super();
		owner = albumListAdapter;
		holder = viewHolder;
	}

	@Override
	public final void onLoadingFailed(String uri, View view, com.nostra13.universalimageloader.core.assist.FailReason reason) {
		super.onLoadingFailed(uri, view, reason);
		holder.albumArt.setImageResource(R.drawable.new_ic_defualt_album);
	}
}
