/*
 * Calls the activity's requestMyCrbt when a broadcast with the set-default-done action arrives;
 * any other action is ignored.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SetDefaultReceiver extends BroadcastReceiver {
    final GetMyCrbtActivity activity;

    SetDefaultReceiver(GetMyCrbtActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
	if ("com.evrevia.music.crbt.set_default_done".equals(intent.getAction())) {
	    this.activity.requestMyCrbt();
	}
    }
}
