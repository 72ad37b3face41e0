/*
 * Retry callback that logs and restarts the grid fragment's first load, the same call
 * GridNetworkReceiver makes on reconnect.
 */
package com.evrevia.music;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.view.RetryListener;

/**
 * Refresh listener.
 */
final class GridRefreshListener implements RetryListener {

    final BaseGridFragment fragment;

    GridRefreshListener(BaseGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRetry() {
        AppLog.debugTagged("BaseGridFragment", "refreshData");
        fragment.firstLoad();
    }
}
