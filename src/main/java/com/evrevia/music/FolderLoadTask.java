/*
 * Builds the folder list for FolderBrowserActivity. It loads folder paths, derives the names and
 * song counts for them, drops the first folder whose count is "0", and sends everything to the
 * activity's uiHandler in a Bundle as message 1. The three lists stay index-aligned, so a removal
 * takes the same index from each.
 */
package com.evrevia.music;

import android.os.Bundle;
import android.os.Message;

import com.evrevia.music.util.AppLog;

import java.util.ArrayList;

final class FolderLoadTask implements Runnable {
    final FolderBrowserActivity activity;
    
    /**
     * True only when at least one folder remains after the zero-count removal; the value is sent
     * as "hasFolder".
     */
    boolean hasFolders;
    
    
    FolderLoadTask(FolderBrowserActivity activity) {
        this.activity = activity;
        this.hasFolders = false;
    }

    /** 加载歌曲文件夹列表并通知界面。 */
    public final void run() {
        Bundle bundle = new Bundle();
        Message message = new Message();
        // 数据库查询文件夹地址，所有含有歌曲的文件夹路径
        ArrayList arrayList = activity
                .loadFolders(activity.getApplicationContext());
        // 从路径里取文件夹名
        ArrayList<String> folderNameArrayList = FolderBrowserActivity
                .toFolderNames(arrayList);
        // 文件夹里的歌曲数
        ArrayList<String> folderSongNumArrayList = activity.getSongCounts(activity.getApplicationContext(),arrayList);
        int mFolderCount = 0;
        if (arrayList.isEmpty() == false) {
            // 歌曲文件夹存在
            mFolderCount = arrayList.size();
        }
        // With folders present, only one entry is dropped: counts ["3","0","0"] lose index 1,
        // leaving ["3","0"] and a count of 2.
        if (mFolderCount != 0) {
            hasFolders = true;
            // 移除第一个歌曲数为0的文件夹
            for (int i = 0; i < folderSongNumArrayList.size(); i++) {
                String size = folderSongNumArrayList.get(i);
                if (size.equals("0")) {
                    folderSongNumArrayList.remove(i);
                    arrayList.remove(i);
                    folderNameArrayList.remove(i);
                    break;
                }
            }
            // The count and flag are recomputed so that a list holding a single empty folder is
            // sent as count 0 with hasFolder false.
            mFolderCount = arrayList.size();
            hasFolders = mFolderCount > 0;
        }
        // 存储是否存在歌曲文件夹
        bundle.putBoolean("hasFolder", hasFolders);
        // 存储歌曲文件夹数量
        bundle.putInt("mFolderCount", mFolderCount);
        // 存储歌曲文件夹路径
        bundle.putStringArrayList("arrayList", arrayList);
        // 存储歌曲文件夹名称
        bundle.putStringArrayList("folderNameArrayList",
                folderNameArrayList);
        // 存储歌曲文件夹下含有歌曲数
        bundle.putStringArrayList("foldersongsnum",
                folderSongNumArrayList);

        AppLog.verboseTagged("FolderBrowserActivity", "文件夹列表:"
                + folderNameArrayList.toString());
        message.what = 1;
        message
                .setData(bundle);
        activity.uiHandler.sendMessage(message);

    }
}
