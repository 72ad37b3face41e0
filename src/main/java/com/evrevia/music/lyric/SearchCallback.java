/*
 * Callback for a lyric search, given either a lyric URL or the lyric text and song name for a net
 * id.
 */
package com.evrevia.music.lyric;

public interface SearchCallback {

    public void onResult(String netId, String lrcUrl);
    
    public void onResultDetail(String netId, String songName, String lrc);
}
