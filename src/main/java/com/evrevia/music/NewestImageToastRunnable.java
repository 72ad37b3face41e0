/*
 * Shows a short network-unavailable toast for the newest-image layout when run.
 */
package com.evrevia.music;

import android.widget.Toast;

final class NewestImageToastRunnable implements Runnable {
	final OnlineNewestImageLayout layout;
	/**
	 * Always the network-unavailable string, fixed in the constructor.
	 */
	private final int messageResId;

	NewestImageToastRunnable(OnlineNewestImageLayout layout) {
		this.layout = layout;
		this.messageResId = R.string.network_unavailable;
	}

	@Override
	public final void run() {
		Toast.makeText(this.layout.getContext(), this.messageResId, Toast.LENGTH_SHORT).show();
	}
}
