/*
 * On long press, records the pressed row in activity.selectedPosition, using the same minus-one
 * shift as SongItemClickListener.
 */
package com.evrevia.music;

import android.view.View;
import android.widget.AdapterView;

final class SongItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ChartDetailActivity activity;
    
    SongItemLongClickListener(ChartDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        position = position - 1;
        // A shifted position of 0 consumes the event by returning true. Other rows return false,
        // so the list's normal long-press handling continues.
        if (position == 0) {
            return true;
        }
        activity.selectedPosition = position;
        return false;
    }

    
}
