/*
 * Network broadcast receiver for the ring box screen. On connect it marks the network available,
 * posts a network_connected message, and reloads data if the last load stopped for lack of
 * network. On disconnect it posts a network_disconnected message, marks the network gone and shows
 * the unavailable view.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RingBoxNetworkReceiver extends BroadcastReceiver {
    final RingBoxDetailActivity activity;


    RingBoxNetworkReceiver(RingBoxDetailActivity activity) {
      
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        if (s.equals("newwork_connected")) {
        	activity.networkAvailable = true;
        	RingBoxDetailActivity.postItemUpdate(activity, R.string.network_connected);
            if (activity.loadState == LoadState.NETWORK_UNAVAIL)
                activity.loadData();
        } else if (s.equals("network_disconnected")) {
        	RingBoxDetailActivity.postItemUpdate(activity, R.string.network_disconnected);
            activity.networkAvailable = false;
            activity.showNetworkUnavailable();
        }
    }

}
