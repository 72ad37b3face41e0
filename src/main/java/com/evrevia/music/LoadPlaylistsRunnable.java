/*
 * Queries playlist names on a background thread and hands them to the UI thread as message 1,
 * whose Bundle carries the list under "arrayList" for PlaylistBrowserHandler to put into the
 * adapter.
 */
package com.evrevia.music;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

final class LoadPlaylistsRunnable implements Runnable {
	final PlaylistBrowserActivity activity;

	LoadPlaylistsRunnable(
			PlaylistBrowserActivity playlistbrowseractivity) {
		super();
		activity = playlistbrowseractivity;
	}

	public final void run() {
		Bundle bundle = new Bundle();
		List list = PlaylistBrowserActivity.queryPlaylistNames(activity
				.getBaseContext());
		LogUtil.logDebugTagged(
				"PlaylistBrowserActivity", (new StringBuilder(
						"\u83b7\u53d6\u5230\u7684\u6b4c\u5355\u4e2a\u6570: ")).append(
						list.size()).toString(), new Object[0]);
		// The cast requires queryPlaylistNames to return an ArrayList; any other List type throws
		// ClassCastException here.
		bundle.putStringArrayList("arrayList", (ArrayList) list);
		Message message = new Message();
		message.what = 1;
		message.setData(bundle);
		activity.uiHandler.sendMessage(message);
	}

}
