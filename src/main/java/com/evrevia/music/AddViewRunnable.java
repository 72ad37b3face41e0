/*
 * Attaches the service's desktop lyric view to the window manager, then sets desktopLrcAdded to
 * record that the view is now attached.
 */
package com.evrevia.music;

final class AddViewRunnable implements Runnable {
    final MediaPlaybackService service;

    AddViewRunnable(MediaPlaybackService service) {
        this.service = service;
    }

    public final void run() {
        service.windowManager.addView(service.desktopLyricView, service.lrcLayoutParams);
        service.desktopLrcAdded = true;
    }
}
