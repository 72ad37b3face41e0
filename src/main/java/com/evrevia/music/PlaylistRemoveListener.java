/*
 * Line-selection handler that logs the chosen position and asks the activity to remove that item
 * from the playlist.
 */
package com.evrevia.music;

import com.evrevia.music.view.LineSelectionListener;

final class PlaylistRemoveListener implements LineSelectionListener {
	final TrackBrowserActivity activity;

    PlaylistRemoveListener(TrackBrowserActivity activity) {
        this.activity = activity;
    }

    public final void onLineSelected(int position) {
        LogUtil.logDebugTagged("TrackBrowserActivity", "whitch="+position, "removePlayListItem");
        activity.removePlayListItem(position);
    }
}
