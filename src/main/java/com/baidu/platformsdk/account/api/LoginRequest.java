package com.baidu.platformsdk.account.api;

import android.content.Context;

/**
 * Opens the session of the stored account on the server; with no account the session is a
 * guest's. A token the server no longer knows fails.
 */
public final class LoginRequest extends AccountRequest<Object> {
    private LoginRequest(Context context) {
        super(context, "login");
    }

    public static LoginRequest create(Context context) {
        return new LoginRequest(context);
    }
}
