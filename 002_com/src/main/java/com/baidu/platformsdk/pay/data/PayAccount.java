package com.baidu.platformsdk.pay.data;

/** The account's money with the SDK: its balance in fen and its voucher count. */
public class PayAccount {
    public long balance;
    public int voucherCount;
}
