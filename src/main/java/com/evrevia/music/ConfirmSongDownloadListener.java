/*
 * Confirm-button handler that builds the .mp3 path for the strategy's song and deletes the
 * matching entry from the downloading list. It then records the song, disables the button and
 * starts the download.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.widget.ImageButton;

import java.io.File;
import java.io.IOException;

import com.evrevia.music.download.DownloadInfo;
import com.evrevia.music.util.FolderType;
import com.evrevia.music.util.DownloadUtil;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.PathManager;

final class ConfirmSongDownloadListener implements android.content.DialogInterface.OnClickListener{
    final SelectDownLoadStrategy strategy;
    private final ImageButton button;
    private final int index;

    ConfirmSongDownloadListener(SelectDownLoadStrategy strategy, ImageButton button, int index) {
        this.strategy = strategy;
        this.button = button;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        String folder = String.valueOf(
                PathManager.getInstance(strategy.context).getFolderPathIfMounted(FolderType.SONGS));
        String filePath = songFilePath(folder, strategy.songName);
        strategy.strategyAdapter = new DownloadInfo(strategy.songId, strategy.songName, filePath);
        DownloadingFragment.deleteItem(strategy.strategyAdapter, strategy.context);
        MusicUtils.recordDownloadedSong(strategy.songName, strategy.songId, strategy.context, DownloadUtil.TYPE_SONG);
        SelectDownLoadStrategy.disableButton(button);
        SelectDownLoadStrategy.startDownload(strategy, button, index);
        // The flag is raised only after startDownload. The next click on either download button
        // then shows the downloading dialog instead of starting again.
        strategy.downloading = true;
    }

    /**
     * Joins folder, name and ".mp3" with no separator, so the folder must already end in one. The
     * canonical result must start with the folder's canonical path plus a separator. For example,
     * folder "/s/" and name "../x" give "/s/../x.mp3", which resolves outside "/s", so the
     * fallback keeps only "x" and returns "/s/x.mp3". An empty folder is measured against the
     * current directory, and an IOException also leads to the fallback.
     */
    private static String songFilePath(String folder, String songName) {
        String path = folder + songName + ".mp3";
        try {
            String base = new File(folder.isEmpty() ? "." : folder).getCanonicalPath();
            if (new File(path).getCanonicalPath().startsWith(base + File.separator)) {
                return path;
            }
        } catch (IOException e) {
            // fall through to the plain file name
        }
        return folder + new File(String.valueOf(songName)).getName() + ".mp3";
    }
}
