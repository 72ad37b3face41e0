package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives playback broadcasts for the current-album fragment and acts on the action string.
 * Meta-change and play-state broadcasts are ignored. A prepared song info is passed to
 * handleIntent, an album change calls refreshAlbum, and clear-all drops pending handler work and
 * shows the default album image.
 */
final class CurrentAlbumReceiver extends BroadcastReceiver {

	final MusicCurrentAlbumFragment fragment;

	CurrentAlbumReceiver(MusicCurrentAlbumFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		LogUtil.logDebugTagged("MusicCurrentAlbumFragment", "专辑广播接收器",
					new Object[] { "action=" + action });

			if (action.equals("com.evrevia.music.metachanged")) {
				// nothing to do on a meta change
			} else if (action.equals("com.evrevia.music.ACTION.songinfo_prepared")) {
				fragment.handleIntent(intent);
			} else if (action
					.equals("com.evrevia.music.playstatechanged")) {

			} else if (action.equals("com.bean.music.CurrentAlbumChange")) {
				fragment.refreshAlbum();
			} else if (action.equals("com.evrevia.music.ACTION.clear_all")) {
				LogUtil.logError("MusicCurrentAlbumFragment",
						"CurrentAlbum-Playback rev clear all", "set default");
				// Pending image tasks are removed first, so a queued set cannot overwrite the
				// default image set on the next line.
				if (fragment.handler != null) {
					fragment.handler.removeCallbacksAndMessages(null);
				}
				// albumView must already be assigned when a clear-all broadcast arrives.
				fragment.albumView.setImageResource(R.drawable.new_ic_defualt_album);
			}
	}
}
