package com.baidu.platformsdk.account.api;

import android.content.Context;
import android.os.Bundle;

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

    /** A change of the bound phone (the check page's bundle, type 2) also sends the old number and its code. */
    public static BindPhoneRequest create(Context context, String phone, String msgcode, Bundle change) {
        BindPhoneRequest request = create(context, phone, msgcode);
        if (change != null && change.getInt("bundle_key_binding_type") == 2) {
            request.put("oldPhone", change.getString("bundle_key_old_phone_no"))
                    .put("oldMsgcode", change.getString("bundle_key_old_phone_code"));
        }
        return request;
    }
}
