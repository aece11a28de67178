/*
 * Turns a QuickSDK OrderInfo into a PayOrderInfo, hands it to BDGameSDK.pay, and maps the result
 * code of one response object onto the QuickSDK pay notifier. The same response object also
 * handles the case where pay refuses the order, so every outcome reaches the notifier by one path.
 */
package com.quicksdk.apiadapter.baidu;

import android.app.Activity;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

/** The channel's pay: the QuickSDK order through BDGameSDK.pay to the pay notifier. */
public class PayAdapter implements IPayAdapter {
    private static String TAG = ActivityAdapter.TAG;

    /**
     * The order's amount is in yuan; BDGameSDK.pay answers 0 paid, -30 cancelled, any other code
     * failed, and refuses the order when nobody is signed in, which fails too.
     */
    @Override
    public void pay(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
        Log.d(TAG, "pay " + orderInfo.getCpOrderID());
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(orderInfo.getCpOrderID());
        payOrderInfo.setProductName(orderInfo.getGoodsName());
        // Converts yuan to cents in long arithmetic; for example, an amount of 6 becomes 600.
        payOrderInfo.setTotalPriceCent(orderInfo.getAmount() * 100L);
        payOrderInfo.setRatio(1);
        payOrderInfo.setExtInfo(orderInfo.getExtrasParams());
        // The signed-in uid is read when the order is built, not when the answer arrives.
        payOrderInfo.setCpUid(BDGameSDK.getLoginUid());
        IResponse<PayOrderInfo> answer = new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                PayNotifier notifier = QuickSDK.getInstance().getPayNotifier();
                // Without a registered notifier the answer is dropped.
                if (notifier == null) {
                    return;
                }
                switch (resultCode) {
                    case 0:
                        // The game's order id is passed as both of the first two arguments.
                        notifier.onSuccess(orderInfo.getCpOrderID(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
                        break;
                    case -30:
                        notifier.onCancel(orderInfo.getCpOrderID());
                        break;
                    default:
                        notifier.onFailed(orderInfo.getCpOrderID(), resultDesc, orderInfo.getExtrasParams());
                        break;
                }
            }
        };
        if (!BDGameSDK.pay(activity, payOrderInfo, orderInfo.getCallbackUrl(), answer)) {
            // A refused order is answered locally with -31, which falls to the default branch and
            // reports a failure with that description.
            answer.onResponse(-31, "未登录", null);
        }
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static PayAdapter adapter = new PayAdapter();
    }
}
