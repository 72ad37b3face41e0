package com.evrevia.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrevia.music.util.MusicUtils;

final class PlaybackConnection implements ServiceConnection {
	final MainActivity activity;
	PlaybackConnection(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceDisconnected(ComponentName comp) {
	    MusicUtils.playbackService = null;
	}

	@Override
	public void onServiceConnected(ComponentName comp, IBinder obj) {
	    // Only the first binding sets the shared service. Later connections keep it until
	    // disconnect clears it.
	    if(MusicUtils.playbackService == null) {
    	    MusicUtils.playbackService = MediaPlaybackServiceStub.asInterface(obj);
        }
	    activity.applyAutoShuffle();
	}
}
