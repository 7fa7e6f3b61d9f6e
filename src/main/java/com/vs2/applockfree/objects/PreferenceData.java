package com.vs2.applockfree.objects;

import android.content.Context;

import com.vs2.applockfree.utilities.Utility;

/**
 * Reads and writes single values in the app-wide preferences.
 */
public class PreferenceData {

    /**
     * Returns null when the key is unset.
     */
    public static String getStringPrefs(String key, Context context) {
        return Utility.resolveSharedPreferences(context).getString(key, null);
    }

    public static void setStringPrefs(String key, Context context, String value) {
        Utility.resolveSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns 0 when the key is unset.
     */
    public static Long getLongPref(String key, Context context) {
        return Utility.resolveSharedPreferences(context).getLong(key, 0);
    }

    public static void setLongPref(String key, Context context, long value) {
        Utility.resolveSharedPreferences(context).edit().putLong(key, value).apply();
    }
}
