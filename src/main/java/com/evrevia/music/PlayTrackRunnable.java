/*
 * Moves playback to a chosen queue position on the service and then redraws the now-playing list.
 * The position starts at -1 and is set through setPosition before the runnable runs; since it
 * stays mutable, one instance can serve several taps.
 */
package com.evrevia.music;

import com.evrevia.music.util.AppLog;

class PlayTrackRunnable implements Runnable {

	final NowplayingActivity activity;
	private int position;

	public PlayTrackRunnable(NowplayingActivity activity) {
		this.activity = activity;
		position = -1;
	}

	public void setPosition(int pos) {
		position = pos;
	}

	public void run() {
		AppLog.info("NowplayingActivity", (new StringBuilder("play position = ")).append(position).toString());
		if (position >= -1)
			try {
				LogUtil.logError("NowplayingActivity", "can we setQueuePositionStart", (new StringBuilder("pos="))
						.append(position).toString());
				activity.getPlaybackService().setQueuePosition(position);
				// After the service switches track, reloading the ids and redrawing lets the play
				// indicator move to the new row.
				activity.playlistAdapter.reload();
				activity.playlistAdapter.notifyDataSetChanged();
				activity.getListView().invalidateViews();
			} catch (Exception ex) {
				LogUtil.logError("NowplayingActivity", (new StringBuilder("play song at ")).append(position)
						.append("fail").toString(), ex);
			}
	}
}
