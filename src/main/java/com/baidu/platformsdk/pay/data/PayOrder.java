package com.baidu.platformsdk.pay.data;

/** The game's order: its id, what it sells and the amount in fen, and how it is to be paid. */
public class PayOrder {
    public String orderId;
    public String goodsName;
    public long amount;
    /** What is left to pay with a channel after balance or vouchers. */
    public long payableAmount;
    /** True once the server knows the order. */
    public boolean ready;
    /** "true" hides the voucher choice. */
    public String voucherDisabled;
    public PayDetail detail;
    /** The game's pass-through data and its own user id, which the server keeps on the order. */
    public String extInfo;
    public String cpUid;
}
