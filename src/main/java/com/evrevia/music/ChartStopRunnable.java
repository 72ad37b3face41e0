/*
 * Resets the play button after a failed chart play request, running on the fragment's handler: it
 * stops a running loading animation and restores the play icon, checking each for null first.
 */
package com.evrevia.music;

import android.widget.ImageButton;

final class ChartStopRunnable implements Runnable {
  ChartStopRunnable(ChartCallback chartcallback) {
    this.callback = chartcallback;
  }

  public final void run() {
    if ((this.callback.fragment.loadingAnimation != null)
        && (this.callback.fragment.loadingAnimation.isRunning()))
      this.callback.fragment.loadingAnimation.stop();
    if (this.callback.fragment.playButton != null)
      ((ImageButton) this.callback.fragment.playButton)
          .setImageResource(R.drawable.chart_play_selector);
  }

  final ChartCallback callback;
}
