/*
 * Retry handler for the ring box screen: it clears the cached box info, then starts loading again.
 */
package com.evrevia.music;

import com.evrevia.music.view.RetryListener;

final class RingBoxRetryListener implements RetryListener {

	final RingBoxDetailActivity activity;


    RingBoxRetryListener(RingBoxDetailActivity activity) {
       
        this.activity = activity;
    }

    public final void onRetry() {
    	activity.boxInfo = null;
    	activity.loadData();
    }
}
