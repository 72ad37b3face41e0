/*
 * Keeps a ContextWrapper in a field that same-package code reads and writes.
 */
package com.evrevia.music.util;

import android.content.ContextWrapper;

public final class ContextHolder {
    ContextWrapper context;

    ContextHolder(ContextWrapper contextWrapper) {
        this.context = contextWrapper;
    }
}
