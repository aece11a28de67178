package com.baidu.platformsdk.account.api;

import android.content.Context;

import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.net.BaseRequest;
import com.baidu.platformsdk.net.Config;
import com.baidu.platformsdk.net.RequestParams;
import com.baidu.platformsdk.net.Result;

import org.json.JSONObject;

/**
 * A call on the account service ("/account/ACTION"), sent with the account's token. An answer that
 * carries an "account" signs that account in, and it is the result.
 */
public abstract class AccountRequest<T> extends BaseRequest<T> {
    /** The server's code for a token that it no longer knows. */
    public static final int SESSION_INVALID = 1101;

    protected AccountRequest(Context context, String action, String accountToken) {
        super(context, Config.accountUrl + action, RequestParams.getInstance());
        put("accountToken", accountToken);
    }

    protected AccountRequest(Context context, String action) {
        this(context, action, AccountManager.Holder.instance.getToken());
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean parseResponse(RequestParams params, int httpCode, Result<String, T> result,
                                 JSONObject responseObject) {
        if (httpCode == SESSION_INVALID) {
            AccountManager.Holder.instance.onSessionInvalid();
        }
        JSONObject account = responseObject.optJSONObject("account");
        if (httpCode == 0 && account != null) {
            AccountInfo info = AccountInfo.parse(account);
            AccountManager.Holder.instance.saveAccountInfo(context, info);
            result.result = (T) info;
        }
        return true;
    }
}
