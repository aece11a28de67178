/*
 * Holds what PayAlipayRequest reads: order id, order text and status.
 */
package com.baidu.platformsdk.pay.api;

public final class PayAlipayResult {
    public String orderId;
    public String orderInfo;
    public String status;
}
