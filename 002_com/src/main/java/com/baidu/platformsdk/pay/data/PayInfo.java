package com.baidu.platformsdk.pay.data;

import com.baidu.platformsdk.account.api.AccountInfo;

/** Who pays: the signed-in account's uid, name and token. */
public class PayInfo {
    public String uid;
    public String name;
    public String token;

    public static PayInfo from(AccountInfo account) {
        PayInfo info = new PayInfo();
        info.uid = account.uid;
        info.name = account.name;
        info.token = account.session.token;
        return info;
    }
}
