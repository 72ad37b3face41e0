/*
 * Yes-or-no test applied to a single string.
 */
package com.evrevia.music.view;

public interface StringPredicate {
	public boolean accept(String string);
}
