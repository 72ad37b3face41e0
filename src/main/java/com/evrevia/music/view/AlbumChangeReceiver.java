/*
 * Keeps a PlayingAlbumImageView's album art in step with playback broadcasts. A metadata change
 * hands the intent to the view's static updateAlbumImage. A current-album change reloads the
 * bitmap for the view's currentPath through MusicUtils.
 */
package com.evrevia.music.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

final class AlbumChangeReceiver extends BroadcastReceiver {
    final PlayingAlbumImageView albumView;

    AlbumChangeReceiver(final PlayingAlbumImageView albumView) {
        this.albumView = albumView;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if (action.equals("com.evrevia.music.metachanged")) {
            PlayingAlbumImageView.updateAlbumImage(this.albumView, intent);
        } else if (action.equals("com.evrevia.music.playstatechanged")) {
        } else if (action.equals("com.bean.music.CurrentAlbumChange")) {
            final Bitmap currentBm = MusicUtils.loadAlbumBitmap(this.albumView.getContext(), -1, -1, this.albumView.currentPath);
            // When no bitmap is found, the previous image stays on screen.
            if (null != currentBm) {
                AppLog.debugTagged("PlayingAlbumImgView", "currentalbum setBitmap");
                this.albumView.albumImage.setImageBitmap(currentBm);
            }
        }
    }
}
