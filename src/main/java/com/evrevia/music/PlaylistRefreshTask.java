/*
 * Runnable that only calls the activity's refreshList, so that refresh can be posted to a handler
 * or thread.
 */
package com.evrevia.music;

final class PlaylistRefreshTask implements Runnable {
    final PlaylistOpenActivity activity;


    PlaylistRefreshTask(PlaylistOpenActivity activity) {
        this.activity = activity;
    }


    public final void run() {
    	 activity.refreshList();
    }

}
