package com.baidu.platformsdk.net;

import android.content.Context;

import org.json.JSONObject;

/** Fetches the basic config of the current version. */
public final class BasicConfigProtocol extends BaseRequest<BasicConfig> {
    private BasicConfigProtocol(Context context) {
        super(context, Config.basicConfigUrl, RequestParams.getInstance());
    }

    public static BasicConfigProtocol create(Context context) {
        BasicConfigProtocol request = new BasicConfigProtocol(context);
        request.put("version", RequestParams.getInstance().getBasicConfigVersion());
        request.requestType = 2;
        return request;
    }

    @Override
    public boolean parseResponse(RequestParams params, int httpCode, Result<String, BasicConfig> result,
                                 JSONObject responseObject) {
        JSONObject config = responseObject.optJSONObject("config");
        if (httpCode == 0 && config == null) {
            result.error = getErrorMessage("config");
            return false;
        }
        result.result = config == null ? null : new BasicConfig(config);
        return true;
    }
}
