/*
 * Caches the title, artist and path text views and the radio button of one song row, kept in the
 * row's tag by SongListAdapter; the byte constructor argument is ignored.
 */
package com.evrevia.music;

import android.widget.RadioButton;

import com.evrevia.music.view.ScrollForeverTextView;

final class SongItemHolder
{
    ScrollForeverTextView artistView;
    ScrollForeverTextView titleView;
    ScrollForeverTextView pathView;
    RadioButton stateButton;
    final SongListAdapter adapter;

    private SongItemHolder(SongListAdapter adapter)
    {
        this.adapter = adapter;
    }

    SongItemHolder(SongListAdapter adapter, byte unused)
    {
        this(adapter);
    }
}
