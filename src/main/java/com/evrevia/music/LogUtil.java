package com.evrevia.music;

import android.util.Log;

/**
 * Debug-only logging helpers. Every method returns at once unless AppLocal.debugEnabled is set.
 */
public final class LogUtil {

	/**
	 * Logs at info level under TAG. Each entry starts with the caller's file name without ".java",
	 * its line number padded to four digits and its method name, for example
	 * "SongList[0042]@======> load".
	 */
	public static void logInfo(String TAG, Object msg, Object... objects) {
		if(!AppLocal.debugEnabled) {
			return;
		}
		// The Throwable is created here, so index 0 of its stack trace is this method and index 1
		// its caller. A wrapper method in between would make every entry name the wrapper instead.
		StackTraceElement traceElement = new Throwable().getStackTrace()[1];
		if(traceElement == null) {
			return;
		}
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(traceElement.getFileName().replace(".java", ""));
		sBuilder.append(String.format("[%04d]@", traceElement.getLineNumber()));
		sBuilder.append("======> " + traceElement.getMethodName());
		// Each argument goes on its own tab-indented line, with a comma after all but the last:
		// ("a","b") gives "(\r\n\ta, \r\n\tb\r\n)". Empty varargs still add "(\r\n)"; only an
		// explicit null array skips the brackets.
		if(objects != null) {
			sBuilder.append("(\r\n");
			for(int j=0, k=objects.length; j<k; j++) {
				if(j == k-1) {
					sBuilder.append("\t" + objects[j] + "\r\n");
				} else {
					sBuilder.append("\t" + objects[j] + ", \r\n");
				}
			}
			sBuilder.append(")");
		}
		// msg follows the argument list, and a null msg is left out entirely.
		if(msg != null) {
			sBuilder.append(": " + msg + "\r\n");
		}
		sBuilder.append("=================EndCall===============");
		Log.i(TAG, sBuilder.toString());
	}

	/**
	 * Same layout as logInfo, but written with Log.e at error level.
	 */
	public static void logError(String TAG, Object msg, Object... objects) {
		if(!AppLocal.debugEnabled) {
			return;
		}
		StackTraceElement traceElement = new Throwable().getStackTrace()[1];
		if(traceElement == null) {
			return;
		}
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(traceElement.getFileName().replace(".java", ""));
		sBuilder.append(String.format("[%04d]@", traceElement.getLineNumber()));
		sBuilder.append("======> " + traceElement.getMethodName());
		if(objects != null) {
			sBuilder.append("(\r\n");
			for(int j=0, k=objects.length; j<k; j++) {
				if(j == k-1) {
					sBuilder.append("\t" + objects[j] + "\r\n");
				} else {
					sBuilder.append("\t" + objects[j] + ", \r\n");
				}
			}
			sBuilder.append(")");
		}
		if(msg != null) {
			sBuilder.append(": " + msg + "\r\n");
		}
		sBuilder.append("=================EndCall===============");
		Log.e(TAG, sBuilder.toString());
	}

	/**
	 * Same layout at debug level, always under the fixed tag "CT_TEST", which is why it takes no
	 * tag parameter.
	 */
	public static void logDebug(Object msg, Object... objects) {
		if(!AppLocal.debugEnabled) {
			return;
		}
		StackTraceElement[] stackTraces = new Throwable().getStackTrace();
		if(stackTraces == null) {
			return;
		}
		StringBuilder sBuilder = new StringBuilder();
		StackTraceElement traceElement = stackTraces[1];
		sBuilder.append(traceElement.getFileName().replace(".java", ""));
		sBuilder.append(String.format("[%04d]@", traceElement.getLineNumber()));
		sBuilder.append("======> " + traceElement.getMethodName());
		if(objects != null) {
			sBuilder.append("(\r\n");
			for(int j=0, k=objects.length; j<k; j++) {
				if(j == k-1) {
					sBuilder.append("\t" + objects[j] + "\r\n");
				} else {
					sBuilder.append("\t" + objects[j] + ", \r\n");
				}
			}
			sBuilder.append(")");
		}
		if(msg != null) {
			sBuilder.append(": " + msg + "\r\n");
		}
		sBuilder.append("=================EndCall===============");
		Log.d("CT_TEST", sBuilder.toString());
	}

	/**
	 * Same layout at debug level under the caller's tag. The closing marker reads "EndCall-debug",
	 * which tells these entries apart from logDebug's.
	 */
	public static void logDebugTagged(String tag, Object msg, Object... objects) {
		if(!AppLocal.debugEnabled) {
			return;
		}
		StackTraceElement[] stackTraces = new Throwable().getStackTrace();
		if(stackTraces == null) {
			return;
		}
		StringBuilder sBuilder = new StringBuilder();
		StackTraceElement traceElement = stackTraces[1];
		sBuilder.append(traceElement.getFileName().replace(".java", ""));
		sBuilder.append(String.format("[%04d]@", traceElement.getLineNumber()));
		sBuilder.append("======> " + traceElement.getMethodName());
		if(objects != null) {
			sBuilder.append("(\r\n");
			for(int j=0, k=objects.length; j<k; j++) {
				if(j == k-1) {
					sBuilder.append("\t" + objects[j] + "\r\n");
				} else {
					sBuilder.append("\t" + objects[j] + ", \r\n");
				}
			}
			sBuilder.append(")");
		}
		if(msg != null) {
			sBuilder.append(": " + msg + "\r\n");
		}
		sBuilder.append("=================EndCall-debug===============");
		Log.d(tag, sBuilder.toString());
	}
}
