/*
 * Shows the fragment's downloadItems as rows of song name and singer, and turns a tap on a row
 * into a showItemDialog call with that row's position. The list is read from the fragment on every
 * call, so the adapter keeps no copy, and the fragment must call notifyDataSetChanged after
 * changing it.
 */
package com.evrevia.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class DownloadSongAdapter extends BaseAdapter
    implements View.OnClickListener
{
    final BaseDownloadFragment fragment;

    private DownloadSongAdapter( BaseDownloadFragment fragment )
    {
        this.fragment = fragment;
    }

    /**
     * The byte argument is ignored; it only gives this constructor a different signature from the
     * private one.
     */
    DownloadSongAdapter( BaseDownloadFragment fragment, byte unused )
    {
        this( fragment );
    }

    public int getCount()
    {
        return fragment.downloadItems.size();
    }

    public Object getItem( int position )
    {
        return fragment.downloadItems.get( position);
    }

    public long getItemId( int position )
    {
        return ((DownloadEntry) fragment.downloadItems.get( position)).hashCode();
    }

    public View getView( int position, View convertView, ViewGroup parent )
    {
        ItemViewHolder item;

        if (convertView == null)
        {
            item = new ItemViewHolder(this);
            LayoutInflater lif = (LayoutInflater) fragment.getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            convertView = lif.inflate( R.layout.download_song_ring_item, null, false );
            item.titleView = ((TextView) convertView.findViewById( R.id.song_name ));
            item.subtitleView = ((TextView) convertView.findViewById( R.id.song_artist ));
            item.container = ((RelativeLayout) convertView.findViewById( R.id.song_item_click_layout ));
            convertView.setTag( item );
        }
        else
        {
            item = (ItemViewHolder) convertView.getTag();
        }
        // The position tag is rewritten on every bind because a recycled row may now show another
        // entry; onClick reads it back as the index passed to showItemDialog.
        item.container.setTag( Integer.valueOf( position) );
        item.titleView.setText( ((DownloadEntry) fragment.downloadItems.get( position)).songName );
        item.subtitleView.setText( ((DownloadEntry) fragment.downloadItems.get( position)).singerName );
        item.container.setOnClickListener( this);

        return convertView;
    }

    @Override
    public void onClick( View v )
    {
        fragment.showItemDialog( (Integer) v.getTag() );
    }
}
