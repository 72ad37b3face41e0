/*
 * Removes each given audio id from one playlist on a background thread, issuing one delete per id
 * against the playlist's members URI.
 */
package com.evrevia.music.util;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

final class PlaylistRemover extends Thread {
    private final long[] audioIds;
    private final long playlistId;
    private final Context context;

    PlaylistRemover(long[] audioIds, long playlistId, Context context) {
        super();
        this.audioIds = audioIds;
        this.playlistId = playlistId;
        this.context = context;
    }

    @Override
    public final void run() {
        super.run();

        // An empty array passes this check and deletes nothing; null ids or playlist id -1 only
        // log an error.
        if (audioIds != null && playlistId != -1) {
            Uri playlistUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);

            for (int i = 0; i < audioIds.length; i++) {
                String[] base = new String[1];
                base[0] = String.valueOf(audioIds[i]);

                // The id is passed as a bound argument, not concatenated into the selection.
                context.getContentResolver().delete(playlistUri, MediaStore.Audio.Playlists.Members.AUDIO_ID + " = ?",
                    base);
            }
        } else {
            Log.e("MusicBase", "ListSelection null");
        }
    }
}
