package com.evrevia.music;

import com.evrevia.music.util.AppLog;
import com.evrevia.music.view.RetryListener;

/**
 * Retry listener.
 */
final class MusicRefreshListener implements RetryListener {

    final BaseMusicFragment fragment;

    MusicRefreshListener(BaseMusicFragment f) {
        fragment = f;
    }

    @Override
    public void onRetry() {
        // Retry restarts loading from the first page.
        AppLog.debugTagged("BaseMusicFragment", "refreshData");
        fragment.startFirstLoad();
    }
}
