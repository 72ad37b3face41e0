/*
 * Resets the sorted cursor's position to -1 whenever the source's data changes or is invalidated,
 * so the next move is mapped through the index again.
 */
package com.evrevia.music.util;

import android.database.DataSetObserver;

final class CursorDataObserver extends DataSetObserver {
    final SortedIndexCursor owner;

    CursorDataObserver(SortedIndexCursor owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged() {
        owner.resetPosition();
    }

    @Override
    public final void onInvalidated() {
        owner.resetPosition();
    }
}
