/*
 * Sends the antiaddiction action with the stored account token. AccountRequest handles an invalid
 * session or a returned account, and the result is then set to the "remaining" value.
 */
package com.baidu.platformsdk.account.api;

import android.content.Context;

import com.baidu.platformsdk.net.RequestParams;
import com.baidu.platformsdk.net.Result;

import org.json.JSONObject;

/** Asks how long the account may still play today, in ms; -1 is without limit. */
public final class AntiAddictionRequest extends AccountRequest<Long> {
    private AntiAddictionRequest(Context context) {
        super(context, "antiaddiction");
    }

    public static AntiAddictionRequest create(Context context) {
        return new AntiAddictionRequest(context);
    }

    @Override
    public boolean parseResponse(RequestParams params, int httpCode, Result<String, Long> result,
                                 JSONObject responseObject) {
        super.parseResponse(params, httpCode, result, responseObject);
        // This replaces any account the base call stored, so the result is always a Long. A
        // missing "remaining" gives -1, the no-limit value, even when the call failed.
        result.result = responseObject.optLong("remaining", -1);
        return true;
    }
}
