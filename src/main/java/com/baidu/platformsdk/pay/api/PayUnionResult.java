/*
 * Holds the order id, transaction number and status of PayUnionRequest.
 */
package com.baidu.platformsdk.pay.api;

public final class PayUnionResult {
    public String orderId;
    public String tn;
    public String status;
}
