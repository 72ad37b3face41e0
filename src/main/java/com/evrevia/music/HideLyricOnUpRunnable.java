/*
 * Hides the fragment's splitter view after the finger lifts at the end of a lyric drag, run
 * through the fragment's message handler.
 */
package com.evrevia.music;

import android.view.View;

final class HideLyricOnUpRunnable implements Runnable {

    final LyricTouchListener listener;
    HideLyricOnUpRunnable(LyricTouchListener listener) {
        this.listener=listener;
    }
    @Override
    public final void run() {
        listener.fragment.splitterView.setVisibility(View.GONE);
    }
}
