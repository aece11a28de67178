/*
 * Each accessor opens the same private preferences file by name and reads or writes a single key.
 */
package org.syvirex.lib;

import android.content.Context;
import android.content.SharedPreferences;

/** The game's values in the "miniworld.shared_prefs" preferences. */
public final class SimplePreference {
    private static final String FILE = "miniworld.shared_prefs";

    public static SharedPreferences getInstance(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue when the key was never written.
     */
    public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        return getInstance(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        // commit writes synchronously, so the value is on disk when the call returns. Its success
        // flag is ignored.
        getInstance(context).edit().putBoolean(key, value).commit();
    }

    public static void putString(String key, String value, Context context) {
        getInstance(context).edit().putString(key, value).commit();
    }
}
