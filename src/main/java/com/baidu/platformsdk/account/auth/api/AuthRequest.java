package com.baidu.platformsdk.account.auth.api;

import android.content.Context;

import com.baidu.platformsdk.account.api.AccountRequest;
import com.baidu.platformsdk.net.RequestParams;
import com.baidu.platformsdk.net.Result;

import org.json.JSONObject;

/** Authenticates the account's real name with a name and an id card number. */
public final class AuthRequest extends AccountRequest<AuthResult> {
    private AuthRequest(Context context) {
        super(context, "auth");
    }

    public static AuthRequest create(Context context, String verification, String verialId) {
        AuthRequest request = new AuthRequest(context);
        request.put("realName", verification).put("idCard", verialId);
        return request;
    }

    @Override
    public boolean parseResponse(RequestParams params, int httpCode, Result<String, AuthResult> result,
                                 JSONObject responseObject) {
        if (httpCode == 0) {
            AuthResult auth = new AuthResult();
            auth.authState = responseObject.optInt("authState");
            auth.adult = responseObject.optBoolean("adult");
            result.result = auth;
        }
        return true;
    }
}
