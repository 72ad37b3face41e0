/*
 * Caches the inner grid of a recycled child row so getChildView skips findViewById.
 */
package com.evrevia.music;

import com.evrevia.music.view.MyGridView;

final class ChildViewHolder {
    final GridCategoryListAdapter adapter;

    ChildViewHolder(final GridCategoryListAdapter adapter) {
        this.adapter = adapter;
    }

    MyGridView gridView;
}
