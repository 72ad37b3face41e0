/*
 * Handles taps on a chart row's click area by recording which row was tapped and opening the song
 * list's context menu.
 */
package com.evrevia.music;

import android.view.View;

final class ChartItemClickListener implements View.OnClickListener {

	final ChartListAdapter adapter;

	ChartItemClickListener(ChartListAdapter outer) {
		adapter = outer;
	}

	@Override
	public void onClick(View v) {
		// The tag is the row position set in ChartListAdapter.getView; song rows start at 1
		// because position 0 is the header.
		int position = ((Integer) v.getTag()).intValue();
		ChartDetailActivity act = adapter.activity;
		act.selectedPosition = position;
		act.openContextMenu(adapter.activity.songList);
	}
}
