/*
 * Runs LyricTask2 jobs on the looper it is given: what 1 saves lyric text already received, what 0
 * downloads lyrics from a URL, and any other what is ignored.
 */
package com.evrevia.music.lyric;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LyricHandler2 extends Handler
{
    
    final LyricManager manager;
    
    public LyricHandler2(LyricManager manager, Looper looper)
    {
        super(looper);
        this.manager = manager;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            default:
                break;
            
            case 1:
                LyricTask2 lyrictask1 = (LyricTask2) message.obj;
                // The file path is the cache path followed directly by fileName and ".lrc", so
                // cache path "/c/lrc/" and fileName "song" give "/c/lrc/song.lrc"; no separator is
                // inserted.
                LyricManager.saveLyricContent(lyrictask1.lyricSource, (new StringBuilder(String.valueOf(manager
                        .getCachePath()))).append(lyrictask1.fileName).append(".lrc").toString(),
                        lyrictask1.fileName, lyrictask1.artist);
                break;
            
            case 0:
                LyricTask2 lyrictask = (LyricTask2) message.obj;
                LyricManager.downloadLyric(lyrictask.lyricUrl, lyrictask.musicUrl, lyrictask.fileName,
                        lyrictask.artist);
                break;
        }
        
    }
}
