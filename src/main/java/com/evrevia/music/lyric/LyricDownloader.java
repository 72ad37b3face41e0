/*
 * Fetches a song's lyric file. downloadLyric finds the lyric folder and builds a .lrc path, then
 * either reports a file already there or starts a request that depends on the carrier. The request
 * callbacks hand a LyricTask to a LyricHandler running on a background thread owned by this
 * instance, and the handler writes the file. Results go to the listener field, which the callbacks
 * and the handler read through owner.
 */
package com.evrevia.music.lyric;

import android.content.Context;
import android.os.HandlerThread;

import com.evrevia.music.AppLocal;
import com.evrevia.music.CarrierType;
import com.evrevia.music.code.api.SongQueryApi;
import com.evrevia.music.code.api.TrialApi;
import com.evrevia.music.util.FolderType;
import com.evrevia.music.util.PathManager;

import java.io.File;
import java.io.IOException;

public final class LyricDownloader {
    private Context context;
    private HandlerThread thread;
    LyricHandler handler;
    LyricListener listener;

    public LyricDownloader(Context c) {
        this.context = c;
        // Each downloader starts its own looper thread, so LyricHandler writes files on it rather
        // than on the caller's thread.
        thread = new HandlerThread("LyricDonwload");
        thread.start();
        handler = new LyricHandler(this, thread.getLooper());
    }
    
    public static String getLyricDirectory(Context context) {
        if (context == null) {
            return null;
        }
        // Returns the lyric folder from PathManager, or null when no context is given.
        return PathManager.getInstance(context).getFolderPath(FolderType.LYRIC);
    }

    public final void setListener(LyricListener lyricListener) {
        listener = lyricListener;
    }

    /**
     * Compares canonical paths, so ".." parts and links are resolved first; e.g. directory "/lrc/"
     * with file "/lrc/../x.lrc" resolves to "/x.lrc", which does not start with "/lrc/" and is
     * rejected. A null directory or an IOException also gives false.
     */
    private static boolean isInsideDirectory(String directory, File file) {
        if (directory == null) {
            return false;
        }
        try {
            String base = new File(directory).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 下载并保存歌词
     */
    public final void downloadLyric(String songName, String netId) {
        // Locks on this instance, so concurrent calls run their checks and request starts one at a
        // time.
        synchronized (this){
            if (songName == null || netId == null) {
                return;
            }
            String directory;
            // With no context, the application instance from AppLocal is used for the folder
            // lookup.
            if (context == null) {
                AppLocal l = AppLocal.getInstance();
                if (l != null) {
                    directory = LyricDownloader.getLyricDirectory(l);
                } else {
                    directory = null;
                }
            } else {
                directory = LyricDownloader.getLyricDirectory(context);
            }
            
            // With no listener this check lets a null directory through, but isInsideDirectory
            // then returns false, so the method still stops.
            if (directory == null && this.listener != null) {
                this.listener.onFailure();
                return;
            }
            // No separator is added here, so for example "/lrc" with "song" gives "/lrcsong.lrc",
            // which the check below rejects.
            String savePath = directory + songName + ".lrc";
            File file = new File(savePath);
            if (!isInsideDirectory(directory, file)) {
                if (this.listener != null) {
                    this.listener.onFailure();
                }
                return;
            }
            // A file already at the path is reported through onExists, and nothing is downloaded.
            if (!file.exists()) {
                // For CarrierType.CT the lyric text comes from the song detail query; otherwise
                // lyric URLs come from the trial-listen query. The two callbacks take song name
                // and net id in opposite order, matching their constructors.
                if (AppLocal.carrier.equals(CarrierType.CT)) {
                    SongQueryApi.getMusicInfoByMusic(this.context,0,new TelecomLyricCallback(this, songName, netId, savePath),netId);
                } else {
                    TrialApi.getTrialListenUrl(context, 0, new MobileLyricCallback(this,netId, songName, savePath), netId, 0, 1, 10);
                }
            } else {
                if (this.listener != null) {
                    this.listener.onExists(file.getAbsolutePath());
                }
            }
        }
    }
}
