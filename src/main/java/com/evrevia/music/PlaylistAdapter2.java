/*
 * List adapter for an opened playlist. Each row shows a song's title and artist from the items
 * list, a playing indicator controlled by the activity, and a play button. Row widgets are cached
 * in a holder kept in the view's tag. Text colour and the row's enabled state depend on whether
 * the song's path names an existing file that is not a directory. Tapping the button stores that
 * row's index as the activity's queue index and asks the activity to play from there.
 */
package com.evrevia.music;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evrevia.music.view.MusicPlayingIndicator;

import java.io.File;
import java.util.ArrayList;

final class PlaylistAdapter2 extends BaseAdapter implements android.view.View.OnClickListener {
    final PlaylistOpenActivity activity;
    /**
     * Holds PlaylistSong objects; because the list is a raw type, getView and getItemId cast each
     * element.
     */
    public ArrayList items;


    private PlaylistAdapter2(PlaylistOpenActivity activity) {
    	super();
    	this.activity = activity;
    	items = new ArrayList();
    }

	/**
	 * Package-visible entry point; the byte argument is ignored and only selects this overload
	 * over the private constructor.
	 */
	PlaylistAdapter2(PlaylistOpenActivity activity1, byte byte0) {
		 this(activity1);
	}


    public final int getCount() {
        // A null list reports zero rows instead of throwing.
        if (items == null)
            return 0;
        else
            return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    public final long getItemId(int i) {
        // PlaylistSong does not override hashCode, so this id is the object's identity hash and
        // changes when the list is rebuilt with new objects.
        return ((PlaylistSong)items.get(i)).hashCode();
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        PlaylistItemHolder2 holder;
        if (view == null) {
            android.view.LayoutInflater inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
           view = inflater.inflate(R.layout.open_playlist_item, null, false);
          holder = new PlaylistItemHolder2(this, (byte)0);
            holder.title = (TextView) view.findViewById(R.id.tone_name);
            holder.artist = (TextView) view.findViewById(R.id.tone_artist);
            holder.playButton = (ImageButton)view.findViewById(R.id.playlist_item_btn);
            view.setTag(holder);
        } else {
            holder = (PlaylistItemHolder2)view.getTag();
        }
        PlaylistSong item = (PlaylistSong)getItem(i);
        holder.title.setText(item.title);

        holder.artist.setText(item.artist);
        holder.playingIndicator = (MusicPlayingIndicator)view.findViewById(R.id.play_indicator);
        // The row index is carried in the button's tag and read back as an Integer in onClick; it
        // is reset on every bind because a recycled view still holds the index of its previous
        // row.
        holder.playButton.setTag(Integer.valueOf(i));
        holder.playButton.setOnClickListener(this);
        boolean flag;
        flag = activity.isCurrentlyPlaying(i);
        if(flag)
        	holder.playingIndicator.setVisibility(View.VISIBLE);
        else
            holder.playingIndicator.setVisibility(View.GONE);
        String s = item.path;
        boolean flag1;
        // A song counts as missing when its path is empty, does not exist, or is a directory; for
        // example, a path to a deleted file sets flag1 to true.
        if (!TextUtils.isEmpty(s)) {
            File file = new File(s);
            if (file.exists() && !file.isDirectory())
                flag1 = false;
            else
                flag1 = true;
        } else {
            flag1 = true;
        }
        // missing files are greyed out and disabled
        if (flag1) {
        	 holder.title.setTextColor(-1364283730);
        	 holder.artist.setTextColor(-1364283730);
        } else {
            holder.title.setTextColor(-16777216);
            holder.artist.setTextColor(-16777216);
        }
        view.setEnabled(!flag1);
        return view;
    }

	public final void onClick(View view) {
        // The index is stored on the activity before logging and playing, so playSongAt and any
        // later reads of queueIndex see the same position.
        activity.queueIndex = ((Integer)view.getTag()).intValue();
        LogUtil.logDebugTagged("PlaylistOpenActivity", (new StringBuilder()).append("pos:").append(activity.queueIndex).toString(), new Object[0]);
       PlaylistOpenActivity.playSongAt(activity, activity.queueIndex);
    }

}
