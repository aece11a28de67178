package com.baidu.platformsdk.pay.data;

/** One way to pay that the server offers for an order. */
public class PayMethod {
    /** Paying from the account's balance. */
    public static final PayMethod BALANCE = new PayMethod("balance", "balance");

    public PayMethod() {
    }

    public PayMethod(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String id;
    public String name;
}
