/*
 * Syncs the mini bar with the service: it shows the pause icon while playing and the play icon
 * otherwise, and binds the service when none is held. If the bar is still unbound it resets the
 * UI; otherwise it goes by bar.state, resuming progress updates for 2 or 3 and refreshing the view
 * for 4.
 */
package com.evrevia.music;

import android.os.RemoteException;

final class PlayButtonUpdater implements Runnable {
    final MiniMusicPlayBar bar;
    PlayButtonUpdater (MiniMusicPlayBar miniBar) {
        bar = miniBar;
    }
    @Override
    public final void run() {
        try {
            if (bar.musicService != null) {
                int resId;
                if (bar.musicService.isPlaying()) {
                    resId = R.drawable.btn_mini_player_pause;
                } else {
                    resId = R.drawable.btn_mini_player_play;
                }
                bar.playButton.setImageResource(resId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (bar.musicService == null) {
            bar.bindServiceAndRegisterReceiver();
        }
        if (bar.musicService == null) {
            bar.resetUI2();
        } else {
            if (bar.state == 3 || bar.state == 2) {
                bar.clearProgressPaused();
                bar.queueNextRefresh(bar.updateProgress());
            } else if (bar.state == 4) {
                bar.refreshView();
            }
        }
    }
}
