/*
 * Scrolls the favorites list to the start row of its letter, looking the row up in letterPositions
 * when it runs rather than when it was posted.
 */
package com.evrevia.music;

final class ScrollToLetterTask implements Runnable {
	final LetterListener owner;
	private final String letter;
	
	ScrollToLetterTask(LetterListener options, String pos) {
		owner = options;
		letter = pos;
	}
	
	@Override
	public final void run() {
		owner.activity.favoriteList.setSelection(owner.activity.letterPositions.get(letter));
	}
}
