/*
 * Static wrappers read and write booleans, ints and strings in the default shared preferences of
 * the given context, fetching the preferences on each call. Reads return the given default when
 * the key is absent. Writes use apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.renravel.qlib.sys;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept by key in the app's default shared preferences.
 */
public class Mem {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException.
     */
    public static boolean getStoredVariable(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static int getStoredVariable(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static String getStoredVariable(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void setStoredVariable(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setStoredVariable(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void setStoredVariable(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
