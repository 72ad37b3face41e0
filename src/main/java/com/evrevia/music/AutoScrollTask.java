/*
 * Posts message 1 to the layout's flip handler on each timer tick, so the work leaves the timer
 * thread.
 */
package com.evrevia.music;

import java.util.TimerTask;

final class AutoScrollTask extends TimerTask {
  AutoScrollTask(OnlineNewestImageLayout onlinenewestimagelayout) {
    super();
    this.layout = onlinenewestimagelayout;
  }

  public final void run() {
    this.layout.flipHandler.sendEmptyMessage(1);
  }
  
  final OnlineNewestImageLayout layout;
}
