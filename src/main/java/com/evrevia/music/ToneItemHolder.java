/*
 * Holds the views of one tone list row, so ToneListAdapter can get them back from the row's tag
 * instead of finding them again.
 */
package com.evrevia.music;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevia.music.view.MusicPlayingIndicator;
import com.evrevia.music.view.ScrollForeverTextView;

/**
 * Tone item holder
 */
public final class ToneItemHolder {
    /**
     * 歌曲名称
     */
    ScrollForeverTextView toneName;
    
    /**
     * 歌手名称
     */
    TextView toneArtist;
    
    /**
     *  播放状态
     */
    MusicPlayingIndicator playIndicator;
    
    /**
     * 点击区域
     */
    RelativeLayout clickLayout;
    
    /**
     * Set once at creation; the row view fields are filled in by ToneListAdapter.getView.
     */
    final ToneListAdapter adapter;
    
    public ToneItemHolder(ToneListAdapter adapter) {
        this.adapter = adapter;
    }
    
}
