package com.evrevia.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Links the mini bar to the playback service. On connect, the binder is wrapped through
 * asInterface, stored in bar.musicService and the bar refreshes. On disconnect, the field is set
 * to null so the other bar tasks skip service calls.
 */
final class PlaybackServiceConnection2 implements ServiceConnection {
	final MiniMusicPlayBar bar;

	PlaybackServiceConnection2(MiniMusicPlayBar bar) {
		this.bar = bar;
	}

	@Override
	public final void onServiceConnected(ComponentName name,
			IBinder binder) {
		LogUtil.logError("MusicPlayBarLayout", "onServiceConnected");
		bar.musicService = MediaPlaybackServiceStub
				.asInterface(binder);
		LogUtil.logError("MusicPlayBarLayout",
				new StringBuilder("playback svr null ? ")
						.append(bar.musicService == null).toString());

		// The refresh runs after the assignment so that it reads the new service.
		bar.refreshView();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		LogUtil.logError("MusicPlayBarLayout", "onServiceDisconnected");
		bar.musicService = null;
	}
}
