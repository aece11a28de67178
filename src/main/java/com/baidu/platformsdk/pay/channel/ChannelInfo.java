package com.baidu.platformsdk.pay.channel;

/** A pay channel that the cashier offers: its code, its type (icon), its name and a mark badge. */
public class ChannelInfo {
    public String code;
    public String type;
    public String name;
    /** 0 none, 1 recommended. */
    public int mark;

    public ChannelInfo(String code, String name) {
        this.code = code;
        this.type = code;
        this.name = name;
    }
}
