/*
 * Receiver that keeps the fragment's networkAvailable flag in step with the app's connect and
 * disconnect broadcasts and shows a toast on each change.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 监听网络状态变化 for the album lists: a list that had no network loads once it comes back.
 */
final class DebugLog extends BroadcastReceiver {
	final BaseFragmentWithImage fragment;

	DebugLog(BaseFragmentWithImage fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("newwork_connected".equals(action)) {
			fragment.networkAvailable = true;
			Toast.makeText(fragment.context, R.string.network_connected, Toast.LENGTH_SHORT).show();
			// Only a list left in NETWORK_UNAVAIL is reloaded; one that had already loaded keeps
			// its items.
			if (fragment.state == PageLoadState.NETWORK_UNAVAIL) {
				fragment.firstLoad();
			}
		} else if ("network_disconnected".equals(action)) {
			Toast.makeText(fragment.context, R.string.network_disconnected, Toast.LENGTH_SHORT).show();
			fragment.networkAvailable = false;
		}
	}
}
