/*
 * Passes each lyric search result on to every callback registered with LyricManager, working on a
 * snapshot so the map may change during delivery.
 */
package com.evrevia.music.lyric;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Hands each lyric result on to the callbacks registered through LyricManager.addCallback.
 */
final class DefaultLyricCallback implements SearchCallback {

	@Override
	public void onResult(String song, String id) {
		Iterator it = registered().iterator();
		while (it.hasNext()) {
			((SearchCallback) it.next()).onResult(song, id);
		}
	}

	@Override
	public void onResultDetail(String path, String song, String id) {
		Iterator it = registered().iterator();
		while (it.hasNext()) {
			((SearchCallback) it.next()).onResultDetail(path, song, id);
		}
	}

	private static ArrayList registered() {
		ArrayList list = new ArrayList(LyricManager.callbacks.values());
		// remove(Object) drops only the first null entry it finds.
		list.remove(null);
		return list;
	}
}
