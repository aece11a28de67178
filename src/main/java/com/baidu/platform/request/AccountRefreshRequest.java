/*
 * Builds the account "refresh" request from a session id and login type, and turns the server's
 * "account" object into a CacheEntry stamped with ServerTime.now().
 */
package com.baidu.platform.request;

import android.content.Context;

import com.baidu.platform.model.CacheEntry;
import com.baidu.platformsdk.account.api.AccountRequest;
import com.baidu.platformsdk.net.RequestParams;
import com.baidu.platformsdk.net.ServerTime;
import com.baidu.platformsdk.net.Result;

import org.json.JSONObject;

/** Refreshes the signed-in account from the server by its session; the result is its cache entry. */
public final class AccountRefreshRequest extends AccountRequest<CacheEntry> {
    private AccountRefreshRequest(Context context) {
        super(context, "refresh");
    }

    public static AccountRefreshRequest create(Context context, String sessionId, int loginType) {
        AccountRefreshRequest request = new AccountRefreshRequest(context);
        // Both values go into the request's parameters, chained through put.
        request.put("sessionId", sessionId).put("loginType", loginType);
        return request;
    }

    @Override
    public boolean parseResponse(RequestParams params, int httpCode, Result<String, CacheEntry> result,
                                 JSONObject responseObject) {
        // The base class parses into a throwaway Result, so the caller's result can only get the
        // entry built below.
        super.parseResponse(params, httpCode, new Result<String, CacheEntry>(), responseObject);
        JSONObject account = responseObject.optJSONObject("account");
        // With no "account" object, result.result is left as it was, and the method still returns
        // true.
        if (account != null) {
            CacheEntry entry = new CacheEntry();
            // optString gives an empty string, not null, for a missing key, so every field of the
            // entry is non-null.
            entry.uid = account.optString("uid");
            entry.name = account.optString("name");
            entry.sessionId = account.optString("sessionId");
            entry.time = ServerTime.now();
            result.result = entry;
        }
        return true;
    }
}
