/*
 * Supplies playlist names to the browser list; each row has a name and an options button tagged
 * with its row index, and tapping that button asks the activity to show options for that index.
 */
package com.evrevia.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

final class PlaylistAdapter extends BaseAdapter implements
		android.view.View.OnClickListener {
	final PlaylistBrowserActivity activity;
	public ArrayList playlists;

	public int getCount() {
		int i;
		// playlists stays null until PlaylistBrowserHandler assigns it, which counts as no rows.
		if (playlists == null)
			i = 0;
		else
			i = playlists.size();
		return i;
	}

	public Object getItem(int i) {
		return playlists.get(i);
	}

	public long getItemId(int i) {
		return (long) i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		// A new row view gets a holder with its child views looked up once; recycled views reuse
		// it from the tag.
		if (view == null) {
			view = ((LayoutInflater) activity
					.getSystemService("layout_inflater")).inflate(
					R.layout.playlist_item, null, false);
			PlaylistItemHolder latestmusicholder = new PlaylistItemHolder(this,
					(byte) 0);
			latestmusicholder.name = (TextView) view
					.findViewById(R.id.playlist_name);
			latestmusicholder.button = (ImageButton) view
					.findViewById(R.id.playlist_item_btn);
			view.setTag(latestmusicholder);
		}
		PlaylistItemHolder latestmusicholder1 = (PlaylistItemHolder) view
				.getTag();
		latestmusicholder1.name.setText((CharSequence) playlists.get(i));
		// The tag is reset on each bind, so a recycled button reports its current row.
		latestmusicholder1.button.setTag(Integer.valueOf(i));
		latestmusicholder1.button.setOnClickListener(this);
		// An unfocusable button keeps row taps reaching the list's item click listener.
		latestmusicholder1.button.setFocusable(false);
		return view;
	}

	public final void onClick(View view) {
		int i = ((Integer) view.getTag()).intValue();
		PlaylistBrowserActivity.showPlaylistOptionsAt(activity, i);
	}

	private PlaylistAdapter(PlaylistBrowserActivity playlistbrowseractivity) {
		super();
		activity = playlistbrowseractivity;
	}

	PlaylistAdapter(PlaylistBrowserActivity playlistbrowseractivity, byte byte0) {
		this(playlistbrowseractivity);
	}
}
