/*
 * Reacts to a letter picked in the index. It ignores null and repeated letters and remembers each
 * new one; when that letter's start row differs from the first visible row, it posts a
 * ScrollToLetterTask and returns true.
 */
package com.evrevia.music;

import com.evrevia.music.view.StringPredicate;

final class LetterListener implements StringPredicate {
	final LocalFavoriteActivity activity;
	private String currentLetter;
	
	LetterListener(LocalFavoriteActivity activity) {
		this.activity = activity;
		currentLetter = "#";
	}
	
	@Override
	public final boolean accept(String pos) {
		LogUtil.logDebug(null, new Object[] { "pos = " + pos });
		if(currentLetter.equals(pos) || pos == null) {
			return false;
		}

		currentLetter = pos;
		
		int currentLetterPos = activity.favoriteList.getFirstVisiblePosition();
		LogUtil.logDebug("", new Object[] { 
				currentLetterPos,
				"init-start-pos: " + activity.letterPositions.get(pos)
		});
		
		// For example, with "C" starting at row 12 and row 3 on top, the scroll is posted. With
		// row 12 already on top nothing is posted, though "C" is still remembered.
		if(!activity.letterPositions.containsKey(pos) || currentLetterPos == activity.letterPositions.get(pos)) {
			return false;
		}
		
		activity.delayHandler.post(new ScrollToLetterTask(this, pos));
		return true;
	}
}
