/*
 * Fires one repeat on the button and reposts itself after repeatInterval while the button stays
 * pressed, so repeating stops on release.
 */
package com.evrevia.music.view;

/**
 *  循环主任务
 *
 */
final class RepeatRunnable implements Runnable {

	final RepeatingImageButton button;
	
	RepeatRunnable(RepeatingImageButton button) {
		this.button = button;
	}
	
	@Override
	   public final void run() {
		   RepeatingImageButton.fireRepeat(this.button);
		    if (this.button.isPressed())
		    	this.button.postDelayed(this, this.button.repeatInterval);
		 }

}
