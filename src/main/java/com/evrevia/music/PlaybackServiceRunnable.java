package com.evrevia.music;

/**
 * Runnable that, when run, calls the service's updateNotification on the service it was given.
 */
final class PlaybackServiceRunnable implements Runnable {
    final MediaPlaybackService service;

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    PlaybackServiceRunnable (MediaPlaybackService service, byte unused) {
        this (service);
    }

    private PlaybackServiceRunnable (MediaPlaybackService mediaservice) {
        this.service = mediaservice;
    }

    public final void run() {
        MediaPlaybackService.updateNotification (this.service);
    }
}
