/*
 * Static logging front end that writes to android.util.Log with every tag prefixed by LorviRen_,
 * and stays silent until setEnabled(true) sets the shared flag. Each level method checks the flag
 * on every call, so a change takes effect at once for all callers.
 */
package com.lorviren.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 带统一前缀的日志输出，默认关闭
 */
public final class Logger {
	
    private static boolean enabled = false;
    private static String TAG_PREFIX = "LorviRen_";

    public static void warn(final String aTag, final String aMsg) {

        if (enabled) {
            Log.w(TAG_PREFIX+aTag, aMsg);
        }

    }

    /**
     * Send an <code>Info</code> log message.
     * 
     * @param aTag  The tag that generated the statement.;
     * @param aMsg  The message you would like to log. 
     */
    public static void info(final String aTag, final String aMsg) {

        if (enabled) {
            Log.i(TAG_PREFIX+aTag, aMsg);
        }
    }
    
    public static void infoWithDefaultTag(final String aMsg) {
        // This goes through error, so the message is logged at error level and its tag carries the
        // prefix twice, as LorviRen_LorviRen_.
        error(TAG_PREFIX, aMsg);
    }


    public static void error(final String aTag, String aMsg) {
    	// A null or empty message is replaced before the enabled check, so an error line never has
    	// a blank body.
    	boolean empty = TextUtils.isEmpty(aMsg);
    	if(empty){
    		aMsg = "error msg is empty";
    	}
        if (enabled) {
            Log.e(TAG_PREFIX+aTag, aMsg);
        }
    }
    
    public static void warnWithDefaultTag(final String aMsg) {
    	// Here too the tag ends up with the prefix twice.
    	warn(TAG_PREFIX, aMsg);
    }
    
    public static void debug(final String aTag, final String aMsg) {
        if (enabled) {
            Log.d(TAG_PREFIX + aTag, aMsg);
        }
    }
    
	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}
	
	private static boolean debugFlag = false;
	
	private static List logBuffer = new ArrayList();
}
