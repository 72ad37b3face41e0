/*
 * Appends audio ids to a playlist on a background thread. It reads the playlist's current member
 * count as the base, then bulk-inserts the ids in chunks of 1000 that MusicUtils.insertChunk
 * writes into the shared MusicUtils.pendingValues.
 */
package com.evrevia.music.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.evrevia.music.LogUtil;

final class PlaylistAdder extends Thread {
    private final long[] audioIds;
    private final long playlistId;
    private final Context context;

    PlaylistAdder(long[] audioIds, long playlistId, Context context) {
        super();
        this.audioIds = audioIds;
        this.playlistId = playlistId;
        this.context = context;
    }

    @Override
    public final void run() {
        super.run();
        // Null or empty ids, or playlist id -1, skip all work and only log.
        if (audioIds != null && playlistId != -1 && audioIds.length != 0) {
            long[] audioIdsRes = MusicUtils.resolveAudioIds(context, audioIds, playlistId);

            int size = audioIds.length;
            ContentResolver resolver = context.getContentResolver();
            String[] projection = new String[]{"count(*)"};

            Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
            Cursor cur = resolver.query(uri, projection, null, null, null);
            cur.moveToFirst();
            int base = cur.getInt(0);

            cur.close();
            for (int i = 0; i < size; i += 1000) {
                // The lock stops another thread from refilling pendingValues between insertChunk
                // and bulkInsert. For example, 2500 ids run three chunks, starting at 0, 1000 and
                // 2000.
                synchronized (MusicUtils.class) {
                    MusicUtils.insertChunk(audioIdsRes, i, base);
                    resolver.bulkInsert(uri, MusicUtils.pendingValues);
                }
            }
        } else {
            LogUtil.logDebugTagged("MusicUtils", "ListSelection null", new Object[0]);
        }
    }
}
