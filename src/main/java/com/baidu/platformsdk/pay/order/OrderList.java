package com.baidu.platformsdk.pay.order;

import java.util.ArrayList;
import java.util.List;

/** One page of the Baidu-bean history. */
public class OrderList {
    public final List<OrderItem> items = new ArrayList<OrderItem>();
}
