/*
 * Runs the given fragment's loadDownloads on its own thread, so that call happens off the thread
 * that starts it.
 */
package com.evrevia.music;

final class BaseDownloadThread extends Thread {

	final BaseDownloadFragment fragment;


    BaseDownloadThread(BaseDownloadFragment baseDownloadFragment) {
        super();
        fragment = baseDownloadFragment;
    }

    public final void run() {
        super.run();
        fragment.loadDownloads();
    }

}
