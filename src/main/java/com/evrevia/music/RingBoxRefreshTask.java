/*
 * Runnable that tells the ring box adapter its data changed, so that refresh can be posted onto
 * the UI thread.
 */
package com.evrevia.music;

final class RingBoxRefreshTask implements Runnable {
    final RingBoxDetailActivity activity;


    RingBoxRefreshTask(RingBoxDetailActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.adapter.notifyDataSetChanged();
    }

}
