/*
 * Shows a short toast saying the network is unavailable, using the AppLocal application object's
 * base context rather than an activity's.
 */
package com.evrevia.music;

import android.widget.Toast;

final class NetworkToastRunnable implements Runnable {
    final AppLocal appContext;
    private final int messageResId;
    
    NetworkToastRunnable(AppLocal appContext) {
        this.appContext = appContext;
        messageResId = R.string.network_unavailable;
    }
    @Override
    public final void run() {
        Toast.makeText(appContext.getBaseContext(), messageResId, Toast.LENGTH_SHORT).show();
    }
}
