/*
 * Reads and writes single string values through the SharedPreferences that
 * HttpRequest2.KeyValueStore.getPreferences gives for a file name. Both methods tolerate that
 * lookup returning null.
 */
package com.lorviren.analytics.net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in a preferences file of the library's.
 */
public final class KeyValueStore {

	/**
	 * Null comes back both when the file gives no preferences and when the key is absent, so a
	 * caller cannot tell those cases apart.
	 */
	public static String getString(Context context, String file, String key) {
		SharedPreferences preferences = HttpRequest2.KeyValueStore.getPreferences(context, file);
		return preferences == null ? null : preferences.getString(key, null);
	}

	public static boolean putString(Context context, String file, String key, String value) {
		SharedPreferences preferences = HttpRequest2.KeyValueStore.getPreferences(context, file);
		// commit writes synchronously and reports success, so false means either that there were
		// no preferences or that the write failed.
		return preferences != null && preferences.edit().putString(key, value).commit();
	}
}
