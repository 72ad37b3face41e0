/*
 * Refreshes the playback screen's button states and favorite icon from the bound playback service.
 * It reads the song id, the getLyrics value and the current path. A non-negative id is looked up
 * in MediaStore, checked on disk and checked against the local favorites. A negative id is checked
 * against the cloud favorites by name and path. Nothing happens while playbackService is null, and
 * any exception thrown by these calls is swallowed, which stops the update where it failed.
 */
package com.evrevia.music;

import android.database.Cursor;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

final class FavoriteUpdateRunnable implements Runnable {
    final MediaPlaybackActivityJoygorNew playback;

    FavoriteUpdateRunnable(MediaPlaybackActivityJoygorNew playback) {
        this.playback = playback;
    }

    @Override
    public final void run() {
        boolean isFavorite = false;
        if (this.playback.playbackService != null) {
            try {
                long trackId = this.playback.playbackService.getSongId();
                String cloudName = this.playback.playbackService.getLyrics();
                String path = this.playback.playbackService.getCurrentPath();
                boolean isProcessable;
                // A non-negative id names a MediaStore track. Only its _data column is read, and
                // the track counts as processable only if that path names an existing regular
                // file.
                if (trackId >= 0) {
                    Cursor cursor = this.playback.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, "_id=" + trackId, null, null);
                    String localPath;
                    if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()
                            && !TextUtils.isEmpty(localPath = cursor.getString(0))) {
                        File file = new File(localPath);
                        isProcessable = file.exists() && file.isFile();
                        isFavorite = this.playback.favoriteDb.isLocalFavorited(localPath);
                    } else {
                        isProcessable = false;
                    }
                    // The cursor is closed whether or not a row was read; a null result from query
                    // is skipped.
                    if (cursor != null) {
                        cursor.close();
                    }
                } else if (TextUtils.isEmpty(cloudName) && TextUtils.isEmpty(path)) {
                    isProcessable = false;
                } else {
                    isFavorite = this.playback.favoriteDb.isCloudFavorited(cloudName, path);
                    isProcessable = true;
                }
                // Unprocessable tracks pass 0 for all three button arguments; processable ones
                // pass -1, -1, 1.
                if (!isProcessable) {
                    this.playback.updateButtonState2(0, 0, 0);
                } else {
                    this.playback.updateButtonState2(-1, -1, 1);
                }
                // The filled favorite drawable is shown only when the lookup above found the
                // track; a track that was never looked up keeps isFavorite false.
                if (isFavorite) {
                    this.playback.mFav.setCompoundDrawablesWithIntrinsicBounds(null, this.playback.getResources().getDrawable(R.drawable.new_ic_favorite_fan), null, null);
                } else {
                    this.playback.mFav.setCompoundDrawablesWithIntrinsicBounds(null, this.playback.getResources().getDrawable(R.drawable.new_ic_favorite), null, null);
                }
            } catch (RemoteException e) {
            } catch (Exception e2) {
            }
        }
    }
}
