/*
 * Filters a folder listing and collects side results for MediaScanner: each regular file whose
 * path has no row in the external MediaStore files table is added to the list and marks
 * owner.scanned.
 */
package com.evrevia.music;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

final class NewMediaFileFilter implements FileFilter {
    final MediaScanner owner;
    private final ArrayList newFiles;
    NewMediaFileFilter(MediaScanner scanner, ArrayList fileList) { 
        owner = scanner; 
        newFiles = fileList;
    }
    @Override
    public final boolean accept(File file) {
        String path = file.getPath();
        boolean ret = file.isFile();
        if (ret) {
            String selection = MediaStore.Files.FileColumns.DATA + "=?";
            ContentResolver cRover = owner.context.getContentResolver();
            Cursor c = cRover.query(MediaStore.Files.getContentUri("external"), 
                    new String[] {"_id"}, selection, new String[] {path}, null);
            // A null cursor counts as not listed, so the file is collected.
            if (c != null && c.getCount() > 0) {
                LogUtil.logError(MediaScanner.TAG, "媒体库中已存在文件:" + file.getPath());
            } else {
                LogUtil.logInfo(MediaScanner.TAG, "媒体库中不存在的新增文件:" + file.getPath());
                newFiles.add(file.getPath());
                owner.scanned = true;
            }
            if (c != null) c.close();
        }
        // Only the isFile result is returned, so the media-store check never changes whether a
        // file is accepted; directories are rejected without a query.
        return ret;
    }
}
