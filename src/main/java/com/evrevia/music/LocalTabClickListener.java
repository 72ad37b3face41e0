/*
 * Hides the soft keyboard, then selects page 0 through DelayedHideTask 100 ms later on a Handler
 * bound to the clicking thread.
 */
package com.evrevia.music;

import android.view.View;

final class LocalTabClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	LocalTabClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(android.view.View p1) {
		MainActivity.hideSoftInput(activity);
		
		android.os.Handler handler = new android.os.Handler();
		handler.postDelayed(new DelayedHideTask(this), 100);
			
	}
}
