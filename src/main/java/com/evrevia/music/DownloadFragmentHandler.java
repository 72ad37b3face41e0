/*
 * Applies download-list updates to a BaseDownloadFragment on the handler's thread: code 3 replaces
 * the list when msg.obj is set and refreshes the adapter, and code 4 drops items whose audio id
 * can't be found.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

import com.evrevia.music.util.AppLog;

import java.util.List;

final class DownloadFragmentHandler extends Handler {
	final BaseDownloadFragment fragment;
	DownloadFragmentHandler(BaseDownloadFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 3:
			if (msg.obj != null) {
				fragment.downloadItems = (List) msg.obj;
			}
			
			if (fragment.adapter != null) {
				AppLog.debugTagged("BaseDownloadFragment", "BaseDownloadFragment handleMessage--notifyDataSetChanged()");
				fragment.adapter.notifyDataSetChanged();
			}
			break;
		case 4:
			for (int i=0; i<fragment.downloadItems.size(); i++) {
				long queryAudioId = fragment.queryAudioId(i);
				if (queryAudioId == -1) {
					fragment.downloadItems.remove(i);
					fragment.adapter.notifyDataSetChanged();
					// Removing shifts later items down, so i steps back and the item now at i is
					// checked; with items A, B, C and B missing, C moves to slot 1 and is tested
					// on the next pass.
					i--;
				}
			}
		default:
		}
	}
}
