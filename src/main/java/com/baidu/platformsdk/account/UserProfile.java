/*
 * Copies the display fields of an AccountInfo into an immutable value, so later changes to that
 * account do not show in it.
 */
package com.baidu.platformsdk.account;

import com.baidu.platformsdk.account.api.AccountInfo;

/** What the account shows of its user. */
public final class UserProfile {
    public final String uid;
    public final String displayName;
    public final String phone;
    public final String logo;
    public final int authState;

    private UserProfile(AccountInfo account) {
        uid = account.uid;
        displayName = account.displayName;
        phone = account.phone;
        logo = account.logo;
        authState = account.authState;
    }

    /**
     * The account must not be null, or the constructor throws.
     */
    public static UserProfile from(AccountInfo account) {
        return new UserProfile(account);
    }
}
