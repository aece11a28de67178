package com.baidu.platformsdk.pay.data;

/** The user's choices for one payment: the pay method's id and a voucher, if any. */
public class PayDetail {
    public String selectedId;
    public String voucherId;

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
