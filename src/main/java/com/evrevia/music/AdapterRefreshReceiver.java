/*
 * Receives a broadcast and redraws SettingActivity's desktop-lyric settings list. If the list
 * exists but has no adapter yet, it first builds a SettingsAdapter and attaches it. The redraw
 * makes each row read its stored switch state again.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AdapterRefreshReceiver extends BroadcastReceiver {
    final SettingActivity activity;

    AdapterRefreshReceiver(SettingActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        if (activity.desktopLyricAdapter == null && activity.desktopLyricList != null) {
            activity.desktopLyricAdapter = new SettingsAdapter(activity);
            activity.desktopLyricList.setAdapter(activity.desktopLyricAdapter);
        }
        activity.desktopLyricAdapter.notifyDataSetChanged();
    }
}
