package com.baidu.platformsdk.pay.data;

import com.baidu.platformsdk.account.api.AccountInfo;

/** Who pays: the signed-in account's uid, name and token. */
public class PayInfo {
    public String uid;
    public String name;
    public String token;
    /** The voucher or kudian that a payment uses. */
    public String discountId;

    public void setDiscountId(String discountId) {
        this.discountId = discountId;
    }

    public static PayInfo from(AccountInfo account) {
        PayInfo info = new PayInfo();
        info.uid = account.uid;
        info.name = account.name;
        info.token = account.session.token;
        return info;
    }
}
