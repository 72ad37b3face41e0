/*
 * Keeps the container and two text views of one DownloadSongAdapter row, along with a reference to
 * that adapter.
 */
package com.evrevia.music;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemViewHolder {
	public ItemViewHolder(final DownloadSongAdapter downloadsongadapter) {
		super();
		adapter = downloadsongadapter;
	}
	RelativeLayout container;
	//@formatter:off
	final DownloadSongAdapter adapter;
	//@formatter:on
	TextView		titleView;
	TextView subtitleView;
}
