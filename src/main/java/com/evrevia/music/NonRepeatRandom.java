/*
 * Returns random ints below maxValue, drawing again to avoid repeating the last result.
 */
package com.evrevia.music;

import java.util.Random;

final class NonRepeatRandom {
	private Random random;
	private int lastValue;
	private NonRepeatRandom() {
		this.random = new Random();
	}
	NonRepeatRandom(byte unused) {
		this();
	}
	public final int nextDifferent(int maxValue) {
		int currentValue = this.random.nextInt (maxValue);
		
		// lastValue starts at 0, so with maxValue 3 the first draw is 1 or 2; with maxValue 1 the
		// loop is skipped and 0 repeats.
		while (currentValue == this.lastValue && maxValue > 1) {
			currentValue = this.random.nextInt (maxValue);
		}
		
		this.lastValue = currentValue;
		return currentValue;
	}
}
