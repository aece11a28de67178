package com.baidu.platformsdk.pay.page;

import android.content.Context;
import android.os.Bundle;

import com.baidu.platformsdk.controller.ControllerContext;
import com.baidu.platformsdk.controller.PayView;
import com.baidu.platformsdk.pay.data.PayMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * A pay page in the SDK's container: it gets its data, is told whether that worked (onInit),
 * builds its view and ends with a finish code: 0 paid, 9999 cancelled, 9998 failed, or another
 * code for a payment submitted without a result.
 */
public abstract class PayPageBase {
    public static final int FINISH_PAID = 0;
    public static final int FINISH_SUBMITTED = 1;

    public final ControllerContext pageContext;
    /** The pay methods that the server offers for the order. */
    public List<PayMethod> payMethods = new ArrayList<PayMethod>();

    protected PayPageBase(ControllerContext context) {
        this.pageContext = context;
    }

    public Context getContext() {
        return pageContext.context;
    }

    public abstract PayView createView(ControllerContext context);

    public abstract PayView createAccountView(ControllerContext context);

    public void onInit(boolean result, Bundle bundle) {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public abstract void startFlow();

    public abstract void refreshData();

    protected void prepareFlow() {
    }

    /** The user left the page: the payment is cancelled. */
    public void notifyCancel() {
        finishWithCode(9999);
    }

    public void finishWithCode(int code) {
        pageContext.finish(code);
    }
}
