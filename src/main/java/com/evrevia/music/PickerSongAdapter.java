/*
 * List adapter for the song picker that shows one radio-button row per entry in the picker's songs
 * list. Checking a row records selectedIndex and starts a preview thread for that song. It then
 * posts a new list with updated checked flags as message 16; the picker's handler assigns that
 * list back to songs and refreshes this adapter.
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

final class PickerSongAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    private LayoutInflater inflater;
    final MusicPicker picker;
    public PickerSongAdapter(MusicPicker picker) {
        super();
        this.picker=picker;
        inflater = (LayoutInflater) picker.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so no rows are shown before loading finishes.
        return picker.songs == null ? 0 : picker.songs.size();
    }

    @Override
    public final Object getItem(final int position) {
        return picker.songs == null ? null : picker.songs.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Rows use their position as id.
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, ViewGroup parent) {
        View view = convertView;
        SongViewHolder viewHolder;
        // Rows are inflated once and reused; the holder kept in the view tag avoids repeating the
        // four lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.select_song_list_item, null);
            viewHolder = new SongViewHolder(this);
            viewHolder.nameView = (ScrollForeverTextView) view.findViewById(R.id.select_track_name);
            viewHolder.artistView = (ScrollForeverTextView) view.findViewById(R.id.select_track_artist);
            viewHolder.pathView = (ScrollForeverTextView) view.findViewById(R.id.select_track_path);
            viewHolder.stateButton = (RadioButton) view.findViewById(R.id.select_track_state);
            view.setTag((Object) viewHolder);
        }
        else {
            viewHolder = (SongViewHolder) view.getTag();
        }

        // A position outside the list hides the row instead of reading past the end.
        if (picker.songs != null && picker.songs.size() != 0 && picker.songs.size() > position) {
            final SongItem song = picker.songs.get(position);
            viewHolder.nameView.setText(song.name);
            viewHolder.artistView.setText(song.artist);
            viewHolder.pathView.setText(song.path);
            // The position tag tells onCheckedChanged which song this button belongs to.
            viewHolder.stateButton.setTag(position);
            // Detaching the listener while restoring the stored state keeps a recycled row from
            // firing onCheckedChanged for the wrong song.
            viewHolder.stateButton.setOnCheckedChangeListener(null);
            viewHolder.stateButton.setChecked(song.checked);
            viewHolder.stateButton.setOnCheckedChangeListener(this);
        }
        else {
            view.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        final Integer position = (Integer)buttonView.getTag();
        picker.selectedIndex = position.intValue();
        final ArrayList<SongItem> songs = new ArrayList<SongItem>();
        // The preview thread reads selectedIndex, which is set just above.
        new Thread(new PreviewPlayRunnable(this)).start();
        if (picker.songs != null) {
            final int size = picker.songs.size();
            // Every other song is unchecked; for example, checking row 2 leaves only song 2's flag
            // equal to isChecked.
            for (int i = 0; i < size; ++i) {
                final SongItem song = picker.songs.get(i);
                if (position.intValue() != i) {
                    song.checked = false;
                }
                else {
                    song.checked = isChecked;
                }
                songs.add(song);
            }
            // The list goes through the handler, so the adapter refresh happens in handleMessage.
            final Message msg = picker.handler.obtainMessage(16, songs);
            picker.handler.sendMessage(msg);
        }
    }
}
