/*
 * Keeps ChartDetailActivity's netAvailable flag in step with the app's connect and disconnect
 * broadcasts and redraws its song list after each. createNetworkFilter builds the filter this
 * receiver is meant to be registered with.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

final class NetworkStateReceiver extends BroadcastReceiver {
	/**
	 * The receiver writes straight into this activity's fields.
	 */
	final ChartDetailActivity activity;

	public NetworkStateReceiver(ChartDetailActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * These action strings must equal the ones compared in onReceive, or a broadcast changes
	 * nothing.
	 */
	public static IntentFilter createNetworkFilter() {
		IntentFilter filter = new IntentFilter();

		filter.addAction("newwork_connected");
		filter.addAction("network_disconnected");
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		// Any other action leaves netAvailable as it was, though the list is still redrawn below.
		if ("newwork_connected".equals(action)) {
			this.activity.netAvailable = true;
		} else if ("network_disconnected".equals(action)) {
			this.activity.netAvailable = false;
		}

		// The list is redrawn after every broadcast. The refresh is skipped while songAdapter is
		// null.
		if (this.activity.songAdapter != null)
			this.activity.songAdapter.notifyDataSetChanged();
	}
}
