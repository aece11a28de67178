package com.baidu.platformsdk.account.api;

import android.content.Context;

import com.baidu.platformsdk.account.model.BindPhoneInfo;
import com.baidu.platformsdk.net.RequestParams;
import com.baidu.platformsdk.net.Result;

import org.json.JSONObject;

/** The account's SMS codes: one to the bound phone or to a number, and the bound phone's check. */
public final class SmsRequest extends AccountRequest<Object> {
    private SmsRequest(Context context, String action) {
        super(context, action);
    }

    public static SmsRequest createForBoundPhone(Context context) {
        return new SmsRequest(context, "sms/bound");
    }

    public static SmsRequest createForPhone(Context context, String phone) {
        SmsRequest request = new SmsRequest(context, "sms/send");
        request.put("phone", phone);
        return request;
    }

    public static SmsRequest createCheck(Context context, String code) {
        SmsRequest request = new SmsRequest(context, "sms/check");
        request.put("msgcode", code);
        return request;
    }

    @Override
    public boolean parseResponse(RequestParams params, int httpCode, Result<String, Object> result,
                                 JSONObject responseObject) {
        if (httpCode == 0 && responseObject.has("phone")) {
            BindPhoneInfo info = new BindPhoneInfo();
            info.phoneNo = responseObject.optString("phone");
            result.result = info;
        }
        return true;
    }
}
