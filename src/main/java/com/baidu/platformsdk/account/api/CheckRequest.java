/*
 * Sends the check action with a token the caller passes, not the signed-in account's token, and on
 * code 0 maps the three flags into a CheckResult.
 */
package com.baidu.platformsdk.account.api;

import android.content.Context;

import com.baidu.platformsdk.net.RequestParams;
import com.baidu.platformsdk.net.Result;

import org.json.JSONObject;

/** Asks what the account still lacks. */
public final class CheckRequest extends AccountRequest<CheckResult> {
    private CheckRequest(Context context, String token) {
        super(context, "check", token);
    }

    public static CheckRequest create(Context context, String token) {
        return new CheckRequest(context, token);
    }

    /**
     * The base parse is not called, so a session-invalid code here neither expires the account nor
     * tells its listener. An account in the answer is not signed in either.
     */
    @Override
    public boolean parseResponse(RequestParams params, int httpCode, Result<String, CheckResult> result,
                                 JSONObject responseObject) {
        // On any other code the result is left unset.
        if (httpCode == 0) {
            CheckResult check = new CheckResult();
            check.hasPassword = responseObject.optBoolean("hasPassword");
            check.phoneBound = responseObject.optBoolean("phoneBound");
            check.authenticated = responseObject.optBoolean("authenticated");
            result.result = check;
        }
        return true;
    }
}
