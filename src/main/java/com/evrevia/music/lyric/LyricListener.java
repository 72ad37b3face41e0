/*
 * Receives the outcome of a lyric request: a file that already exists, a file just saved, a
 * failure, or a timeout.
 */
package com.evrevia.music.lyric;

public interface LyricListener {
    public void onExists(String path);
    
    public void onSaved(String path);

    public void onFailure();

    public void onTimeout();
}
