package com.baidu.platformsdk.pay.api;

/** An order's state on the server: "unpaid" or "paid". */
public final class PayOrderResult {
    public String orderId;
    public String status;
}
