/*
 * Caches the child views of one now-playing row, so TrackListAdapter.getView can rebind a recycled
 * row without looking them up again; it also keeps a reference to the adapter that created it.
 */
package com.evrevia.music;

import android.database.CharArrayBuffer;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevia.music.view.MusicPlayingIndicator;

final class TrackViewHolder {
	TextView firstCharHint;
	ImageView deleteButton;
	TextView titleView;
	TextView artistView;
	MusicPlayingIndicator playIndicator;
	char charData[];
	CharArrayBuffer charBuffer;
	final TrackListAdapter adapter;

	TrackViewHolder(TrackListAdapter adapter) {
		this.adapter = adapter;
	}

}
