package com.baidu.platformsdk.account.api;

import android.content.Context;

import org.json.JSONObject;

/** Reports the game's data of the account (its user data, its character) to the server. */
public final class ReportRequest extends AccountRequest<Object> {
    private ReportRequest(Context context, String kind) {
        super(context, "report/" + kind);
    }

    public static ReportRequest create(Context context, String kind, JSONObject data) {
        ReportRequest request = new ReportRequest(context, kind);
        request.put("data", data);
        return request;
    }
}
