/*
 * Stores and reads single SharedPreferences values in a private file named after the app package.
 * The typed accessor is chosen from the runtime class name of the value.
 */
package com.evrevia.music.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrevia.music.AppLocal;

public final class Preferences {
    /**
     * Read once at class load, so AppLocal must be initialised before Preferences is first used.
     */
    private static final String packageName = AppLocal.getInstance().getPackageName();

    public static void putPreference(Context context, String key, Object value) {
        String type = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = context.getSharedPreferences(packageName, Context.MODE_PRIVATE).edit();
        // value must be non-null. A type other than these five writes nothing, yet commit still
        // runs synchronously.
        if ("String".equals(type)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) value);
        }
        editor.commit();
    }

    public static Object getPreference(Context context, String key, Object value) {
        String type = value.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        Object result = null;
        // value serves as the default. For example, getPreference(ctx, "k", 5) returns the stored
        // int or 5, and an unsupported type returns null.
        if ("String".equals(type)) {
            result = sp.getString(key, (String) value);
        } else if ("Integer".equals(type)) {
            result = Integer.valueOf(sp.getInt(key, (Integer) value));
        } else if ("Boolean".equals(type)) {
            result = Boolean.valueOf(sp.getBoolean(key, (Boolean) value));
        } else if ("Float".equals(type)) {
            result = Float.valueOf(sp.getFloat(key, (Float) value));
        } else if ("Long".equals(type)) {
            result = Long.valueOf(sp.getLong(key, (Long) value));
        }
        return result;
    }
}
