/*
 * Access-ordered map capped at 15 entries, so adding a sixteenth drops the least recently read or
 * written one.
 */
package com.evrevia.music.util;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruMap extends LinkedHashMap {
    LruMap(final BitmapCache owner) {
        super(15, 0.75f, true);
        this.owner = owner;
    }

    @Override
    protected final boolean removeEldestEntry(final Map.Entry eldest) {
        return size() > 15;
    }

    final BitmapCache owner;
}
