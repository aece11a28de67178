package com.baidu.sso.k;

import org.json.JSONObject;

public final class g {
    /** The client info as text. */
    public static String a(JSONObject json) {
        return json.toString();
    }
}
