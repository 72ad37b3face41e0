package com.evrevia.music;

/**
 * Runs the fragment's loadDownloads on this new thread instead of the caller's thread.
 */
final class DownloadThread extends Thread{
	final BaseDownloadFragment fragment;

	DownloadThread(BaseDownloadFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void run() {
		// Thread.run does nothing here because no Runnable target was given.
		super.run();
		fragment.loadDownloads();
	}
}
