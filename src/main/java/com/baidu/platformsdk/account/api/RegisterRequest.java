package com.baidu.platformsdk.account.api;

import android.content.Context;

/** Registers an account by name and password; the new account is signed in. */
public final class RegisterRequest extends AccountRequest<Object> {
    private RegisterRequest(Context context) {
        super(context, "register");
    }

    public static RegisterRequest create(Context context, AccountParams p) {
        RegisterRequest request = new RegisterRequest(context);
        request.put("name", p.name).put("password", p.password).put("phone", p.phone);
        return request;
    }
}
