/*
 * Keeps one album row's title, artist and art views together, with a reference to its adapter.
 */
package com.evrevia.music;

import android.widget.ImageView;
import android.widget.TextView;

public final class AlbumViewHolder {

	final AlbumListAdapter owner;
	TextView albumTitle;
	TextView artistName;
	ImageView albumArt;

	public AlbumViewHolder(AlbumListAdapter albumListAdapter) {
		owner = albumListAdapter;
	}
}
