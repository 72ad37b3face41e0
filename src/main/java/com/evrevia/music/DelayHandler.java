/*
 * Handler with an empty handleMessage that is only used to post Runnables, which run on the Looper
 * it was bound to.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

final class DelayHandler extends Handler {
	final LocalFavoriteActivity activity;

	DelayHandler(LocalFavoriteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
	}
}
