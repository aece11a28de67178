/*
 * Holds the fields that ChannelPayRequest.parse reads from the server's answer.
 */
package com.baidu.platformsdk.pay.channel.mobile;

public final class ChannelPayResult {
    public String orderId;
    public String status;
    public String message;
}
