package com.baidu.platformsdk.account.api;

import android.content.Context;

/** Updates the account's name and password, and its logo and phone where given. */
public final class UpdateInfoRequest extends AccountRequest<Void> {
    private UpdateInfoRequest(Context context, String token) {
        super(context, "update", token);
    }

    public static UpdateInfoRequest create(Context context, String token, String accountName, String password) {
        UpdateInfoRequest request = new UpdateInfoRequest(context, token);
        request.put("name", accountName).put("password", password);
        return request;
    }

    public static UpdateInfoRequest createWithLogo(Context context, String token, String password, String name, String logo) {
        UpdateInfoRequest request = create(context, token, name, password);
        request.put("logo", logo);
        return request;
    }

    public static UpdateInfoRequest createWithPhone(Context context, String token, String password, String name,
                                                    String logo, String phone) {
        UpdateInfoRequest request = createWithLogo(context, token, password, name, logo);
        request.put("phone", phone);
        return request;
    }
}
