/*
 * On click, when the bar has a service, opens the playback viewer by starting an activity for the
 * PLAYBACK_VIEWER action with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.evrevia.music;

import android.content.Intent;
import android.view.View;

final class OpenPlaybackViewerListener implements View.OnClickListener {
    final MiniMusicPlayBar bar;
    OpenPlaybackViewerListener(MiniMusicPlayBar miniBar) {
        bar = miniBar;
    }
    @Override
    public final void onClick(View view) {
        if (bar.musicService != null) {
            try {
                // The result is unused; if this call throws, the catch below swallows the error
                // and the viewer is not opened.
                bar.musicService.getQueueIds();
                LogUtil.logDebug("intent to playback-viewer");
                Intent intent = new Intent(
                        "com.evrevia.music.PLAYBACK_VIEWER")
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                bar.getContext().startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
