package com.baidu.platformsdk.account.api;

import android.content.Context;

/** Binds a phone to the account with the code sent to it. */
public final class BindPhoneRequest extends AccountRequest<Object> {
    private BindPhoneRequest(Context context) {
        super(context, "bindphone");
    }

    public static BindPhoneRequest create(Context context, String phone, String msgcode) {
        BindPhoneRequest request = new BindPhoneRequest(context);
        request.put("phone", phone).put("msgcode", msgcode);
        return request;
    }
}
