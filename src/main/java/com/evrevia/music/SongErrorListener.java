/*
 * On a MediaPlayer error during preview, asks SelectSongActivity to refresh its list. It returns
 * false, which lets the player go on to report completion.
 */
package com.evrevia.music;

import android.media.MediaPlayer;

final class SongErrorListener implements MediaPlayer.OnErrorListener
{
    final SelectSongActivity activity;

    SongErrorListener( SelectSongActivity activity )
    {
        this.activity = activity;
    }

    public final boolean onError( MediaPlayer mp, int what, int extra )
    {
        this.activity.refreshList();
        return false;
    }
}
