/*
 * Caches the title and count views of a recycled group header so getGroupView skips findViewById.
 */
package com.evrevia.music;

import android.widget.TextView;

final class GroupViewHolder {
    final GridCategoryListAdapter adapter;

    GroupViewHolder(final GridCategoryListAdapter adapter) {
        this.adapter = adapter;
    }

    TextView count;
    TextView title;
}
