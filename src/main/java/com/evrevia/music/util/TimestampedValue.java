/*
 * Wraps a value with the wall-clock milliseconds of its creation.
 */
package com.evrevia.music.util;

final class TimestampedValue {
    Object value;
    long timestamp;

    TimestampedValue(Object value) {
        this.value = value;
        timestamp = System.currentTimeMillis();
    }
}
