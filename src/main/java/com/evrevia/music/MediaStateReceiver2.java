/*
 * Watches storage media broadcasts for NowplayingActivity. An eject is only logged, while a mount
 * makes the playlist adapter, if it exists yet, tell the list its data changed.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrevia.music.util.AppLog2;

class MediaStateReceiver2 extends BroadcastReceiver {

	MediaStateReceiver2(NowplayingActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.intent.action.MEDIA_EJECT")) {
			AppLog2.infoWithTag("hey", "SD\u5361\u62d4\u51fa");
		} else if (action.equals("android.intent.action.MEDIA_MOUNTED")) {
			AppLog2.infoWithTag("hey", "SD\u5361\u63a5\u5165");
			// notifyDataSetChanged makes the list call getView again for visible rows, which
			// repeats each row's MediaStore or netaudio lookup against the newly mounted storage.
			if (activity.playlistAdapter != null) {
				AppLog2.infoWithTag("hey", "null != mAdpter");
				activity.playlistAdapter.notifyDataSetChanged();
			}
		}
	}

	final NowplayingActivity activity;
}
