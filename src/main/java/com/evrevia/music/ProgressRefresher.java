/*
 * Posted by MiniBarReceiver after a progress change; when it runs, it calls refreshView on the
 * receiver's bar.
 */
package com.evrevia.music;

final class ProgressRefresher implements Runnable {
    final MiniBarReceiver receiver;
    ProgressRefresher(MiniBarReceiver br) {
        receiver = br;
    }
    @Override
    public final void run() {
        receiver.bar.refreshView();
    }
}
