/*
 * Caches the child views of one chart list row. The adapter stores it as the row view's tag so a
 * recycled row can be refilled without looking its children up again.
 */
package com.evrevia.music;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevia.music.view.MusicPlayingIndicator;

final class ChartItemHolder
{
	final ChartListAdapter owner;
	public LinearLayout itemLayout;
	public TextView nameView;
	public TextView numView;
	public TextView artistView;
	public MusicPlayingIndicator playIndicator;
	public RelativeLayout clickLayout;
	public TextView descView;

	ChartItemHolder(ChartListAdapter adapter)
	{
		this.owner = adapter;
	}
}
