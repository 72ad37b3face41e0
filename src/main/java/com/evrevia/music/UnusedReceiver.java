/*
 * Reacts to storage and media-scanner broadcasts for the favorites screen and ignores every other
 * action.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrevia.music.util.MusicUtils;

/**
 * 处理SD卡加载广播
 * 
 *
 */
final class UnusedReceiver extends BroadcastReceiver {
    final LocalFavoriteActivity activity;
    UnusedReceiver(LocalFavoriteActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // When a scan starts or finishes, playback state is refreshed and uiHandler is sent an
        // empty message 0.
        if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)
                || Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
        	MusicUtils.refreshPlaybackState();
        	
        	activity.uiHandler.sendEmptyMessage(0);
        } else if(intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)
		    ||intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
			// An unmount or bad removal also reloads the favorites after notifying uiHandler,
			// while mounting only calls onMediaMounted.
			MusicUtils.onMediaUnmounted(activity);
			
			activity.uiHandler.sendEmptyMessage(0);
			activity.loadFavorites();
        } else if(intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
   		    MusicUtils.onMediaMounted(activity);
	    }
    }
}
