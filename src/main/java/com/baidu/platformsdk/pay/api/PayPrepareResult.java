package com.baidu.platformsdk.pay.api;

import com.baidu.platformsdk.pay.data.PayMethod;

import java.util.ArrayList;
import java.util.List;

public final class PayPrepareResult {
    public String orderId;
    public long amount;
    public long payableAmount;
    /** Which pay page shows the order: 2 the pay page of PayController, others the cashier. */
    public int payType = 1;
    public final List<PayMethod> methods = new ArrayList<PayMethod>();
}
