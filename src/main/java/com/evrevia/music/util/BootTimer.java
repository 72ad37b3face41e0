package com.evrevia.music.util;

/**
 * Caches the first uptime reading for the life of the process.
 */
public final class BootTimer {
    private static long startTime = -1L;

    public static long getStartTime() {
        // The -1 sentinel means "not read yet". The check is not synchronized, so concurrent first
        // calls may each read.
        if (startTime < 0L) {
            final UptimeReader reader = new UptimeReader();
            reader.read();
            startTime = reader.getValue();
        }

        return startTime;
    }
}
