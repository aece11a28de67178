package com.baidu.platformsdk.account.api;

import android.content.Context;

/** Changes the password within a session. */
public final class ModifyPasswordRequest extends AccountRequest<Object> {
    private ModifyPasswordRequest(Context context, String token) {
        super(context, "password/change", token);
    }

    public static ModifyPasswordRequest create(Context context, String token, String oldPassword, String newPassword) {
        ModifyPasswordRequest request = new ModifyPasswordRequest(context, token);
        request.put("oldPassword", oldPassword).put("password", newPassword);
        return request;
    }
}
