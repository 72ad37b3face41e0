/*
 * Turns the context-menu, item-click and long-click callbacks into three abstract methods that
 * take only the menu or the clicked position. It also carries a position that subclasses can read
 * and change. The click callbacks pass on the position supplied by the adapter, not the stored
 * field.
 */
package com.evrevia.music.util;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

public abstract class ListItemListener
    implements
        View.OnCreateContextMenuListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    public ListItemListener(final int position) {
        this.position = position;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(final int position) {
        this.position = position;
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View view,
                                    final ContextMenu.ContextMenuInfo menuInfo) {
        onCreateMenu(menu);
    };

    @Override
    public void onItemClick(final AdapterView parent, final View view,
                            final int position, final long id) {
        onItemClicked(position);
    };

    @Override
    public boolean onItemLongClick(final AdapterView parent, final View view,
                                   final int position, final long id) {
        // The subclass's return value tells the list whether the long click was consumed.
        return onItemLongClicked(position);
    };

    public abstract void onCreateMenu(final ContextMenu menu);

    public abstract void onItemClicked(final int position);

    public abstract boolean onItemLongClicked(final int position);

    private int position;
}
