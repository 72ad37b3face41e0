/*
 * Retry callback for the online search screen that logs the request and calls the fragment's
 * refresh.
 */
package com.evrevia.music;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.view.RetryListener;

final class OnlineSearchRefreshListener implements RetryListener {
	final OnlineSearchFragment fragment;

	OnlineSearchRefreshListener(OnlineSearchFragment onlinesearchfragment) {
		super();
		fragment = onlinesearchfragment;
	}

	public final void onRetry() {
		AppLog.errorTagged("OnlineSearchFragment", "refreshData");
		fragment.refresh();
	}

}
