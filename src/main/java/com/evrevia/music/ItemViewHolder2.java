/*
 * Caches the child views of one favorite row. FavoriteAdapter.getView fills it when the row is
 * inflated and reads it back from the row's tag on reuse.
 */
package com.evrevia.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevia.music.view.MusicPlayingIndicator;

final class ItemViewHolder2 {
	final FavoriteAdapter adapter;
	ItemViewHolder2(FavoriteAdapter adapter) {
		this.adapter = adapter;
	}
	
	TextView firstCharHint;
	
	View contentView;
	TextView nameView;
	TextView artistView;
	ImageView actionButton;
	
	MusicPlayingIndicator playIndicator;
	TextView audioTypeView;
	TextView simTypeView;
	TextView pathView;
}
