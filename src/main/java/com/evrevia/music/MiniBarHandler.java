/*
 * Handles message code 100 by passing the value from bar.updateProgress to bar.queueNextRefresh;
 * other codes are ignored.
 */
package com.evrevia.music;

import android.os.Handler;
import android.os.Message;

final class MiniBarHandler extends Handler {
    final MiniMusicPlayBar bar;
    MiniBarHandler(MiniMusicPlayBar miniBar) {
        super();
        bar = miniBar;
    }
    @Override
    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        if (paramMessage.what == 100) {
            bar.queueNextRefresh(bar.updateProgress());
        }
    }
}
