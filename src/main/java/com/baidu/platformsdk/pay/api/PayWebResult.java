/*
 * Holds the order id, page url and status of PayWebRequest.
 */
package com.baidu.platformsdk.pay.api;

public final class PayWebResult {
    public String orderId;
    public String url;
    public String status;
}
