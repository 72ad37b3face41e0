/*
 * Listens for playback broadcasts on the chart detail screen. When song info is prepared, it
 * stores the song's net id in chartDesc and redraws the list so the playing indicator follows.
 * When the queue changes, it posts a StopPlayRunnable one second later to reset the play-all
 * button.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class PlayStateReceiver2 extends BroadcastReceiver {
	final ChartDetailActivity activity;

	public PlayStateReceiver2(ChartDetailActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Builds the filter that matches both actions handled in onReceive.
	 */
	public static IntentFilter createPlayFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrevia.music.queuechanged");
		filter.addAction("com.evrevia.music.ACTION.songinfo_prepared");
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.evrevia.music.ACTION.songinfo_prepared")) {
			try {
				// Any exception while updating is logged rather than thrown out of onReceive.
				this.activity.chartDesc = intent.getStringExtra("netId");
				// The null check skips the redraw while no adapter has been set.
				if (this.activity.songAdapter != null)
					this.activity.songAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				LogUtil.logDebugTagged("ChartDetailActivity", null, new Object[] { e });
			}
		} else if (action.equals("com.evrevia.music.queuechanged")) {
			this.activity.handler.postDelayed(new StopPlayRunnable(this), 1000L);
		}
	}
}
