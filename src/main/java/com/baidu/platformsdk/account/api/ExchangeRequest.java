package com.baidu.platformsdk.account.api;

import android.content.Context;

/** Exchanges another login's code for an account, which is signed in. */
public final class ExchangeRequest extends AccountRequest<Object> {
    private ExchangeRequest(Context context) {
        super(context, "exchange");
    }

    public static ExchangeRequest create(Context context, AccountParams p) {
        ExchangeRequest request = new ExchangeRequest(context);
        request.put("loginType", p.loginType).put("code", p.code);
        return request;
    }
}
