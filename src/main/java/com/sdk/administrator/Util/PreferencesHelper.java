/*
 * Wraps one private SharedPreferences file, chosen by name, for reading and writing strings.
 */
package com.sdk.administrator.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in one named preferences file.
 */
public class PreferencesHelper {
    private final SharedPreferences preferences;

    public PreferencesHelper(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so no write error
        // reaches the caller.
        preferences.edit().putString(key, value).apply();
    }
}
