package com.baidu.platformsdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.platform.client.AccountSession;
import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platformsdk.account.api.AccountInfo;

import org.json.JSONObject;

/** The signed-in account, kept in memory and in the "bdp_account" preferences. */
public final class AccountManager {
    public static final class Holder {
        public static final AccountManager instance = new AccountManager();
    }

    public final AccountConfig.Loader config = new AccountConfig.Loader();
    public final AccountSession session = new AccountSession();
    private volatile AccountInfo accountInfo;
    /** Told when the user switched to another account from the SDK. */
    public volatile PlatformCallback<Object> exitListener;
    /** Told when the server no longer knows the account's token. */
    public volatile PlatformCallback<Object> sessionInvalidListener;

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public String getToken() {
        AccountInfo account = accountInfo;
        return account == null ? null : account.session.token;
    }

    public String getUid() {
        AccountInfo account = accountInfo;
        return account == null ? null : account.uid;
    }

    /** True when an account is signed in, not expired and holds a token. */
    public boolean isAccountValid(Context context) {
        AccountInfo account = accountInfo;
        return account != null && !account.expired && !TextUtils.isEmpty(account.session.token);
    }

    /** Signs another account in, after a switch from the SDK, and tells the exitListener. */
    public void switchAccount(Context context, AccountInfo info) {
        saveAccountInfo(context, info);
        PlatformCallback<Object> listener = exitListener;
        if (listener != null) {
            listener.onResult(0, "account switched", info);
        }
    }

    /**
     * The server refused the account's token: the account is expired until it signs in again. The
     * listener hears of it once, while a live session ends.
     */
    public void onSessionInvalid() {
        AccountInfo account = accountInfo;
        if (!isAccountValid(null)) {
            return;
        }
        account.expired = true;
        PlatformCallback<Object> listener = sessionInvalidListener;
        if (listener != null) {
            listener.onResult(0, "session invalid", null);
        }
    }

    public void saveAccountInfo(Context context, AccountInfo info) {
        accountInfo = info;
        context.getSharedPreferences("bdp_account", 0).edit()
                .putString("account", info == null ? null : info.toJson().toString()).commit();
    }

    /** Takes the account that an earlier run saved, if any. */
    public AccountInfo restore(Context context) {
        String text = context.getSharedPreferences("bdp_account", 0).getString("account", null);
        try {
            accountInfo = text == null ? null : AccountInfo.parse(new JSONObject(text));
        } catch (Exception e) {
            accountInfo = null;
        }
        return accountInfo;
    }
}
