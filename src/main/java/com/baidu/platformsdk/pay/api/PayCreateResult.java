/*
 * Holds the order id and status that PayCreateRequest reads back.
 */
package com.baidu.platformsdk.pay.api;

public final class PayCreateResult {
    public String orderId;
    public String status;
}
