/*
 * Callback run when the empty view's retry is clicked.
 */
package com.evrevia.music.view;

public interface RetryListener {
    void onRetry();
}
