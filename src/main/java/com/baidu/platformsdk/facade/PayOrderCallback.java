/*
 * Passes an untyped request result to the caller's callback through CallbackWrapper after casting
 * it to PayOrderResult; a null passes through, and any other type throws ClassCastException.
 */
package com.baidu.platformsdk.facade;

import com.baidu.platformsdk.CallbackWrapper;
import com.baidu.platformsdk.PlatformCallback;
import com.baidu.platformsdk.pay.api.PayOrderResult;

public final class PayOrderCallback implements PlatformCallback<Object> {
    final PlatformCallback callback;

    public PayOrderCallback(PlatformCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(int code, String msg, Object data) {
        CallbackWrapper.wrap(callback).onResult(code, msg, (PayOrderResult) data);
    }
}
