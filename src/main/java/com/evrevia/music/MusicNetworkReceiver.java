package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrevia.music.util.AppLog;

/**
 * 监听网络状态变化
 */

final class MusicNetworkReceiver extends BroadcastReceiver {

    final BaseMusicFragment fragment;

    MusicNetworkReceiver(BaseMusicFragment f) {
        fragment = f;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppLog.debugTagged("BaseMusicFragment", "onReceive action = " + action);
        // The action must match the "newwork" spelling exactly, and a null action throws.
        if (action.equals("newwork_connected")) {
            fragment.mNetworkAvailable = true;
            fragment.showTipAsync(R.string.network_connected);
            // A reload happens only after a failure caused by losing the network.
            if (fragment.mState == RingState.NETWORK_UNAVAIL) {
                fragment.startFirstLoad();
            }
        }
        else if (action.equals("network_disconnected")) {
            fragment.showTipAsync(R.string.network_disconnected);
            fragment.mNetworkAvailable = false;
        }
    }
}
