/*
 * Lazily creates one shared instance over the "bdp_platform" SharedPreferences and reads and
 * writes string and boolean values there.
 */
package com.baidu.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The platform's values in the "bdp_platform" preferences. */
public final class PrefsHelper {
    private static PrefsHelper instance;
    public final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("bdp_platform", 0);
    }

    public static synchronized PrefsHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so an activity passed in first is not held by the
            // singleton.
            instance = new PrefsHelper(context.getApplicationContext());
        }
        return instance;
    }

    public String get(String key) {
        // Null when the key is absent; a key written by the boolean put makes getString throw
        // ClassCastException.
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        // commit writes synchronously on the calling thread.
        prefs.edit().putString(key, value).commit();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }
}
