/*
 * On click, posts bar.resumeTask to bar.progressHandler, creating the handler if needed; any copy
 * still queued is removed first, so repeated clicks leave one pending run.
 */
package com.evrevia.music;

import android.os.Handler;
import android.view.View;

final class MiniBarUpdateClickListener implements View.OnClickListener {
    final MiniMusicPlayBar bar;
    MiniBarUpdateClickListener(MiniMusicPlayBar miniBar) {
        bar = miniBar;
    }
    @Override
    public final void onClick(View paramView) {
        if (bar.progressHandler == null) {
            bar.progressHandler = new Handler();
        }
        bar.progressHandler.removeCallbacks(bar.resumeTask);
        bar.progressHandler.post(bar.resumeTask);
    }
}
