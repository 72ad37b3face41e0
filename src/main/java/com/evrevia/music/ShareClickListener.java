/*
 * Opens a share dialog for the current track when the share view is clicked. It reads the track's
 * details from the playback service and finds a path: the service's current path for a negative
 * id, otherwise the MediaStore _data column. Only for a cloud track with a non-empty path does it
 * call ShareUtil.showShareDialog with the net id, title, album, path and default icon; otherwise
 * it shows the no_share toast. Any exception, including one from a null service, is caught and
 * printed.
 */
package com.evrevia.music;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.evrevia.music.api.response.AudioType;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.wxapi.ShareUtil;
import com.tencent.mm.sdk.openapi.e;
import com.tencent.mm.sdk.openapi.n;

final class ShareClickListener implements View.OnClickListener {
    final MediaPlaybackActivityJoygorNew playback;

    ShareClickListener(MediaPlaybackActivityJoygorNew playback) {
        this.playback = playback;
    }

    @Override
    public final void onClick(View v) {
        AudioType audioType;
        long trackId;
        String netId;
        String trackName;
        String trackPath;
        long albumId;
        String albumName;
        String artistName;
        e iwxapi = n.a(this.playback.appContext, "YOUR_WECHAT_APP_ID");
        try {
            trackId = this.playback.playbackService.getSongId();
            // A negative song id marks a cloud track, and only cloud tracks reach the share
            // dialog.
            audioType = trackId < 0 ? AudioType.CLOUD : AudioType.LOCAL;
            CarrierType carrierType = trackId < 0 ? AppLocal.carrier : CarrierType.NULL;
            netId = this.playback.playbackService.getLyrics();
            trackName = this.playback.playbackService.getTitle();
            albumId = this.playback.playbackService.getAlbumId();
            String artist = this.playback.playbackService.getArtist();
            String album = this.playback.playbackService.getAlbum();
            // A missing artist, or one equal to unknown or <unknown> ignoring case, is replaced
            // with the unknown_album_name string. The result is kept in albumName, which only the
            // log line uses.
            if (artist == null || artist.equalsIgnoreCase("unknown") || artist.equalsIgnoreCase("<unknown>")) {
                artist = this.playback.getString(R.string.unknown_album_name);
            }
            albumName = artist;
            // artistName holds the value of getPath and likewise appears only in the log line.
            artistName = this.playback.playbackService.getPath();
            String artist2 = this.playback.playbackService.getAlbum();
            if (artist2 == null || artist2.equalsIgnoreCase("unknown") || artist2.equalsIgnoreCase("<unknown>")) {
                this.playback.getString(R.string.unknown_artist_name);
            }
            String.valueOf(this.playback.playbackService.getAudioSessionId());
            trackPath = "";
            // Cloud tracks take the service's current path. Local tracks are looked up by id, and
            // the path stays empty when no row comes back.
            if (trackId < 0) {
                trackPath = this.playback.playbackService.getCurrentPath();
            } else {
                try {
                    Cursor c = this.playback.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, "_id=? ", new String[]{String.valueOf(trackId)}, null);
                    if (c != null && c.getCount() > 0) {
                        c.moveToFirst();
                        trackPath = c.getString(c.getColumnIndex("_data"));
                        c.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            AppLog2.infoWithTag("share_button", "222222222222222222222222222");
            // The checks run in order: a local track is refused first, then a cloud track without
            // a path, and both show no_share.
            if (audioType != AudioType.CLOUD) {
                this.playback.showToast(R.string.no_share);
                AppLog2.infoWithTag("share_button", "00000000000000000000000000");
            } else if (TextUtils.isEmpty(trackPath)) {
                this.playback.showToast(R.string.no_share);
                AppLog2.infoWithTag("share_button", "44444444444444444444");
            } else {
                AppLog2.infoWithTag("share_button", "333333333333333333333333");
                // The dialog gets the raw getAlbum value, not the text replaced above.
                ShareUtil.showShareDialog(this.playback.appContext, iwxapi, netId, trackName, album, trackPath, MusicUtils.defaultIcon);
                AppLog2.infoWithTag("share_button", "audioType = " + audioType + "    trackId = " + trackId + "   netId = " + netId + "    trackName = " + trackName + "    albumId = " + albumId + "    albumName =  " + albumName + "    path = " + trackPath + "    artistId = " + artistName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
