/*
 * Broadcast receiver for a grid fragment that reacts to the app's connect and disconnect actions.
 * On connect it sets networkAvailable, shows a toast and restarts the first load only from
 * NETWORK_UNAVAIL. On disconnect it shows a toast and clears the flag. Other actions are ignored.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evrevia.music.util.AppLog;

/**
 * 监听网络状态变化
 */

final class GridNetworkReceiver extends BroadcastReceiver {
    final BaseGridFragment fragment;

    GridNetworkReceiver(BaseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.debugTagged("BaseGridFragment", "onReceive action = " + action);
        if (action.equals("newwork_connected")) {
            AppLog.debugTagged("BaseGridFragment", "onReceive 2");
            fragment.networkAvailable = true;
            Toast.makeText(fragment.context, R.string.network_connected, Toast.LENGTH_SHORT).show();
            // Reloading only from NETWORK_UNAVAIL keeps a reconnect from restarting a load that
            // succeeded or is still running.
            if (fragment.state == GridLoadState.NETWORK_UNAVAIL) {
                fragment.firstLoad();
            }
        } else if (action.equals("network_disconnected")) {
            Toast.makeText(fragment.context, R.string.network_disconnected, Toast.LENGTH_SHORT).show();
            fragment.networkAvailable = false;
        }
    }
}
