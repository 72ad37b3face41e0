/*
 * Handler that waits for the media store. On what 0 it finishes the activity at once if external
 * storage is not mounted. It finishes with result -1 (RESULT_OK) once a playlists query returns a
 * cursor, and otherwise checks again after 3000 ms.
 */
package com.evrevia.music;

import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.evrevia.music.util.MusicUtils;

final class ScanningHandler extends Handler {
    final ScanningProgress activity;

    ScanningHandler(ScanningProgress activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (!Environment.getExternalStorageState().equals("mounted")) {
                activity.finish();
                return;
            } else {
                Cursor cursor = MusicUtils.query(activity, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, null);
                // The cursor only shows that the query works, so it is closed without being read.
                if (cursor != null) {
                    cursor.close();
                    activity.setResult(-1);
                    activity.finish();
                    return;
                } else {
                    sendMessageDelayed(obtainMessage(0), 3000L);
                    return;
                }
            }
        } else {
            return;
        }
    }
}
