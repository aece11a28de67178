/*
 * Reads the signed-in account's session id from the shared AccountManager instance, by two routes:
 * through its account info or through its session object.
 */
package com.baidu.platform.client;

import com.baidu.platformsdk.account.AccountManager;
import com.baidu.platformsdk.account.api.AccountInfo;

/** The session of the signed-in account. */
public final class AccountSession {
    public String getSessionId() {
        AccountInfo account = AccountManager.Holder.instance.getAccountInfo();
        // Null when AccountManager holds no account info.
        return account == null ? null : account.session.sessionId;
    }

    public static String getSession() {
        return AccountManager.Holder.instance.session.getSessionId();
    }
}
