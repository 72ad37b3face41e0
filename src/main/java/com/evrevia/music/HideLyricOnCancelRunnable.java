/*
 * Hides the lyric fragment's splitter view. It is posted to the fragment's message handler when a
 * lyric drag gesture is cancelled.
 */
package com.evrevia.music;

import android.view.View;

final class HideLyricOnCancelRunnable implements Runnable {
    final LyricTouchListener listener;
    HideLyricOnCancelRunnable(LyricTouchListener listener) {
        this.listener=listener;
    }
    @Override
    public final void run() {
        listener.fragment.splitterView.setVisibility(View.GONE);
    }
}
