/*
 * Forwards adapter data-set changes to the activity's track-data handler; the byte constructor
 * argument is unused and only gives the package a reachable constructor.
 */
package com.evrevia.music;

import android.database.DataSetObserver;

final class TrackDataObserver extends DataSetObserver {
	final TrackBrowserActivity activity;

    private TrackDataObserver(TrackBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    TrackDataObserver(TrackBrowserActivity activity, byte marker) {
        this(activity);
    }

    public final void onChanged() {
    	LogUtil.logDebugTagged("TrackBrowserActivity", "track data changed");
        activity.onTrackDataChanged();
    }

}
