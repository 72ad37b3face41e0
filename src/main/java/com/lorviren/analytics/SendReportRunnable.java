/*
 * Self-rescheduling poll: while the monitor is started and its store is not empty, it queues a
 * monitor task, then posts itself again after delayMillis.
 */
package com.lorviren.analytics;

import com.lorviren.log.Logger;

final class SendReportRunnable implements Runnable {

    private TrackMonitor target;

    SendReportRunnable(TrackMonitor m) {
        target = m;
    }

    @Override
    public final void run() {
        if (target.started) {
            boolean connect = target.isDbEmpty();
            if (!connect) {
                //执行上报动作
                Logger.debug("TrackMonitor", "[mSendReportRunnable] send report ...");
                target.enqueueMonitorTask();
            }
        }
        // Reposts in every case, so the loop keeps running while the monitor is stopped.
        target.handler.postDelayed(this, target.delayMillis);
    }
}
