/*
 * Builds the announcement request on BaseRequest with the announcement address and the shared
 * RequestParams instance. Since the constructor is private, create is the only way to get one, and
 * it sets the request type to 3.
 */
package com.baidu.platformsdk.pay.protocol;

import android.content.Context;

import com.baidu.platformsdk.net.BaseRequest;
import com.baidu.platformsdk.net.Config;
import com.baidu.platformsdk.net.RequestParams;
import com.baidu.platformsdk.net.Result;

import org.json.JSONObject;

/** Fetches the game's announcements; the result is the answer itself, which is cached as it is. */
public final class AnnouncementProtocol extends BaseRequest<JSONObject> {
    private AnnouncementProtocol(Context context) {
        super(context, Config.announcementUrl, RequestParams.getInstance());
    }

    public static AnnouncementProtocol create(Context context) {
        AnnouncementProtocol request = new AnnouncementProtocol(context);
        request.requestType = 3;
        return request;
    }

    @Override
    public boolean parseResponse(RequestParams params, int httpCode, Result<String, JSONObject> result,
                                 JSONObject responseObject) {
        // Success does not depend on the answer's content: whatever object arrived, null included,
        // becomes the result.
        result.result = responseObject;
        return true;
    }
}
