package com.baidu.platformsdk;

/** An order's state on the SDK's server. */
public class OrderInfo {
    public String orderId;
    public String status;
    public long amount;
    public String productName;

    public boolean isPaid() {
        return "paid".equals(status);
    }
}
