package com.baidu.sso.util;

import android.content.Context;

import org.json.JSONObject;

/** What the report says of the client: the app's package and version. */
public final class ClientInfo {
    public static JSONObject get(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("pkg", context.getPackageName())
                    .put("ver", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            ReportUtils.log(e);
        }
        return info;
    }
}
