/*
 * Type of AppLog2.listener; while any instance is registered, info, debug and error write nothing.
 */
package com.evrevia.music.util;

public interface LogSink {
}
