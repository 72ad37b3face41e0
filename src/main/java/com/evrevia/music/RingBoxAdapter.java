/*
 * List adapter over the ring box activity's songs list, showing each SongDetailInfo's music name
 * and singer name. Row widgets are cached in a MusicItemHolder kept in the view's tag. The playing
 * indicator is shown only for the position the activity reports as playing. Each row's click
 * container is tagged with its position and uses this adapter as its listener, whose onClick is
 * empty.
 */
package com.evrevia.music;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevia.music.api.response.SongDetailInfo;
import com.evrevia.music.api.response.SongDetailKey;
import com.evrevia.music.view.MusicPlayingIndicator;

final class RingBoxAdapter extends BaseAdapter implements android.view.View.OnClickListener {
	final RingBoxDetailActivity activity;
	private LayoutInflater inflater;


	public RingBoxAdapter(RingBoxDetailActivity activity) {
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
	}

    public final int getCount() {
        // Count and items come straight from activity.songs, so changes to that list belong on the
        // UI thread and must be followed by notifyDataSetChanged.
        return activity.songs.size();
    }

    public final Object getItem(int position) {
        return activity.songs.get(position);
    }

    public final long getItemId(int position) {
        // Ids are plain positions, so they do not stay stable when the list changes.
        return position;
    }

    public final View getView(int position, View view, ViewGroup viewgroup) {
        MusicItemHolder holder;
        if (view == null) {
            holder = new MusicItemHolder(this);
            view = inflater.inflate(R.layout.online_tone_list_item, null, false);
            holder.titleView = (TextView) view.findViewById(R.id.tone_name);
            holder.artistView = (TextView) view.findViewById(R.id.tone_artist);
            holder.playingIndicator = (MusicPlayingIndicator) view.findViewById(R.id.play_indicator);
            holder.container = (RelativeLayout) view.findViewById(R.id.tone_item_click_layout);
            view.setTag(holder);
        } else {
            holder = (MusicItemHolder) view.getTag();
        }
        holder.container.setTag(Integer.valueOf(position));
        SongDetailInfo songDetail = (SongDetailInfo) activity.songs.get(position);
        holder.titleView.setText(songDetail.getValue(SongDetailKey.musicName));
        holder.artistView.setText(songDetail.getValue(SongDetailKey.singerName));
        holder.container.setOnClickListener(this);
        if (RingBoxDetailActivity.isPlayingSong(activity, position))
            holder.playingIndicator.setVisibility(View.VISIBLE);
        else
            holder.playingIndicator.setVisibility(View.GONE);
        // The container is hidden on every bind, after its tag and listener are set.
        holder.container.setVisibility(View.INVISIBLE);
        return view;
    }

    public final void onClick(View view) {
    }

}
