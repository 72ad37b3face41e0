/*
 * Applies a drag move between two list positions. In the now-playing queue it reorders the
 * in-memory cursor and redraws the list; otherwise it moves the member in the stored playlist and
 * re-queries.
 */
package com.evrevia.music;

import android.provider.MediaStore;

import com.evrevia.music.adpter.NowPlayingCursor;
import com.evrevia.music.adpter.TrackListAdapter;
import com.evrevia.music.view.ScrollPositionListener;

final class PlaylistMoveListener implements ScrollPositionListener {
	final TrackBrowserActivity activity;

    PlaylistMoveListener(TrackBrowserActivity activity) {
        this.activity = activity;
    }

    public final void onScrollPosition(int fromPos, int toPos) {
    	boolean nowPlaying = activity.trackCursor instanceof NowPlayingCursor;
		LogUtil.logDebugTagged("TrackBrowserActivity", "from = "+fromPos, "to = "+toPos, "mTrackCursor interface of NowPlayingCursor = "+nowPlaying);
		
		if (nowPlaying) {
			((NowPlayingCursor)activity.trackCursor).moveItem(fromPos, toPos);
			((TrackListAdapter)activity.getListAdapter()).notifyDataSetChanged();
			activity.getListView().invalidateViews();
			// Makes the queue receiver skip the next queue-changed broadcast once, so this
			// reordered cursor is kept instead of being rebuilt.
			activity.ignoreQueueChange = true;
		} else {
			// The playlist id is parsed from the playlist string, which must be numeric on this
			// path.
			MediaStore.Audio.Playlists.Members.moveItem(activity.getContentResolver(), Long.valueOf(activity.playlist), fromPos, toPos);
			activity.query(activity.adapter.getQueryHandler(), null, true);
		}
    }

}
