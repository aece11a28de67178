package com.baidu.sso.k;

import android.content.Context;

import org.json.JSONObject;

/** What the report says of the client: the app's package and version. */
public final class d {
    public static JSONObject a(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("pkg", context.getPackageName())
                    .put("ver", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            c.a(e);
        }
        return info;
    }
}
