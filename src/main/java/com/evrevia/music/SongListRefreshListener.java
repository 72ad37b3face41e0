/*
 * Retry callback that makes SelectSongActivity load its songs again through reloadSongs.
 */
package com.evrevia.music;

import com.evrevia.music.view.RetryListener;

final class SongListRefreshListener
    implements RetryListener
{
    final SelectSongActivity activity;

    SongListRefreshListener( SelectSongActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onRetry()
    {
        this.activity.reloadSongs();
    }
}
