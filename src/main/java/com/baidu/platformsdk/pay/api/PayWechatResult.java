/*
 * Holds the order id, params text and status of PayWechatRequest.
 */
package com.baidu.platformsdk.pay.api;

public final class PayWechatResult {
    public String orderId;
    public String params;
    public String status;
}
