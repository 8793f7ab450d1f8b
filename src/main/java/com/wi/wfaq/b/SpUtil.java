/*
 * Reads and writes single values in the private preferences file "config". It picks the long or
 * the string accessor from the runtime type of the default or value passed in, so get and put must
 * use the same type for a given key.
 */
package com.wi.wfaq.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in one preferences file, stored and read by the type of the value.
 */
public class SpUtil {

    private static final String FILE = "config";

    /** The value stored under key, of defaultValue's type, or defaultValue when there is none. */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (defaultValue instanceof Long) {
            // Pass a long default such as 0L, not 0: an Integer default falls through to the
            // string branch and fails the cast below.
            return prefs.getLong(key, (Long) defaultValue);
        }
        // Any default that is not a Long must be a String or null; any other type throws
        // ClassCastException here.
        return prefs.getString(key, (String) defaultValue);
    }

    /** Stores value under key. */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // get right after a put sees the new value.
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
