/*
 * Shows a short toast with the given string resource, using the bar's context, each time it runs.
 */
package com.evrevia.music;

import android.widget.Toast;

final class ShowToastRunnable implements Runnable {
    final MiniMusicPlayBar bar;
    private final int resId;
    
    ShowToastRunnable(MiniMusicPlayBar miniBar, int resId) {
        this.bar = miniBar;
        this.resId = resId;
    }
    
    @Override
    public final void run() {
        Toast.makeText(bar.getContext(), this.resId, Toast.LENGTH_SHORT)
                .show();
    }

}
