/*
 * Adapts the view package's retry callback to BaseFragmentWithImage by calling its firstLoad.
 */
package com.evrevia.music;

/**
 * Retry restarts the album list from its first page.
 */
final class RetryListener implements com.evrevia.music.view.RetryListener {
	final BaseFragmentWithImage fragment;

	RetryListener(BaseFragmentWithImage fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRetry() {
		fragment.firstLoad();
	}
}
