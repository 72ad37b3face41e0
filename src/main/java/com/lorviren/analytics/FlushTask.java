/*
 * Runnable wrapper that calls postTrack on the monitor given at construction.
 */
package com.lorviren.analytics;

final class FlushTask implements Runnable {

    private TrackMonitor target;

    FlushTask(TrackMonitor m) {
        target = m;
    }

    @Override
    public final void run() {
        target.postTrack();
    }
}
