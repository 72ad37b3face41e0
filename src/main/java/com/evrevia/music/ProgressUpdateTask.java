package com.evrevia.music;

/**
 * Reschedules itself on progressHandler with the millisecond delay that updateProgress returns,
 * until it is removed from that handler.
 */
final class ProgressUpdateTask implements Runnable {
	final MiniMusicPlayBar bar;

	ProgressUpdateTask(MiniMusicPlayBar bar) {
		this.bar = bar;
	}

	@Override
	public final void run() {
		long next = bar.updateProgress();
		bar.progressHandler.postDelayed(this, next);
	}
}
