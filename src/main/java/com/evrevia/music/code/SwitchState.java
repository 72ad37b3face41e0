/*
 * Each state holds the int the server sends for it: 1 for open, 0 for closed.
 */
package com.evrevia.music.code;

/**
 * Whether a carrier business is open, as IntValueResponse.value carries it.
 */
public enum SwitchState {
	Open(1), Close(0);

	public final int value;

	private SwitchState(int value) {
		this.value = value;
	}
}
