/*
 * Holds one picker row's radio button and three scrolling text views, so a reused row skips
 * repeated view lookups.
 */
package com.evrevia.music;

import android.widget.RadioButton;

import com.evrevia.music.view.ScrollForeverTextView;

final class SongViewHolder {
	final PickerSongAdapter adapter;
	SongViewHolder(PickerSongAdapter adapter) {
		this.adapter=adapter;
	}
    RadioButton stateButton;
    ScrollForeverTextView nameView;
    ScrollForeverTextView artistView;
    ScrollForeverTextView pathView;
}
