/*
 * Opens OnlineGroupActivity for the tapped singer in the grid, passing its id and name.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SingerItemClickListener implements AdapterView.OnItemClickListener {

	final OnlineGroupTypeActivity$SingerGridFragment fragment;

	SingerItemClickListener(OnlineGroupTypeActivity$SingerGridFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	@SuppressWarnings("rawtypes")
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// columnCount is set to the clicked position.
		this.fragment.columnCount = position;
		// The item's title holds the singer id, set by SingerGridHandler.
		String singerId = this.fragment.items.get(position).title;
		String singerName = this.fragment.items.get(position).name;
		// singer_id and singer_name are the extras the group activity receives.
		this.fragment.context.startActivity(new Intent().setClass(this.fragment.context, OnlineGroupActivity.class).putExtra("singer_id", singerId).putExtra("singer_name", singerName));
	}
}
