/*
 * Handles the result of a media scan for the file the playback screen is opening. A result counts
 * only when the scanned path equals the activity's filePath and a uri is given. In that case the
 * load state is reset and the file's parent id is read from the MediaStore files table into
 * mediaId. When an id is found, the activity either plays that folder's files or loads the local
 * parent, depending on stopRequested.
 */
package com.evrevia.music;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.evrevia.music.util.AppLog;

final class MediaScanCallback implements ScanCallback {
    final MediaPlaybackActivityJoygorNew playback;

    MediaScanCallback(MediaPlaybackActivityJoygorNew playback) {
        this.playback = playback;
    }

    @Override
    public final void onScanComplete(String path, Uri uri) {
        // Results for another path, or with no uri, are logged and dropped, so only a scan of
        // filePath itself moves on.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(this.playback.filePath) || !this.playback.filePath.equals(path) || uri == null) {
            LogUtil.logError("MediaPlaybackActivityJoygorNew", "扫描结果不匹配: ", "path=" + path, "src=" + this.playback.filePath, "uri=" + uri);
            return;
        }
        LogUtil.logInfo("MediaPlaybackActivityJoygorNew", "扫描结果匹配: ", "path=" + path, "src=" + this.playback.filePath, "uri=" + uri);
        MediaPlaybackActivityJoygorNew.resetLoadState(this.playback);
        String where = "_data=?";
        // Selects the parent column of the row whose _data equals the scanned path, passed as a
        // bound argument rather than built into the string.
        Cursor cursor = this.playback.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"parent"}, where, new String[]{path}, null);
        boolean cNull = cursor == null;
        String str = "MediaPlaybackActivityJoygorNew";
        AppLog.errorTagged(str, "query:, where=" + where + ", cNull=" + cNull + ", count=" + (cNull ? 0 : cursor.getCount()));
        if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
            LogUtil.logInfo("MediaPlaybackActivityJoygorNew", "获取parentId失败");
        } else {
            this.playback.mediaId = cursor.getLong(0);
            LogUtil.logInfo("MediaPlaybackActivityJoygorNew", "获取parentId: " + this.playback.mediaId);
            // With stopRequested set, the folder is played directly by its id; otherwise
            // loadLocalParent takes over.
            if (this.playback.stopRequested) {
                this.playback.playFolderFiles(this.playback.mediaId);
            } else {
                MediaPlaybackActivityJoygorNew.loadLocalParent(this.playback);
            }
        }
        // The cursor is closed on both branches, including when no row could be read.
        if (cursor != null) {
            cursor.close();
        }
    }
}
