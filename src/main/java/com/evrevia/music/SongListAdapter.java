/*
 * Lists SelectSongActivity's songs, each with title, artist, path and a radio button that mirrors
 * the song's selected flag. Checking a button records its row as selectedIndex and starts
 * PlayTrackTask on a new thread to preview that song. It then marks only that row selected and
 * posts the updated list as message 16, which SelectSongHandler installs before redrawing.
 */
package com.evrevia.music;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.evrevia.music.view.ScrollForeverTextView;

import java.util.ArrayList;

final class SongListAdapter
    extends BaseAdapter
    implements CompoundButton.OnCheckedChangeListener
{
    final SelectSongActivity activity;
    private LayoutInflater inflater;

    public SongListAdapter( SelectSongActivity activity )
    {
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
    }

    public int getCount()
    {
        // Reads the activity's list on every call, so a null list shows nothing.
        return this.activity.songs == null ? 0 : this.activity.songs.size();
    }

    public Object getItem( int position )
    {
        return this.activity.songs == null ? null : this.activity.songs.get( position );
    }

    public long getItemId( int position )
    {
        return position;
    }

    public View getView( int position, View convertView, ViewGroup parent )
    {
        SongItemHolder item;
        if (convertView == null)
        {
            convertView = this.inflater.inflate( R.layout.select_song_list_item, null );
            item = new SongItemHolder(this, (byte) 0);
            item.titleView = ((ScrollForeverTextView) convertView.findViewById( R.id.select_track_name ));
            item.artistView = ((ScrollForeverTextView) convertView.findViewById( R.id.select_track_artist ));
            item.pathView = ((ScrollForeverTextView) convertView.findViewById( R.id.select_track_path ));
            item.stateButton = ((RadioButton) convertView.findViewById( R.id.select_track_state ));
            convertView.setTag( item );
        }
        else
        {
            item = (SongItemHolder) convertView.getTag();
        }

        // A position with no song behind it hides the row instead of indexing past the end.
        if ((this.activity.songs == null) || (this.activity.songs.size() == 0) || (this.activity.songs.size() <= position))
        {
            convertView.setVisibility( View.GONE );
        }
        else
        {
            SongInfo2 info = (SongInfo2) this.activity.songs.get( position );
            item.titleView.setText( info.title );
            item.artistView.setText( info.artist );
            item.pathView.setText( info.path );

            item.stateButton.setTag( Integer.valueOf( position) );
            // The listener is removed while setChecked syncs the button to the song's flag, so
            // binding a row never counts as a user tap. Without this, a redraw would start
            // playback and post another update.
            item.stateButton.setOnCheckedChangeListener( null);
            item.stateButton.setChecked( info.selected);
            item.stateButton.setOnCheckedChangeListener( this);
        }
        return convertView;
    }

    public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
    {
        int tag = ((Integer) buttonView.getTag()).intValue();
        // selectedIndex is set before the thread starts so that PlayTrackTask reads this row. The
        // task runs even when songs is null and then returns at its own bounds check.
        this.activity.selectedIndex = tag;
        ArrayList songList = new ArrayList();
        new Thread( new PlayTrackTask(this) ).start();
        if (this.activity.songs == null)
        {
            return;
        }
        // only the tapped row keeps its checked state
        int size = this.activity.songs.size();
        // For example, with three songs and row 1 checked, the flags become false, true, false;
        // unchecking row 1 leaves all of them false.
        for (int i = 0; i < size; i++)
        {
            SongInfo2 song = (SongInfo2) this.activity.songs.get( i );
            if (tag != i)
            {
                song.selected = false;
            }
            else
            {
                song.selected = isChecked;
            }
            songList.add( song );
        }
        // The new list holds the same SongInfo2 objects already updated above; message 16 makes
        // the handler adopt it and redraw the buttons.
        Message msg = this.activity.handler.obtainMessage( 16, songList );
        this.activity.handler.sendMessage( msg );
    }
}
