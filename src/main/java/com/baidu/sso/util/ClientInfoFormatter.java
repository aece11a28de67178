package com.baidu.sso.util;

import org.json.JSONObject;

public final class ClientInfoFormatter {
    /** The client info as text. */
    public static String format(JSONObject json) {
        return json.toString();
    }
}
