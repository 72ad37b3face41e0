/*
 * Receives the folder scan result as message 1 and copies its bundle into FolderBrowserActivity:
 * the count goes into pendingPosition, the has-folder flag into scanning, and the path, name and
 * song count lists into their fields. It then redraws the folder list.
 */
package com.evrevia.music;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/** 文件夹加载结果通知界面 */
final class FolderLoadHandler extends Handler {
    final FolderBrowserActivity activity;
    FolderLoadHandler(FolderBrowserActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Bundle data = msg.getData();
                // The bundle keys must match those that FolderLoadTask writes. A missing list key
                // yields null, which the adapter's getCount treats as empty for names.
                activity.pendingPosition = data.getInt("mFolderCount");
                activity.scanning = data.getBoolean(
                                "hasFolder");
                activity.folderPaths  = data
                        .getStringArrayList("arrayList");
                activity.folderNames = data
                        .getStringArrayList("folderNameArrayList");
                activity.folderParents = data
                        .getStringArrayList("foldersongsnum");
                // The list is refreshed even when no folders are found, so no old rows stay.
                activity.folderAdapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }
}
