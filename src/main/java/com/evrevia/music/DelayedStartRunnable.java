/*
 * Runnable that syncs local favorites into the favorites database through the FavoriteDBHelper
 * singleton, using the activity's application context; it runs on whichever thread executes it.
 */
package com.evrevia.music;

import com.evrevia.music.db.FavoriteDBHelper;

final class DelayedStartRunnable implements Runnable {
	final MainActivity activity;
	DelayedStartRunnable(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void run() {
	    FavoriteDBHelper.getInstance(activity.appContext).syncLocalFavorites(activity.appContext);		
	}
}
