/*
 * Broadcast receiver that redraws the visible rows on any broadcast and, outside edit mode with
 * list mode 0, also refreshes playback state.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrevia.music.util.MusicUtils;

final class RefreshReceiver extends BroadcastReceiver {
	final TrackBrowserActivity activity;

    RefreshReceiver(TrackBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        activity.getListView().invalidateViews();
        
        if (!activity.editMode && activity.listMode == 0)
            MusicUtils.refreshPlaybackState();
    }
}
