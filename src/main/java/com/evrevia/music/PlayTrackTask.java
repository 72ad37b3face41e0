/*
 * Starts a preview of the song at SelectSongActivity.selectedIndex. It looks up the track, has the
 * activity create its player, points the player at the track's media URI and prepares it
 * asynchronously. Any setup exception is logged and followed by refreshList on the activity.
 */
package com.evrevia.music;

import android.net.Uri;
import android.provider.MediaStore.Audio.Media;

import java.io.IOException;

final class PlayTrackTask
    implements Runnable
{
    final SongListAdapter adapter;

    PlayTrackTask( SongListAdapter adapter )
    {
        this.adapter = adapter;
    }

    public void run()
    {
        // An index that falls outside the current list is ignored rather than read past the end.
        if ((this.adapter.activity.songs == null) || (this.adapter.activity.selectedIndex < 0) || (this.adapter.activity.selectedIndex >= this.adapter.activity.songs.size()))
        {
            return;
        }

        SongInfo2 info = (SongInfo2) this.adapter.activity.songs.get( this.adapter.activity.selectedIndex );
        long trackId = info.trackId;
        SelectSongActivity.createPlayer( this.adapter.activity );
        try
        {
            // The URI is the external audio collection with the track id appended as the last path
            // segment; for example, id 42 gives .../audio/media/42.
            this.adapter.activity.player.setDataSource( this.adapter.activity.getBaseContext(), Uri.withAppendedPath( Media.EXTERNAL_CONTENT_URI, String.valueOf( trackId)) );
            // prepareAsync returns at once; playback can begin only after the player's prepared
            // callback runs.
            this.adapter.activity.player.prepareAsync();
        }
        catch (IllegalArgumentException e)
        {
            LogUtil.logDebugTagged( SelectSongActivity.TAG, "player sync error", new Object[] { e } );
            this.adapter.activity.refreshList();
        }
        catch (SecurityException e)
        {
            LogUtil.logDebugTagged( SelectSongActivity.TAG, "player sync error", new Object[] { e } );
            this.adapter.activity.refreshList();
        }
        catch (IllegalStateException e)
        {
            LogUtil.logDebugTagged( SelectSongActivity.TAG, "player sync error", new Object[] { e } );
            this.adapter.activity.refreshList();
        }
        catch (IOException e)
        {
            LogUtil.logDebugTagged( SelectSongActivity.TAG, "player sync error", new Object[] { e } );
            this.adapter.activity.refreshList();
        }
    }
}
