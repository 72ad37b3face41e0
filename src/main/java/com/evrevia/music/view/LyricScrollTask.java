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
        // Each run scrolls one step and posts scrollRunnable again until lineCount reaches
        // 0. At 0 it stops.
        if (0 < this.scrollView.lineCount) {
            this.scrollView.scrollDown();
            this.scrollView.handler.postDelayed(this.scrollView.scrollRunnable, this.scrollView.lineDuration);
            this.scrollView.lineCount--;
        }
    }
}
