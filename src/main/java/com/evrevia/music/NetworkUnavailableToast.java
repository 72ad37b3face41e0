/*
 * Shows a long network-unavailable toast when AlbumMusicLoadThread posts this runnable to the main
 * thread.
 */
package com.evrevia.music;

import android.widget.Toast;

final class NetworkUnavailableToast implements Runnable {
	final AlbumMusicLoadThread task;
	NetworkUnavailableToast(AlbumMusicLoadThread task) {
		this.task = task;
	}
	@Override
	public final void run() {
		Toast.makeText(this.task.fragment.mContext, R.string.network_unavailable, Toast.LENGTH_LONG).show();
	}
}
