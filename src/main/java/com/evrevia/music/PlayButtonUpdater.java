package com.evrevia.music;

import android.os.RemoteException;

/**
 * Sets the play/pause icon from the service state, reconnects when needed, then refreshes by
 * playState.
 */
final class PlayButtonUpdater implements Runnable {
    final MiniMusicPlayBar bar;
    PlayButtonUpdater (MiniMusicPlayBar miniBar) {
        bar = miniBar;
    }
    @Override
    public final void run() {
        try {
            if (bar.service != null) {
                int resId;
                if (bar.service.isPlaying()) {
                    resId = R.drawable.btn_mini_player_pause;
                } else {
                    resId = R.drawable.btn_mini_player_play;
                }
                bar.playButton.setImageResource(resId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A failed reconnect leaves service null, so it is checked again before use.
        if (bar.service == null) {
            bar.connectService();
        }
        if (bar.service == null) {
            bar.onServiceUnavailable();
        } else {
            // States 2 and 3 refresh progress as well, while state 4 only updates the views.
            if (bar.playState == 3 || bar.playState == 2) {
                MiniMusicPlayBar.access$4300(bar);
                MiniMusicPlayBar.access$1800(bar, bar.refreshProgress());
            } else if (bar.playState == 4) {
                bar.updateViews();
            }
        }
    }
}
