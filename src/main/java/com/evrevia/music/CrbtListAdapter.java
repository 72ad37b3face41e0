/*
 * Backs the tone list view with the activity's shared toneList, so the activity must call
 * notifyDataSetChanged after changing it. getView reuses rows through a ViewHolder kept in the
 * view tag, fills in name, artist and date, attaches a new menu listener for the row, and colours
 * the row's text by whether the tone is the default.
 */
package com.evrevia.music;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evrevia.music.api.response.ToneInfo;

final class CrbtListAdapter extends BaseAdapter {
	final GetMyCrbtActivity activity;

	private CrbtListAdapter(GetMyCrbtActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is unused; it only makes this package-visible constructor different from
	 * the private one.
	 */
	CrbtListAdapter(GetMyCrbtActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	public final int getCount() {
		return activity.toneList.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.toneList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they shift when an earlier tone is removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ToneInfo crbt = activity.toneList.get(position);
		ViewHolder viewHolder;
		// A row is inflated only when there is no recycled view; its child views are looked up
		// once and cached in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder(this);
			LayoutInflater lif = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = lif.inflate(R.layout.crbt_item, null, false);
			viewHolder.toneName = (TextView) convertView
					.findViewById(R.id.tone_name);
			viewHolder.toneArtist = (TextView) convertView
					.findViewById(R.id.tone_artist);
			viewHolder.validLabel = (TextView) convertView
					.findViewById(R.id.crbt_valid_lable);
			viewHolder.validDate = (TextView) convertView
					.findViewById(R.id.crbt_valid_date);
			viewHolder.setButton = (ImageButton) convertView
					.findViewById(R.id.set_tone);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.toneName.setText(crbt.toneName);
		viewHolder.toneArtist.setText(crbt.singerName);
		String timeStr = crbt.toneValidDay;
		// Only the text before the first space is shown, e.g. "A B" shows "A"; a value with no
		// space is shown whole.
		if (timeStr.contains(" ")) {
			timeStr = timeStr.substring(0, timeStr.indexOf(" "));
		}

		viewHolder.validDate.setText(timeStr);
		// A new listener is set on each bind because a recycled row may now hold another tone and
		// position.
		viewHolder.setButton.setOnClickListener(new CrbtItemMenuListener(
				this.activity, crbt, position));
		Log.i("wwmDefault",
				(new StringBuilder("crbt.mDefault = ")).append(
						crbt.isDefault).toString());
		// Only the exact string "true" counts as default. Both branches set every colour so a
		// recycled row does not keep the previous row's highlight.
		if (crbt.isDefault.equals("true")) {
			viewHolder.toneName.setTextColor(this.activity.getResources()
					.getColor(R.color.sub_tab_text_selected));
			viewHolder.toneArtist.setTextColor(this.activity.getResources()
					.getColor(R.color.sub_tab_text_selected));
			viewHolder.validLabel.setTextColor(this.activity.getResources()
					.getColor(R.color.sub_tab_text_selected));
			viewHolder.validDate.setTextColor(this.activity.getResources()
					.getColor(R.color.sub_tab_text_selected));
		} else {
			viewHolder.toneName.setTextColor(this.activity.getResources()
					.getColor(R.color.menu_item_main_text));
			viewHolder.toneArtist.setTextColor(this.activity.getResources()
					.getColor(R.color.crbt_gray));
			viewHolder.validLabel.setTextColor(this.activity.getResources()
					.getColor(R.color.crbt_gray));
			viewHolder.validDate.setTextColor(this.activity.getResources()
					.getColor(R.color.crbt_gray));
		}
		return convertView;
	}
}
