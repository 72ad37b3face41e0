/*
 * Dialog confirm handler that records the song, disables the given button and starts the download
 * for its index. Unlike ConfirmSongDownloadListener, it builds no file path and leaves the
 * downloading list unchanged. Setting downloading afterwards makes the next click show the
 * downloading dialog.
 */
package com.evrevia.music;

import android.content.DialogInterface;
import android.widget.ImageButton;

import com.evrevia.music.util.DownloadUtil;
import com.evrevia.music.util.MusicUtils;

final class StrategyClickListener implements android.content.DialogInterface.OnClickListener {
    final SelectDownLoadStrategy strategy;
    private final int index;
    private final ImageButton button;

    StrategyClickListener(SelectDownLoadStrategy strategy, ImageButton button, int index) {
        this.strategy = strategy;
        this.button = button;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        MusicUtils.recordDownloadedSong(strategy.songName, strategy.songId, strategy.context, DownloadUtil.TYPE_SONG);
        SelectDownLoadStrategy.disableButton(button);
        SelectDownLoadStrategy.startDownload(strategy, button, index);
        strategy.downloading = true;
    }
}
