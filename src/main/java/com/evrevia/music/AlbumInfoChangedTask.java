/*
 * Runs when the current track's info changes. It finds the album ImageView if it is not yet known,
 * records the current track path in AppLocal.carrierName and shows the default album image. It
 * then hands the intent to the fragment's handleReceive with the activity as context, or the
 * application instance if getActivity throws.
 */
package com.evrevia.music;

import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.ImageView;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.MusicUtils;

final class AlbumInfoChangedTask implements Runnable {
	final MusicCurrentAlbumFragment fragment;

	private final Intent intent;

	AlbumInfoChangedTask(MusicCurrentAlbumFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}

	@Override
	public final void run() {
		AppLog.info("MusicCurrentAlbumFragment", "onInfoChanged()");

		// The view is looked up lazily in rootView; if the lookup also fails, the task logs and
		// returns before any state changes.
		if (fragment.albumView == null) {
			fragment.albumView = (ImageView) fragment.rootView
					.findViewById(R.id.albumframe);
			if (fragment.albumView == null) {
				LogUtil.logDebugTagged("MusicCurrentAlbumFragment",
						"专辑图片-控件空", new Object[] { "" });
				return;
			}
		}

		// Both the activity and the AppLocal instance are assigned here as a ContextWrapper, which
		// lets either one serve as the fallback.
		ContextWrapper context;
		try {
			context = fragment.getActivity();
		} catch (Exception ex) {
			context = AppLocal.getInstance();
		}

		// A null path becomes an empty string; AlbumImageCallback2 later passes this value to the
		// bitmap cache.
		AppLocal.carrierName = MusicUtils.getCurrentTrack().path != null ? MusicUtils.getCurrentTrack().path : "";
		LogUtil.logError("MusicCurrentAlbumFragment",
				"CurrentAlbum-Playback info change",
				"last != cur, set default");
		// The default image is set before handleReceive runs, so the view shows it until new art
		// arrives.
		fragment.albumView
				.setImageResource(R.drawable.new_ic_defualt_album);
		fragment.handleReceive(context, intent);
	}
}
