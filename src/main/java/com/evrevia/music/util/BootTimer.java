package com.evrevia.music.util;

/**
 * Caches the first reading of the total memory for the life of the process.
 */
public final class BootTimer {
    private static long startTime = -1L;

    public static long getStartTime() {
        // The -1 sentinel means "not read yet". The check is not synchronized, so concurrent first
        // calls may each read.
        if (startTime < 0L) {
            final MemInfoReader reader = new MemInfoReader();
            reader.refresh();
            startTime = reader.getTotalSize();
        }

        return startTime;
    }
}
