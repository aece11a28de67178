package com.baidu.sso.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The report's settings in the "sso_report" preferences: the period key of the traffic count, the
 * traffic used in it, its monthly quota, the last periodic upload and the interval in hours.
 */
public final class a_2 {
    private static a_2 instance;
    private final SharedPreferences preferences;

    private a_2(Context context) {
        preferences = context.getSharedPreferences("sso_report", Context.MODE_PRIVATE);
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2(context.getApplicationContext());
        }
        return instance;
    }

    /** The period key that the traffic count belongs to. */
    public String k() {
        return preferences.getString("period", "");
    }

    public void d(String period) {
        preferences.edit().putString("period", period).commit();
    }

    /** The metered traffic used in the period, in characters. */
    public long w() {
        return preferences.getLong("traffic", 0);
    }

    public void g(long traffic) {
        preferences.edit().putLong("traffic", traffic).commit();
    }

    /** The metered traffic allowed in a period. */
    public int q() {
        return preferences.getInt("quota", 100 * 1024);
    }

    /** When the periodic upload last ran. */
    public long l() {
        return preferences.getLong("last", 0);
    }

    public void h(long time) {
        preferences.edit().putLong("last", time).commit();
    }

    /** Hours between periodic uploads. */
    public int s() {
        return preferences.getInt("interval", 24);
    }
}
