package com.evrevia.music.view;

/**
 * 歌词滚动任务
 */
final class LyricScrollTask implements Runnable {
    final LyricScrollView scrollView;

    LyricScrollTask(final LyricScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        // Each run scrolls one step and posts scrollRunnable again until remainingScrolls reaches
        // 0. At 0 it stops.
        if (0 < this.scrollView.remainingScrolls) {
            this.scrollView.scrollOneStep();
            this.scrollView.handler.postDelayed(this.scrollView.scrollRunnable, this.scrollView.scrollDelay);
            this.scrollView.remainingScrolls--;
        }
    }
}
