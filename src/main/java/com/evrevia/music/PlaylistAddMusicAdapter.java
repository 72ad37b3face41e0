/*
 * Shows the songs that can be chosen for a playlist, one row per MusicItem with title, artist and
 * an icon taken from the item's selected flag; the click listeners change those flags and call
 * notifyDataSetChanged to redraw.
 */
package com.evrevia.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

final class PlaylistAddMusicAdapter extends BaseAdapter {
	final PlaylistAddMusicActivity activity;
	ArrayList items;
	private LayoutInflater inflater;

	public int getCount() {
		int i;
		// items stays null until PlaylistAddHandler sets it, which counts as zero rows.
		if (items == null)
			i = 0;
		else
			i = items.size();
		return i;
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	public long getItemId(int i) {
		return (long) i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.playlist_add_music_item, null,
					false);
			PlaylistAddMusicHolder latestmusicholder = new PlaylistAddMusicHolder(
					this, (byte) 0);
			latestmusicholder.icon = (ImageView) view
					.findViewById(R.id.choose_icon);
			latestmusicholder.name = (TextView) view
					.findViewById(R.id.choose_name);
			latestmusicholder.artist = (TextView) view
					.findViewById(R.id.choose_artist);
			view.setTag(latestmusicholder);
		}
		PlaylistAddMusicHolder latestmusicholder1 = (PlaylistAddMusicHolder) view
				.getTag();
		MusicItem musicitem = (MusicItem) items.get(i);
		latestmusicholder1.name.setText(musicitem.title);
		latestmusicholder1.artist.setText(musicitem.artist);
		// Both branches set the icon, so a recycled row never keeps the previous item's state.
		if (musicitem.selected)
			latestmusicholder1.icon.setImageResource(R.drawable.item_choose);
		else
			latestmusicholder1.icon
					.setImageResource(R.drawable.item_not_choose);
		return view;
	}

	public PlaylistAddMusicAdapter(PlaylistAddMusicActivity playlistaddmusicactivity, Context context1) {
		super();
		activity = playlistaddmusicactivity;
		// The inflater is taken once from the passed context and reused for every new row.
		inflater = (LayoutInflater) context1.getSystemService("layout_inflater");
	}
}
