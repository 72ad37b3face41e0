/*
 * Runnable that shows a string resource through a single Toast kept on the activity. The Toast is
 * created on the first run and reused with new text after that.
 */
package com.evrevia.music;

import android.widget.Toast;

final class RingBoxToastTask implements Runnable {
    final RingBoxDetailActivity activity;
    private final int messageRes;

    RingBoxToastTask(RingBoxDetailActivity activity, int i) {
        this.activity = activity;
        messageRes = i;
    }

    public final void run() {
        if (activity.toast == null)
            activity.toast = Toast.makeText(activity.getBaseContext(), "", Toast.LENGTH_SHORT);
        activity.toast.setText(messageRes);
        activity.toast.show();
    }

}
