/*
 * Closes the playback activity by calling finish on it when the attached view is clicked.
 */
package com.evrevia.music;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final MediaPlaybackActivityJoygorNew playback;

    FinishClickListener(MediaPlaybackActivityJoygorNew playback) {
        this.playback = playback;
    }

    @Override
    public final void onClick(View v) {
        this.playback.finish();
    }
}
