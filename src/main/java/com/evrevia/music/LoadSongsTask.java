/*
 * Reads every audio row of external media storage, wraps each one as a SongInfo2 and hands the
 * list to SelectSongActivity's handler. A missing or empty result posts message 17, which the
 * handler shows as no data. Otherwise message 16 carries the list, and the handler installs it as
 * the activity's songs.
 */
package com.evrevia.music;

import android.database.Cursor;
import android.os.Message;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import com.evrevia.music.util.SortedIndexCursor;

import java.util.ArrayList;

final class LoadSongsTask implements Runnable
{
    final SelectSongActivity activity;

    LoadSongsTask( SelectSongActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        ArrayList songList = new ArrayList();
        try
        {
            Cursor cursor = this.activity.getContentResolver().query( Media.EXTERNAL_CONTENT_URI, null, null, null, BaseColumns._ID );
            // Returning here skips message 16, so the handler only sees the no-data signal.
            if (cursor == null || cursor.getCount() == 0)
            {
                this.activity.handler.sendEmptyMessage( 17 );
                return;
            }
            SortedIndexCursor c = new SortedIndexCursor( cursor, Media.TITLE );
            c.moveToFirst();
            do
            {
                long id = c.getLong( c.getColumnIndex( BaseColumns._ID ) );
                String name = c.getString( c.getColumnIndex( Media.TITLE ) );
                String artist = c.getString( c.getColumnIndex( Media.ARTIST ) );
                String path = c.getString( c.getColumnIndex( Media.DATA ) );
                // The media store marks a missing artist with UNKNOWN_STRING; such rows get the
                // app's localized unknown-artist text instead.
                if (artist.equals( MediaStore.UNKNOWN_STRING ))
                {
                    artist = this.activity.getString( R.string.unknown_artist_name );
                }
                songList.add( new SongInfo2( this.activity, id, name, artist, path ) );
            }
            while (c.moveToNext());
            c.close();
            if (!cursor.isClosed())
            {
                cursor.close();
            }
        }
        catch (Exception e)
        {
            // A failure during the scan still falls through to message 16 with the songs read so
            // far; for example, an exception on the third row sends a list of two.
            LogUtil.logDebugTagged( SelectSongActivity.TAG, "sth wrong", new Object[] { e } );
        }
        Message msg = this.activity.handler.obtainMessage( 16, songList );
        this.activity.handler.sendMessage( msg );
    }
}
