/*
 * On click, posts bar.updateTask to bar.progressHandler, creating the handler if needed; any
 * queued copy is removed first, so only one run is pending.
 */
package com.evrevia.music;

import android.os.Handler;
import android.view.View;

final class MiniBarRefreshClickListener implements View.OnClickListener {
    final MiniMusicPlayBar bar;
    MiniBarRefreshClickListener(final MiniMusicPlayBar miniBar) {
        bar = miniBar;
    }
    @Override
    public final void onClick(View paramView) {
        if (bar.progressHandler == null) {
            bar.progressHandler = new Handler();
        }
        bar.progressHandler.removeCallbacks(bar.updateTask);
        bar.progressHandler.post(bar.updateTask);
    }
}
