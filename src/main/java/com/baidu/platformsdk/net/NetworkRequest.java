package com.baidu.platformsdk.net;

import android.content.Context;

import org.json.JSONObject;

/**
 * Checks that the server answers and that the client token stands. With refresh set the server
 * issues a new token, which replaces the one in RequestParams, with the basic config's version. An
 * answer asking for a refresh makes the request retryable with refresh set.
 */
public final class NetworkRequest extends BaseRequest<Object> {
    public volatile boolean refresh;

    private NetworkRequest(Context context) {
        super(context, Config.networkUrl, RequestParams.getInstance());
    }

    public static NetworkRequest create(Context context, boolean refresh) {
        NetworkRequest request = new NetworkRequest(context);
        request.put("refresh", refresh);
        request.requestType = 1;
        return request;
    }

    @Override
    public boolean parseResponse(RequestParams params, int httpCode, Result<String, Object> result,
                                 JSONObject responseObject) {
        refresh = responseObject.optBoolean("refresh");
        retryable = refresh;
        if (httpCode == 0 && !responseObject.isNull("token")) {
            params.token = responseObject.optString("token");
            params.basicConfigVersion = responseObject.optString("configVersion", params.basicConfigVersion);
        }
        return true;
    }
}
