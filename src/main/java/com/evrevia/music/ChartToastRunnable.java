/*
 * Shows a short toast with the string resource given at construction, on whichever thread's
 * handler this runnable is posted to.
 */
package com.evrevia.music;

import android.widget.Toast;

final class ChartToastRunnable implements Runnable {
    final ChartDetailActivity activity;
    private final int messageResId;
    
    ChartToastRunnable(ChartDetailActivity activity, int messageResId) {
        this.activity = activity;
        this.messageResId = messageResId;
    }
    @Override
    public final void run() {
        Toast.makeText(activity.getBaseContext(), messageResId, Toast.LENGTH_SHORT).show();
    }
}
