package com.baidu.platformsdk.facade;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.platformsdk.CallbackWrapper;
import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.account.api.SmsRequest;
import com.baidu.platformsdk.net.RequestManager;

/** The bind-phone steps: a code to the bound phone, its check, and a code to a new number. */
public final class AccountActions {
    /** Sends a code to the account's bound phone; false with no account. */
    public static boolean sendBindPhoneVerifyCode(Context context, PlatformCallback<Object> callback) {
        return send(context, SmsRequest.createForBoundPhone(context), callback);
    }

    /** Checks the code sent to the bound phone; false with no account. */
    public static boolean checkBindPhoneVerifyCode(Context context, String code, PlatformCallback<Object> callback) {
        return send(context, SmsRequest.createCheck(context, code), callback);
    }

    /** Sends a code to a new number; false with no account. */
    public static boolean sendVerifyCode(Context context, String phone, PlatformCallback<Object> callback) {
        return send(context, SmsRequest.createForPhone(context, phone), callback);
    }

    private static boolean send(Context context, SmsRequest request, PlatformCallback<Object> callback) {
        if (TextUtils.isEmpty(AccountManager.Holder.instance.getToken())) {
            return false;
        }
        RequestManager.create().enqueue(request, CallbackWrapper.wrap(callback));
        return true;
    }
}
