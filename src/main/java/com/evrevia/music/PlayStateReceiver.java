/*
 * Redraws BaseMusicFragment's adapter for every broadcast it is registered for; the intent's
 * action is never read.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Redraws a song list when the song playing changes, so its play indicator follows.
 */
final class PlayStateReceiver extends BroadcastReceiver {
	final BaseMusicFragment fragment;

	PlayStateReceiver(BaseMusicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Skipped while the fragment has no adapter yet.
		if (fragment.mAdapter != null) {
			fragment.mAdapter.notifyDataSetChanged();
		}
	}
}
