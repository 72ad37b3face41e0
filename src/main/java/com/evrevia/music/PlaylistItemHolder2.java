/*
 * View holder that caches one playlist row's widgets. PlaylistAdapter2 creates it and stores it in
 * the row's tag, so recycled rows skip the view lookups.
 */
package com.evrevia.music;

import android.widget.ImageButton;
import android.widget.TextView;

import com.evrevia.music.view.MusicPlayingIndicator;

final class PlaylistItemHolder2 {
	final PlaylistAdapter2 adapter;
    ImageButton playButton;
    TextView title;
    MusicPlayingIndicator playingIndicator;
    TextView artist;


    private PlaylistItemHolder2(PlaylistAdapter2 adapter) {
    	this.adapter = adapter;
    }

   PlaylistItemHolder2(PlaylistAdapter2 adapter1, byte byte0) {
	   this(adapter1);
    }

}
