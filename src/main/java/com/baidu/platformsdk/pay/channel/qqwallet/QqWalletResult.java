/*
 * Holds the fields that QqWalletRequest.parse reads from the server's answer.
 */
package com.baidu.platformsdk.pay.channel.qqwallet;

public final class QqWalletResult {
    public String orderId;
    public String tokenId;
    public String status;
}
