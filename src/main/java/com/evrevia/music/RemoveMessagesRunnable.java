/*
 * Clears every pending message with code 1 from the playback activity's uiHandler, reaching it
 * through the receiver that created this runnable.
 */
package com.evrevia.music;

final class RemoveMessagesRunnable implements Runnable {
    final PlaybackStatusReceiver receiver;

    RemoveMessagesRunnable(PlaybackStatusReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        this.receiver.playback.uiHandler.removeMessages(1);
    }
}
