/*
 * Loads each external audio track from the media store into SongItem objects, reading through a
 * SortedIndexCursor keyed on the title column. The list is posted as message 16 to the picker's
 * handler. A null or empty query result posts message 17 instead, so the picker shows its empty
 * view. Exceptions are logged, and any songs read so far are still posted.
 */
package com.evrevia.music;

import android.database.Cursor;
import android.os.Message;
import android.provider.MediaStore;

import java.util.ArrayList;

import com.evrevia.music.util.SortedIndexCursor;

final class SongLoaderRunnable implements Runnable {
	final MusicPicker picker;
	SongLoaderRunnable(MusicPicker picker) {
		super();
		this.picker=picker;
	}

@Override
public final void run() {
    final ArrayList<SongItem> songs = new ArrayList<SongItem>();
    try {
        // A null projection fetches all columns; the query orders rows by _id.
        final Cursor c = picker.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "_id");
        if (c == null || c.getCount() == 0) {
            picker.handler.sendEmptyMessage(17);
            return;
        }
        SortedIndexCursor mSortedColumnCursor = new SortedIndexCursor(c, MediaStore.Audio.Media.TITLE);
        mSortedColumnCursor.moveToFirst();
        do {
            final long trackId = mSortedColumnCursor.getLong(mSortedColumnCursor.getColumnIndex(MediaStore.Audio.Media._ID));
            final String name = mSortedColumnCursor.getString(mSortedColumnCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String artist = mSortedColumnCursor.getString(mSortedColumnCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            final String path = mSortedColumnCursor.getString(mSortedColumnCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            // The media store's unknown-artist marker is replaced with the app's own string.
            if (artist.equals(MediaStore.UNKNOWN_STRING)) {
                artist = picker.getString(R.string.unknown_artist_name);
            }
            final SongItem song = new SongItem(picker,trackId,name,artist,path);
            songs.add(song);
        } while (mSortedColumnCursor.moveToNext());
        mSortedColumnCursor.close();
        if (!c.isClosed()) {
            c.close();
        }
    }
    catch (Exception e) {
        LogUtil.logDebugTagged(MusicPicker.TAG, "sth wrong", e);
    }
     Message msg=picker.handler.obtainMessage(16,songs);
    picker.handler.sendMessage(msg);
}
}
