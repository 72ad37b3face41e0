/*
 * Returns the stack frame a fixed depth above this method's own call.
 */
package com.evrevia.music.util;

public final class CallerInfo {
    public static StackTraceElement getCallerStackTrace() {
        return Thread.currentThread().getStackTrace()[4];
    }
}
