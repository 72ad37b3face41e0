/*
 * Handles lyric search results for the playing lyric view. Errors are only logged, and a finished
 * download is shown only when its song name matches the view's musicTitle.
 */
package com.evrevia.music.view;

import com.evrevia.music.LogUtil;
import com.evrevia.music.lyric.SearchCallback;
import com.evrevia.music.util.AppLog;

final class PlayingLyricDownloadListener implements SearchCallback {
    final PlayingLyricView lyricView;

    PlayingLyricDownloadListener(final PlayingLyricView view) {
        this.lyricView = view;
    }

    @Override
    public final void onResult(final String songName, final String error) {
        LogUtil.logDebug(null, new Object[]{"song = " + songName});
        AppLog.debug("Service playback onDownloadLyricError");
    }

    @Override
    public final void onResultDetail(final String lrcPath, final String songName, final String artistName) {
        AppLog.verboseTagged("lyric", "CompleteLyricDownload,path,songName,currentSongName::" + lrcPath + "," + songName + "," + this.lyricView.musicTitle);
        LogUtil.logDebug(null, new Object[]{"path = " + lrcPath, "song = " + songName});
        // The title check drops lyrics that arrive after the track has changed, e.g. a late
        // download for the previous song. A null name is never shown.
        if (songName != null && songName.equals(this.lyricView.musicTitle)) {
            this.lyricView.lrcPath = lrcPath;
            this.lyricView.showLyric();
        }
    }
}
