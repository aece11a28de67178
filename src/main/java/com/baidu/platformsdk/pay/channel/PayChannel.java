package com.baidu.platformsdk.pay.channel;

/** A pay channel (Alipay, WeChat, web, ...) by its id and name; T is what paying through it gives. */
public class PayChannel<T> {
    public final String id;
    public final String name;

    public PayChannel(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
