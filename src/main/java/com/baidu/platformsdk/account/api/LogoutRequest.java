package com.baidu.platformsdk.account.api;

import android.content.Context;

/** Ends the account's token on the server. */
public final class LogoutRequest extends AccountRequest<Object> {
    private LogoutRequest(Context context) {
        super(context, "logout");
    }

    public static LogoutRequest create(Context context) {
        return new LogoutRequest(context);
    }
}
