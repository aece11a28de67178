package com.baidu.sso.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The report's settings in the "sso_report" preferences: the period key of the traffic count, the
 * traffic used in it, its monthly quota, the last periodic upload and the interval in hours.
 */
public final class ReportSettings {
    private static ReportSettings instance;
    private final SharedPreferences preferences;

    private ReportSettings(Context context) {
        preferences = context.getSharedPreferences("sso_report", Context.MODE_PRIVATE);
    }

    public static synchronized ReportSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ReportSettings(context.getApplicationContext());
        }
        return instance;
    }

    /** The period key that the traffic count belongs to. */
    public String getPeriod() {
        return preferences.getString("period", "");
    }

    public void setPeriod(String period) {
        preferences.edit().putString("period", period).commit();
    }

    /** The metered traffic used in the period, in characters. */
    public long getTraffic() {
        return preferences.getLong("traffic", 0);
    }

    public void setTraffic(long traffic) {
        preferences.edit().putLong("traffic", traffic).commit();
    }

    /** The metered traffic allowed in a period. */
    public int getQuota() {
        return preferences.getInt("quota", 100 * 1024);
    }

    /** When the periodic upload last ran. */
    public long getLastUploadTime() {
        return preferences.getLong("last", 0);
    }

    public void setLastUploadTime(long time) {
        preferences.edit().putLong("last", time).commit();
    }

    /** Hours between periodic uploads. */
    public int getIntervalHours() {
        return preferences.getInt("interval", 24);
    }
}
