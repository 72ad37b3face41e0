/*
 * Refreshes the mini bar's album image from shared state: it first records the current track's
 * path in AppLocal.carrierName, as an empty string when the path is null, and then shows
 * MusicUtils.currentAlbumBitmap, falling back to the default album drawable when that bitmap is
 * missing or already recycled.
 */
package com.evrevia.music;

import com.evrevia.music.util.MusicUtils;

final class AlbumArtUpdater implements Runnable {
    final MiniMusicPlayBar bar;
    AlbumArtUpdater(MiniMusicPlayBar miniBar) {
        bar = miniBar;
    }
    @Override
    public final void run() {
        AppLocal.carrierName = MusicUtils.getCurrentTrack().path == null ? 
                "" : MusicUtils.getCurrentTrack().path;
        LogUtil.logInfo("MusicPlayBarLayout",
                "AppLocal.mCurrentMusicPath:" + AppLocal.carrierName);
        if (MusicUtils.currentAlbumBitmap == null
                || MusicUtils.currentAlbumBitmap.isRecycled()) {
            LogUtil .logError("MusicPlayBarLayout",
                    "CurrentAlbum-mini update", "cur bm set default");
            bar.albumView.setImageResource(R.drawable.new_ic_defualt_album);
        } else {
            LogUtil.logError("MusicPlayBarLayout",
                    "CurrentAlbum-mini update", "cur bm can be used");
            bar.albumView.setImageBitmap(MusicUtils.currentAlbumBitmap);
        }
    }
}
