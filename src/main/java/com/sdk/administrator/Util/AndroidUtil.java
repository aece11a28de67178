package com.sdk.administrator.Util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class AndroidUtil {
    /**
     * The phone's device id, or an empty string when the phone service or its permission is
     * missing.
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
