/*
 * Loads album art on a background looper thread and passes each bitmap to a MusicPhotoManager
 * through deliverBitmap. Two messages drive it. An on-demand load, posted by requestLoadNow,
 * fetches the ids and uris the owner still needs. A delayed preload message works through a queue
 * of every album id in batches of up to 25. The state field moves preloading from querying all
 * ids, to draining the queue, to finished, and scheduleLoad reposts the preload each second until
 * it is finished.
 */
package com.evrevia.music.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class AlbumArtLoader2 extends HandlerThread implements Handler.Callback {
    private static final int MESSAGE_REQUEST_LOADING = 0;
    private static final int MESSAGE_LOAD = 1;

    // Preloading states: ids not queried yet, ids queued, nothing left to preload
    private static final char BATCH_MODE_MIXED = 0;
    private static final char BATCH_MODE_NONE = 1;
    private static final char BATCH_MODE_SMALL = 2;
    /**
     * Receives every loaded bitmap, and its entryCache size decides when preloading stops.
     */
    final MusicPhotoManager owner;
    private final ContentResolver resolver;
    private final StringBuilder selection = new StringBuilder();
    /**
     * Album ids of the current batch, with their string forms kept alongside in pendingIdStrings;
     * each message fills these sets before loadAlbumArts reads them.
     */
    private final Set pendingIds = new HashSet();
    private final Set pendingIdStrings = new HashSet();
    private final Set pendingUris = new HashSet();
    /**
     * Album ids still to preload; loadInitialAlbumIds fills it and each batch is taken from its
     * end.
     */
    private final List queue = new ArrayList();
    /**
     * Starts at BATCH_MODE_MIXED so that the first preload message queries all album ids; once it
     * is BATCH_MODE_SMALL, scheduleLoad posts nothing more.
     */
    private int state = BATCH_MODE_MIXED;
    private Handler handler;
    /**
     * Read buffer for uri streams, allocated on first use and reused for every later stream.
     */
    private byte[] buffer;

    public AlbumArtLoader2(MusicPhotoManager owner, ContentResolver resolver) {
        super("ContactPhotoLoader");
        this.owner = owner;
        this.resolver = resolver;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case MESSAGE_REQUEST_LOADING:
            // BATCH_MODE_SMALL means nothing is left to preload, so the message is ignored and no
            // further one is scheduled.
            if (state != BATCH_MODE_SMALL) {
                if (state == BATCH_MODE_MIXED) {
                    loadInitialAlbumIds();

                    // With no albums at all, preloading ends here; otherwise later rounds drain
                    // the queue.
                    if (queue.isEmpty()) {
                        state = BATCH_MODE_SMALL;
                    } else {
                        state = BATCH_MODE_NONE;
                    }

                    scheduleLoad();
                } else if (owner.entryCache.size() > owner.trimThreshold) {
                    state = BATCH_MODE_SMALL;
                } else {
                    // Grab a small batch of albums and load them
                    pendingIds.clear();
                    pendingIdStrings.clear();
                    int count = queue.size();
                    // Takes ids from the tail, e.g. a 60-id queue gives batches of 25, 25 and 10;
                    // the last batch leaves count at 0, which ends preloading.
                    while (count > 0 && pendingIds.size() < 25) {
                        count--;
                        Long id = (Long) queue.get(count);
                        pendingIds.add(id);
                        pendingIdStrings.add(id.toString());
                        queue.remove(count);
                    }
                    loadAlbumArts(true);
                    if (count == 0) {
                        state = BATCH_MODE_SMALL;
                    }
                    // Posts the next batch one second later, unless an on-demand load is waiting.
                    scheduleLoad();
                }
            }
            break;
        case MESSAGE_LOAD:
            // Fills the three pending sets with what the owner still needs.
            owner.collectPendingRequests(pendingIds, pendingIdStrings, pendingUris);
            // Ids are loaded first in one batched query, and uris are then read one at a time.
            loadAlbumArts(false);
            for (Object elem : pendingUris) {
                Uri uri = (Uri) elem;
                if (buffer == null) {
                    buffer = new byte[16384]; // 16KB
                }

                try {
                    InputStream is = resolver.openInputStream(uri);
                    // The bytes are read in full, decoded and delivered, then the owner is signalled.
                    if (is != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        try {
                            int count = 0;
                            // The whole stream is copied into memory, since decodeByteArray needs
                            // the complete byte array.
                            while ((count = is.read(buffer)) != -1) {
                                baos.write(buffer, 0, count);
                            }
                        } finally {
                            is.close();
                        }

                        byte[] data = baos.toByteArray();
                        // decodeByteArray returns null for bytes it can't decode, so a null bitmap
                        // can still be delivered here.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        MusicPhotoManager.deliverBitmap(owner, uri, bitmap);
                        // Each uri that is read signals the owner's handler with message 2 at
                        // once, and then skips the null delivery below.
                        owner.handler.sendEmptyMessage(2);
                        continue;
                    }

                    // A null stream and any exception both deliver a null bitmap, so every uri
                    // gets an answer.
                    MusicPhotoManager.deliverBitmap(owner, uri, null);
                } catch (Exception e) {
                    MusicPhotoManager.deliverBitmap(owner, uri, null);
                }
            }
            // Resumes preloading once the on-demand work is done.
            scheduleLoad();
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Loads the album art of the pending ids; when not preloading, also removes them from the queue.
     */
    private void loadAlbumArts(boolean preloading) {
        // With no pending ids, it returns without querying or signalling the owner.
        if (pendingIds.isEmpty()) {
            return;
        }

        // Remove loaded thumbnails from the queue.
        if (!preloading && (state == BATCH_MODE_NONE)) {
            for (Object elem : pendingIds) {
                queue.remove(elem);
            }
            if (queue.isEmpty()) {
                state = BATCH_MODE_SMALL;
            }
        }

        // Add the ID's to the end of the query selection.
        selection.setLength(0);
        // Adds one placeholder per id, e.g. three pending ids give "_id IN(?,?,?)".
        selection.append(MediaStore.Audio.Albums._ID + " IN(");
        for (int i = 0; i < pendingIds.size(); i++) {
            if (i != 0) {
                selection.append(',');
            }
            selection.append('?');
        }
        selection.append(')');

        // Query for thumbnails.
        Cursor c = null;
        try {
            c = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                               new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM_ART}, selection.toString(),
                               null, "album_key");
            
            // Get the id's corresponding to album returned.
            if (c != null) {
                while (c.moveToNext()) {
                    Long id = (long) c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
                    Bitmap album = MusicUtils.getAlbumArtBitmap(owner.context, id);
                    MusicPhotoManager.deliverBitmap(owner, id, album);
                }
            }
        } finally {
            // Closes the cursor even when the query or a delivery throws.
            if (c != null) {
                c.close();
            }
        }

        // deliver the album art of every pending id
        for (Object elem : pendingIds) {
            // Every pending id is delivered here, whether or not the query returned its row.
            Bitmap album = MusicUtils.getAlbumArtBitmap(owner.context, (Long)elem);
            MusicPhotoManager.deliverBitmap(owner, (Long)elem, album);
        }

        // One signal to the owner's handler covers the whole batch.
        owner.handler.sendEmptyMessage(2);
    }

    /**
     * getLooper returns null until the thread has been started, so start() must be called before
     * any message is posted.
     */
    private void ensureHandler() {
        if (handler == null) {
	      handler = new Handler(getLooper(), this);
        }
    }

    /**
     * Load all albums id.
     */
    private void loadInitialAlbumIds() {
        Cursor c = null;
        try {
            // Query the album ids.
            c = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    new String[]{
                        MediaStore.Audio.Albums._ID
                    }, selection.toString(), null, null);

            c = resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    new String[]{
	                           MediaStore.Audio.Albums._ID
                    }, null, null, null);

            // Add each retrieved album ID to the request queue.
            if (c != null) {
                while (c.moveToNext()) {
                    Long id = (long) c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Albums._ID));
                    // Inserting at index 0 reverses the cursor order, so the tail, where batches
                    // are taken, holds the first rows returned.
                    queue.add(0, id);
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * The preload is skipped while an on-demand load is queued, because that load ends with its
     * own scheduleLoad call.
     */
    private void scheduleLoad() {
        if (state != BATCH_MODE_SMALL) {
            ensureHandler();
            if (!handler.hasMessages(MESSAGE_LOAD)) {
                handler.sendEmptyMessageDelayed(MESSAGE_REQUEST_LOADING, 1000L);
            }
        }
    }

    /**
     * Drops any waiting preload and queues an on-demand load, so requested art is loaded ahead of
     * the next preload batch.
     */
    public void requestLoadNow() {
        ensureHandler();
        handler.removeMessages(MESSAGE_REQUEST_LOADING);
        handler.sendEmptyMessage(MESSAGE_LOAD);
    }
}
