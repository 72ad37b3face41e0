/*
 * Posted one second after a queue change. If the activity's loading animation is still running, it
 * stops the animation and restores the play-all button's normal image.
 */
package com.evrevia.music;

final class StopPlayRunnable implements Runnable {
	final PlayStateReceiver2 receiver;

	StopPlayRunnable(PlayStateReceiver2 playStateReceiver) {
		this.receiver = playStateReceiver;
	}

	public void run() {
		if ((this.receiver.activity.loadingAnimation != null)
				&& (this.receiver.activity.loadingAnimation.isRunning())) {
			this.receiver.activity.loadingAnimation.stop();
			this.receiver.activity.playAllButton
					.setImageResource(R.drawable.chart_play_selector);
		}
	}
}
