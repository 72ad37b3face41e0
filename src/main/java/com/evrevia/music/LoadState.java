/*
 * Names the stages of a load, from idle and loading to its possible outcomes.
 */
package com.evrevia.music;

public enum LoadState {
	IDLE, LOAD_ERROR, LOAD_OK, LOADING, LOAD_NULL, NETWORK_UNAVAIL;
}
