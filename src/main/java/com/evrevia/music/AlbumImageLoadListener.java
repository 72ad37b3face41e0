package com.evrevia.music;

import android.view.View;

final class AlbumImageLoadListener extends com.b.a.b.a.k {

	final AlbumListAdapter owner;
	private final AlbumViewHolder holder;

	AlbumImageLoadListener(AlbumListAdapter albumListAdapter,
			AlbumViewHolder viewHolder) {
		super();
		owner = albumListAdapter;
		holder = viewHolder;
	}

	@Override
	public final void a(String uri, View view, com.b.a.b.a.a_2 reason) {
		super.a(uri, view, reason);
		holder.albumArt.setImageResource(R.drawable.new_ic_defualt_album);
	}
}
