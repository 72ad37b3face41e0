/*
 * Lists three check states, IDLE, CHECK_OK and ERROR; no behavior is attached to them here.
 */
package com.evrevia.music;

public enum CheckState {
	IDLE, CHECK_OK, ERROR
}
