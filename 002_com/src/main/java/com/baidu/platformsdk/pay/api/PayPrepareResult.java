package com.baidu.platformsdk.pay.api;

import com.baidu.platformsdk.pay.data.PayMethod;

import java.util.ArrayList;
import java.util.List;

public final class PayPrepareResult {
    public String orderId;
    public long amount;
    public long payableAmount;
    public final List<PayMethod> methods = new ArrayList<PayMethod>();
}
