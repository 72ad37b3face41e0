/*
 * Handler that re-runs the track list query on any message, ignoring its code; messages that
 * arrive before the adapter exists are dropped.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

import com.evrevia.music.util.AppLog;

final class RescanHandler extends Handler {
	final TrackBrowserActivity activity;

    RescanHandler(TrackBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        if (activity.adapter != null) {
        	AppLog.debugTagged("TrackBrowserActivity", "mReScanHandler handleMessage");
        	activity.query(activity.adapter.getQueryHandler(), null, true);
        }
    }
}
