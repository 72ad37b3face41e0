/*
 * Keeps the track list in step with playback broadcasts. A metadata change only redraws the rows,
 * while a queue change rebuilds the now-playing cursor from the current queue ids.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.evrevia.music.adpter.NowPlayingCursor;
import com.evrevia.music.util.MusicUtils;

final class QueueChangeReceiver extends BroadcastReceiver {
	final TrackBrowserActivity activity;

    QueueChangeReceiver(TrackBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.evrevia.music.metachanged")) {
            activity.getListView().invalidateViews();
            
        } else if (intent.getAction().equals("com.evrevia.music.queuechanged")) {
        	// A flag set by a local drag move suppresses exactly one queue-changed broadcast and
        	// is cleared here.
        	if (activity.ignoreQueueChange) {
        		activity.ignoreQueueChange = false;
        		
        	} else {
        		long list[] = MusicUtils.nowPlayingList;
	            // With no queue, or with an empty rebuilt cursor, the screen closes because there
	            // is nothing to show.
	            if (list == null) {
	            	activity.finish();
	            	return;
	            	
	            } else if (activity.adapter != null) {
	                Cursor cursor = new NowPlayingCursor(activity, list, activity.cursorColumns);
	                if (cursor.getCount() == 0)
	                    activity.finish();
	                else
	                	activity.adapter.changeCursor(cursor);
	            }
        	}
        }
    }
}
