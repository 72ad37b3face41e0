/*
 * Shows a short toast of the given string resource, reusing the service's one mToast so a new
 * message replaces the text rather than creating another toast.
 */
package com.evrevia.music;

import android.widget.Toast;

final class ToastRunnable3 implements Runnable {
    final MediaPlaybackService playbackService;
    private final int textResId;

    ToastRunnable3(MediaPlaybackService service, int resId) {
        playbackService = service;
        textResId = resId;
    }

    public final void run() {
        // Created lazily with empty text and LENGTH_SHORT, which then holds for every later show.
        if (playbackService.mToast == null)
            playbackService.mToast = Toast.makeText(playbackService, "",
                    Toast.LENGTH_SHORT);
        playbackService.mToast.setText(textResId);
        playbackService.mToast.show();
    }
}
