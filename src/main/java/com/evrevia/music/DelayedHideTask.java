/*
 * Runnable that switches the main activity to page 0 when run; LocalTabClickListener posts it
 * after a short delay.
 */
package com.evrevia.music;

final class DelayedHideTask implements Runnable {
	final LocalTabClickListener owner;
	DelayedHideTask(LocalTabClickListener options) {
		owner = options;
	}
	
	@Override
	public final void run() {
		owner.activity.selectPage(0);	
	}
}
