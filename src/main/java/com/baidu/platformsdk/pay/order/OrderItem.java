package com.baidu.platformsdk.pay.order;

/** One line of the Baidu-bean history: type 1 and 8 recharge, 2 and 4 consume. */
public class OrderItem {
    public String title;
    /** "yyyyMMdd HH:mm:ss". */
    public String time;
    public String orderNo;
    public int type;
    public String money;
    public String detail;
    public String bean;
}
