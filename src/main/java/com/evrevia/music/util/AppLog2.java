/*
 * Static logging front end over android.util.Log that adds the class, method and line of the
 * caller to each message. Each level has its own public switch, and all of them start from
 * AppLocal.debugEnabled. The shared listener field decides whether info, debug and error write
 * anything at all. No setup is needed, and changing tagPrefix or a flag affects every later call.
 */
package com.evrevia.music.util;

import android.text.TextUtils;
import android.util.Log;

import com.evrevia.music.AppLocal;

public final class AppLog2 {

	public static LogSink listener = null;
	public static String tagPrefix = "";
	public static boolean debugEnabled = AppLocal.debugEnabled;
	public static boolean errorEnabled = AppLocal.debugEnabled;
	public static boolean infoEnabled = AppLocal.debugEnabled;
	public static boolean verboseEnabled = AppLocal.debugEnabled;
	public static boolean wtfEnabled = AppLocal.debugEnabled;
	public static boolean traceEnabled = AppLocal.debugEnabled;

	private static String formatCaller(StackTraceElement caller) {
		String fullClassName = caller.getClassName();
		String className = fullClassName.substring(fullClassName
				.lastIndexOf(".") + 1);
		String methodName = caller.getMethodName();
		int lineNumber = caller.getLineNumber();

		String formatted = String.format("%s.%s(L:%d)", className, methodName,
				lineNumber);
		if (!TextUtils.isEmpty(tagPrefix)) {
			formatted = tagPrefix + ":" + formatted;
		}
		return formatted;
	}

	public static void info(String msg) {
		if (infoEnabled) {
			// Here the caller string becomes the log tag itself, whereas the tagged methods put it
			// in front of the message.
			String caller = formatCaller(CallerInfo.getCallerStackTrace());
			if (listener != null) {
				// nothing is written while a sink is registered
			} else {
				Log.i(caller, msg);
			}
		}
	}

	public static void debug(String tag, String msg) {
		if (debugEnabled) {
			String caller = formatCaller(CallerInfo.getCallerStackTrace());
			if (listener != null) {
				// nothing is written while a sink is registered
			} else {
				Log.d(tag, caller + "  ;  " + msg);
			}
		}
	}

	public static void error(String tag, String msg) {
		if (errorEnabled) {
			String caller = formatCaller(CallerInfo.getCallerStackTrace());
			if (listener != null) {
				// nothing is written while a sink is registered
			} else {
				Log.e(tag, caller + "  ;  " + msg);
			}
		}
	}

	public static void infoWithTag(String tag, String msg) {
		if (infoEnabled) {
			String caller = formatCaller(CallerInfo.getCallerStackTrace());
			// Both branches write the same line, so a registered listener does not silence this
			// method as it does the others.
			if (listener != null) {
				Log.i(tag, caller + "  ;  " + msg);
			} else {
				Log.i(tag, caller + "  ;  " + msg);
			}
		}
	}
}
