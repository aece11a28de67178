package com.baidu.platformsdk.account;

import com.baidu.platformsdk.account.api.AccountInfo;

/** Who is signed in: uid, name and token at one moment. */
public final class AccountSnapshot {
    public final String uid;
    public final String name;
    public final String token;

    private AccountSnapshot(String uid, String name, String token) {
        this.uid = uid;
        this.name = name;
        this.token = token;
    }

    public static AccountSnapshot from(AccountInfo account) {
        return new AccountSnapshot(account.uid, account.name, account.session.token);
    }
}
