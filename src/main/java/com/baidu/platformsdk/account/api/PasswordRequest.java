package com.baidu.platformsdk.account.api;

import android.content.Context;

/** Binds a name and password to the account, changes its password or sets a first one. */
public final class PasswordRequest extends AccountRequest<Void> {
    private PasswordRequest(Context context, String action, String token) {
        super(context, action, token);
    }

    public static PasswordRequest createBind(Context context, String token, String name, String password) {
        PasswordRequest request = new PasswordRequest(context, "bind", token);
        request.put("name", name).put("password", password);
        return request;
    }

    public static PasswordRequest createChange(Context context, String token, String oldPassword, String newPassword) {
        PasswordRequest request = new PasswordRequest(context, "password/change", token);
        request.put("oldPassword", oldPassword).put("password", newPassword);
        return request;
    }

    public static PasswordRequest createSet(Context context, String token, String password) {
        PasswordRequest request = new PasswordRequest(context, "password/set", token);
        request.put("password", password);
        return request;
    }
}
