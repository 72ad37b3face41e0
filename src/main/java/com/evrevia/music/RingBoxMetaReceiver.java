/*
 * Broadcast receiver for the ring box screen. Only the songinfo_prepared action has an effect: it
 * stores the prepared song's netId as playingId and refreshes the list so the playing indicator
 * moves.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RingBoxMetaReceiver extends BroadcastReceiver {
    final RingBoxDetailActivity activity;


    RingBoxMetaReceiver(RingBoxDetailActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        String s = intent.getAction();

        // metachanged and queuechanged fail this check, so they do nothing.
        if (!s.equals("com.evrevia.music.metachanged") && !s.equals("com.evrevia.music.queuechanged")) 
        	if("com.evrevia.music.ACTION.songinfo_prepared".equals(s)) {
        		activity.playingId = intent.getStringExtra("netId");
        	activity.adapter.notifyDataSetChanged();
        	
        }
    }

}
