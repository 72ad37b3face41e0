/*
 * Hides the soft keyboard, then posts a DelayedInvokeRunnable 100 ms later on a Handler bound to
 * the clicking thread.
 */
package com.evrevia.music;

final class MainHolder implements android.view.View.OnClickListener {
	final MainActivity activity;
	MainHolder(MainActivity mainActivity) {
		this.activity = mainActivity;
	}
	
	@Override
	public final void onClick(android.view.View view) {
		MainActivity.hideSoftInput(activity);
		
		android.os.Handler handler = new android.os.Handler();
		handler.postDelayed(new DelayedInvokeRunnable(this), 100);
			
	}
}
