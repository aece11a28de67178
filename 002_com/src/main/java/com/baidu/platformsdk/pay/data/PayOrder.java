package com.baidu.platformsdk.pay.data;

/** The game's order: its id, what it sells and the amount in fen, and how it is to be paid. */
public class PayOrder {
    public String orderId;
    public String goodsName;
    public long amount;
    public PayDetail detail;
}
