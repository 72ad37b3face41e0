/*
 * Receives the result of a lyric search for the current-lyric fragment. A failure posts message 2
 * to the fragment's handler. A downloaded file is played only if it belongs to the song the
 * fragment currently shows.
 */
package com.evrevia.music;

import com.evrevia.music.util.AppLog;

final class LyricDownloadCallback implements com.evrevia.music.lyric.SearchCallback {

    final MusicCurrentLyricFragment fragment;
    LyricDownloadCallback(MusicCurrentLyricFragment fragment) {
        this.fragment=fragment;
    }
    @Override
    public final void onResult(final String search, final String error) {
        LogUtil.logDebugTagged("MusicCurrentLyricFragment", "song = " + search);

        AppLog.debugTagged("MusicCurrentLyricFragment", "Service playback onDownloadLyricError");
        fragment.messageHandler.sendEmptyMessage(2);
    }

    @Override
    public final void onResultDetail(String path, String songName, String preHttp) {
        AppLog.verboseTagged("MusicCurrentLyricFragment", "CompleteLyricDownload,path,songName,currentSongName::"+path+","+songName+","+fragment.songName);
        LogUtil.logDebugTagged("MusicCurrentLyricFragment", "path = " + path, "song = " + songName);

        // A result whose song name differs from the fragment's songName, such as one for an
        // earlier track, is ignored.
        if (songName != null && songName.equals(fragment.songName)) {
            fragment.lrcPath = path;
            fragment.playLyric();
        }
    }
}
