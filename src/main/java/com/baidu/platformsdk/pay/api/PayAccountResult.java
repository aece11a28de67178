/*
 * Carries the PayAccount that PayAccountRequest reads from the answer.
 */
package com.baidu.platformsdk.pay.api;

import com.baidu.platformsdk.pay.data.PayAccount;

public final class PayAccountResult {
    public PayAccount account;
}
