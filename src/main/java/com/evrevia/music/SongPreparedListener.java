/*
 * Starts playback as soon as the MediaPlayer finishes preparing, which completes an asynchronous
 * prepare such as PlayTrackTask's prepareAsync.
 */
package com.evrevia.music;

import android.media.MediaPlayer;

final class SongPreparedListener implements MediaPlayer.OnPreparedListener
{
    final SelectSongActivity activity;

    SongPreparedListener( SelectSongActivity activity )
    {
        this.activity = activity;
    }

    public final void onPrepared( MediaPlayer mp )
    {
        mp.start();
    }
}
