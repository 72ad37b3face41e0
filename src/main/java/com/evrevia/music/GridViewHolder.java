/*
 * Keeps a grid cell's image, title and background views so GridAdapter looks them up only once per
 * inflated cell.
 */
package com.evrevia.music;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View holder for a grid cell.
 */
final class GridViewHolder {

    ImageView image;
    TextView title;
    LinearLayout background;

    final GridAdapter adapter;

    GridViewHolder(GridAdapter adapter) {
        this.adapter = adapter;
    }
}
