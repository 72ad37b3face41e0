/*
 * Per-row view cache for RingBoxListAdapter. getView fills these views once after inflating a row
 * and reads them back from the row's tag on reuse.
 */
package com.evrevia.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class RingBoxViewHolder {

    ImageView image;
    ImageView fgImage;
    View textBackground;
    TextView titleView;
    TextView descView;

    final RingBoxListAdapter adapter;

    public RingBoxViewHolder(RingBoxListAdapter adapter) {
        this.adapter = adapter;
    }
}
