/*
 * Handles the outcome of a desktop lyric search for a DesktopLyricView. Both outcomes clear the
 * view's waiting-for-lyric state. An error then sends message 21 to its uiHandler, and success
 * stores the lyric path before calling showLyric.
 */
package com.evrevia.music.view;

import com.evrevia.music.lyric.SearchCallback;
import com.evrevia.music.util.AppLog2;

final class DesktopLyricDownloadListener implements SearchCallback {
    final DesktopLyricView lyricView;

    DesktopLyricDownloadListener(final DesktopLyricView lyricView) {
        this.lyricView = lyricView;
    }

    @Override
    public final void onResult(final String name, final String error) {
        AppLog2.infoWithTag("DesktopLyricView",
                "歌词下载错误: " + name + ", " + error);
        // This is cleared on failure too, so the view does not stay waiting after a failed search.
        DesktopLyricView.clearWaitingForLyric(this.lyricView);
        this.lyricView.uiHandler.sendEmptyMessage(21);
    }

    @Override
    public final void onResultDetail(final String lyricPath, final String trackName,
                                     final String artistName) {
        AppLog2.infoWithTag("DesktopLyricView",
                "歌词下载完毕: " + lyricPath + ", " + trackName + ", " + artistName);
        this.lyricView.lrcPath = lyricPath;
        DesktopLyricView.clearWaitingForLyric(this.lyricView);
        this.lyricView.showLyric();
    }
}
