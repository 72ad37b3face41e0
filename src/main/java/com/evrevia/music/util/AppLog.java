package com.evrevia.music.util;

import android.util.Log;

import com.evrevia.music.AppLocal;

/**
 * Provides application logging.
 */
public final class AppLog {
    /**
     * Every method below logs only when AppLocal.debugEnabled was true when this class was loaded.
     */
    private static final boolean DEBUG = AppLocal.debugEnabled;

    /**
     * Prints a message in type verbose
     *
     * @param msg message to print
     */
    public static void verbose(final String msg) {
        // The untagged variants all log under the fixed tag "EvreViaMusic".
        if (DEBUG) {
			Log.v("EvreViaMusic", msg);
        }
    }

    /**
     * Prints a message in type verbose with a specified TAG
     *
     * @param msg message to print
     */
    public static void verboseTagged(final String tag, final String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    /**
     * Prints a message in type debug
     *
     * @param msg message to print
     */
    public static void debug(final String msg) {
        if (DEBUG) {
			Log.d("EvreViaMusic", msg);
        }
    }

    /**
     * Prints a message in type debug with a specified TAG
     *
     * @param msg message to print
     */
    public static void debugTagged(final String tag, final String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    /**
     * Prints a message in type error
     *
     * @param msg message to print
     */
    public static void error(final String msg) {
        if (DEBUG) {
			Log.e("EvreViaMusic", msg);
        }
    }
    
    /**
     * Logs at info level with a caller-supplied tag, and like the rest it is silent unless DEBUG
     * is set.
     */
    public static void info(final String tag,final String msg) {
        if (DEBUG) {
			Log.i(tag, msg);
        }
    }
    /**
     * Prints a message in type error with a specified TAG
     *
     * @param msg message to print
     */
    public static void errorTagged(final String tag, final String msg) {
        // Despite the shared javadoc wording, errorTagged logs with the caller's tag while error
        // uses the fixed tag.
        if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    /**
     * Prints a message in type warning
     *
     * @param msg message to print
     */
    public static void warn(final String tag, final String msg) {
        // warn has no untagged form, so a tag must always be passed.
        if (DEBUG) {
            Log.w(tag, msg);
        }
    }
}
