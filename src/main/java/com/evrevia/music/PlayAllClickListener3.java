/*
 * Click handler that plays every track in the activity's current track cursor, in cursor order,
 * and then refreshes playback state.
 */
package com.evrevia.music;

import android.view.View;

import com.evrevia.music.util.MusicUtils;

final class PlayAllClickListener3 implements View.OnClickListener {
	final TrackBrowserActivity activity;

    PlayAllClickListener3(TrackBrowserActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        MusicUtils.playAll(activity, activity.trackCursor);
        MusicUtils.refreshPlaybackState();
        MusicUtils.refreshPlaybackState();
    }
}
