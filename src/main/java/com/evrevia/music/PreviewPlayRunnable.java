/*
 * Background task that starts a preview of the picker's selected song. When selectedIndex is
 * inside the song list, it has the picker create a preview player, points it at the song's media
 * store URI and prepares it asynchronously, so playback begins in the prepared listener. Any setup
 * exception is logged, and the list is refreshed.
 */
package com.evrevia.music;

import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

final class PreviewPlayRunnable implements Runnable {
	final PickerSongAdapter adapter;
	PreviewPlayRunnable(PickerSongAdapter adapter) {
		super();
		this.adapter=adapter;
	}
	@Override
    public final void run() {
        long trackId = 0;
        // A null list, or an index below 0 or past the end, does nothing.
        if (adapter.picker.songs != null && adapter.picker.selectedIndex >= 0 && adapter.picker.selectedIndex < adapter.picker.songs.size()) {
            final SongItem song = adapter.picker.songs.get(adapter.picker.selectedIndex);
            trackId = song.trackId;
            adapter.picker.createPreviewPlayer();
            try {
                // The media store audio URI with the track id appended, e.g. id 42 ends in /42.
                adapter.picker.mediaPlayer.setDataSource(adapter.picker.getBaseContext(), Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(trackId)));
                adapter.picker.mediaPlayer.prepareAsync();
            }
            catch (IllegalArgumentException e) {
                LogUtil.logDebugTagged(MusicPicker.TAG, "player sync error", e);
                adapter.picker.refreshList();
            }
            catch (SecurityException e2) {
                LogUtil.logDebugTagged(MusicPicker.TAG, "player sync error", e2);
                adapter.picker.refreshList();
            }
            catch (IllegalStateException e3) {
                LogUtil.logDebugTagged(MusicPicker.TAG, "player sync error", e3);
                adapter.picker.refreshList();
            }
            catch (IOException e4) {
                LogUtil.logDebugTagged(MusicPicker.TAG, "player sync error", e4);
                adapter.picker.refreshList();
            }
        }
    }
}
