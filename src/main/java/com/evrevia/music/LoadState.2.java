package com.evrevia.music;

/**
 * Load phases of a list screen; the shown code never reads these values.
 */
public enum LoadState {

    IDLE,
    LOAD_ERROR,
    LOAD_OK,
    LOADING,
    LOAD_NULL,
    NETWORK_UNAVAIL
}
