/*
 * Reacts to the playback service binding for the track list screen. On connect it starts listening
 * for storage and media-scanner broadcasts, builds or reuses the list adapter, then either starts
 * a query or applies the cursor the adapter already holds, and attaches a data observer. On
 * disconnect it detaches the observer and closes the screen.
 */
package com.evrevia.music;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evrevia.music.adpter.TrackListAdapter;

final class MediaServiceConnection implements ServiceConnection {
	final TrackBrowserActivity activity;

    MediaServiceConnection(TrackBrowserActivity activity) {
        this.activity = activity;
    }
	
	public final void onServiceConnected(ComponentName classname, IBinder obj) {
        IntentFilter iFilter1 = new IntentFilter();

        iFilter1.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
        iFilter1.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        iFilter1.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        iFilter1.addAction(Intent.ACTION_MEDIA_MOUNTED);
        iFilter1.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry file URIs, so without the file scheme this filter would match
        // none of them.
        iFilter1.addDataScheme("file");
        activity.registerReceiver(activity.scanReceiver, iFilter1);
        
        LogUtil.logDebugTagged("TrackBrowserActivity", "chk Adapter null = "+(activity.adapter == null), new Object[0]);
        if (activity.adapter == null) {
            activity.adapter = new TrackListAdapter(
                activity.getApplication(),
                activity,
                new String[] {},
                new int[] {},
                ("nowplaying".equals(activity.playlist)) ? true : false);
            activity.setListAdapter(activity.adapter);
            activity.setTitle(R.string.working_songs);
            // A fresh adapter has no cursor yet, so the title shows a working state until the
            // query returns.
            activity.query(activity.adapter.getQueryHandler(), null, true);
            
        } else {
            // A reused adapter may still hold a cursor; that cursor is applied directly, and a
            // fresh query runs only if there is none.
            activity.trackCursor = activity.adapter.getCursor();
            if (activity.trackCursor != null)
                activity.applyCursor(activity.trackCursor, false);
            else {
				activity.setTitle(R.string.working_songs);
				activity.query(activity.adapter.getQueryHandler(), null, true);
			}
        }
        // The observer is created after the adapter is settled, so it always attaches to the
        // adapter now in use.
        activity.dataObserver = new TrackDataObserver(activity, (byte) 0);
        activity.adapter.registerDataSetObserver(activity.dataObserver);
        
        if (!activity.editMode && activity.listMode == 0 && activity.playlist != null && "nowplaying".equals(activity.playlist)) {
        }
    }

    public final void onServiceDisconnected(ComponentName classname) {
        if (activity.dataObserver != null && activity.adapter != null) {
            activity.adapter.unregisterDataSetObserver(activity.dataObserver);
        }
        activity.finish();
    }
}
