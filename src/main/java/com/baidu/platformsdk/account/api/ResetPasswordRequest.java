package com.baidu.platformsdk.account.api;

import android.content.Context;

/** Resets the password with the code sent to the account's phone. */
public final class ResetPasswordRequest extends AccountRequest<Void> {
    private ResetPasswordRequest(Context context, String token) {
        super(context, "password/reset", token);
    }

    public static ResetPasswordRequest create(Context context, String token, String mobilecode) {
        ResetPasswordRequest request = new ResetPasswordRequest(context, token);
        request.put("mobilecode", mobilecode);
        return request;
    }
}
