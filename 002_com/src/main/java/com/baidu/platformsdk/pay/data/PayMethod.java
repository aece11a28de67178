package com.baidu.platformsdk.pay.data;

/** One way to pay that the server offers for an order. */
public class PayMethod {
    public String id;
    public String name;
}
