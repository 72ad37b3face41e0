/*
 * Feeds the chart detail screen's list with an extra first row for the chart description text and
 * one row per song after it. Each row is inflated once and then reused through a ChartItemHolder
 * kept in the view's tag. Song rows read the activity's song list and show the 1-based rank, name
 * and artist. They route the click area to one shared listener and show the playing indicator only
 * for the song whose id matches the current track.
 */
package com.evrevia.music;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.view.MusicPlayingIndicator;

final class ChartListAdapter extends BaseAdapter {
	final ChartDetailActivity activity;
	private LayoutInflater inflater;
	/**
	 * One listener serves every row, since it reads the row position from the click area's tag.
	 */
	private View.OnClickListener itemClickListener = new ChartItemClickListener(
			this);

	public ChartListAdapter(ChartDetailActivity activity) {
		super();
		this.activity = activity;
		this.inflater = (LayoutInflater) this.activity
				.getSystemService("layout_inflater");
	}

	@Override
	public int getCount() {

		// One more than the song count because position 0 is the description header; with 3 songs
		// the list has 4 rows.
		return this.activity.songs.size() + 1;
	}

	@Override
	public Object getItem(int position) {

		// Position 0 has no song behind it, so callers get null there; position n maps to songs
		// index n - 1.
		if (position == 0) {
			return null;
		} else {
			return this.activity.songs.get(position - 1);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		ChartItemHolder holder;
		// A recycled row already carries its holder as its tag, so only brand-new rows are
		// inflated and have their children looked up.
		if (convertView == null) {
			v = this.inflater.inflate(R.layout.online_tone_list_item, null);
			holder = new ChartItemHolder(this);
			holder.numView = (TextView) v.findViewById(R.id.num);
			holder.nameView = (TextView) v.findViewById(R.id.tone_name);
			holder.artistView = (TextView) v.findViewById(R.id.tone_artist);
			holder.descView = (TextView) v.findViewById(R.id.chart_desc);
			holder.itemLayout = (LinearLayout) v
					.findViewById(R.id.tone_item_layout);
			holder.playIndicator = (MusicPlayingIndicator) v
					.findViewById(R.id.play_indicator);

			holder.clickLayout = (RelativeLayout) v
					.findViewById(R.id.tone_item_click_layout);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ChartItemHolder) v.getTag();
		}

		// The first row shows the chart description instead of a song.
		if (position == 0) {
			holder.numView.setVisibility(View.GONE);
			holder.itemLayout.setVisibility(View.GONE);
			holder.clickLayout.setVisibility(View.GONE);
			holder.playIndicator.setVisibility(View.GONE);
			holder.descView.setVisibility(View.VISIBLE);
			// With no description text the header row hides every view and takes no visible space.
			if (!TextUtils.isEmpty(this.activity.chartExtra)) {
				holder.descView.setText(this.activity.chartExtra);
			} else {
				holder.descView.setVisibility(View.GONE);
			}
		} else {
			// A recycled view may have been the header, so every view hidden there is made visible
			// again here.
			holder.numView.setVisibility(View.VISIBLE);
			holder.itemLayout.setVisibility(View.VISIBLE);
			holder.clickLayout.setVisibility(View.VISIBLE);
			holder.playIndicator.setVisibility(View.VISIBLE);

			holder.descView.setVisibility(View.GONE);

			SongInfo song = this.activity.songs.get(position - 1);

			holder.numView.setVisibility(View.VISIBLE);
			// The rank shown is the position itself, which is 1-based because the header takes
			// position 0.
			holder.numView.setText(String.valueOf(position));
			RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) holder.itemLayout
					.getLayoutParams();

			lp2.leftMargin = this.activity.getResources().getDimensionPixelSize(
					R.dimen.list_item_text_button_margin);
			holder.itemLayout.setLayoutParams(lp2);

			holder.nameView.setText(song.musicName);
			holder.artistView.setText(song.singerName);
			holder.clickLayout.setTag(position);

			// Song names without a low listen URL are drawn grey and the rest black; the artist
			// text is grey in both cases.
			boolean hasLowListenUrl = song.lowListenUrl != null
					&& song.lowListenUrl.length() != 0;
			holder.nameView.setTextColor(hasLowListenUrl ? Color.BLACK
					: 0xFFAEAEAE);
			holder.artistView.setTextColor(0xFFAEAEAE);

			holder.clickLayout.setVisibility(View.VISIBLE);
			holder.clickLayout.setOnClickListener(itemClickListener);

			// The current track's network id decides which row shows the indicator; a null id
			// means no row shows it.
			String currentMusicId = MusicUtils.getCurrentTrack().netId;
			String musicId = song.musicId;
			boolean playing = currentMusicId != null
					&& currentMusicId.equals(musicId);

			if (playing) {
				// The first time the playing song is drawn, its id is stored in chartDesc, but
				// only if nothing has set it yet.
				if (this.activity.chartDesc == null) {
					this.activity.chartDesc = song.musicId;
				}
				holder.playIndicator.setVisibility(View.VISIBLE);
			} else {
				holder.playIndicator.setVisibility(View.GONE);
			}

		}

		return v;
	}

	@Override
	public boolean isEmpty() {
		// Counts as empty when only the header row is left, that is when there are no songs.
		return getCount() <= 1;
	}
}
