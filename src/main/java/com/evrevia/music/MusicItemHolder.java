/*
 * Row view holder with title, artist, playing-indicator and container fields, plus the
 * RingBoxAdapter passed to its constructor.
 */
package com.evrevia.music;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrevia.music.view.MusicPlayingIndicator;

public final class MusicItemHolder {

    TextView titleView;
    TextView artistView;
    MusicPlayingIndicator playingIndicator;
    RelativeLayout container;

    final RingBoxAdapter owner;

    public MusicItemHolder(RingBoxAdapter owner) {
        this.owner = owner;
    }
}
